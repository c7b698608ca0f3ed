/*
 * Shows help-request records in a RecyclerView, one row per record, with a status label, a type
 * icon, the time of day, a name, a phone number and two address parts joined together. setData
 * replaces the adapter's own list and refreshData appends to it; both redraw every row. A click on
 * a row is passed to the registered OnItemClickListener along with its position and record.
 */
package com.example.asus.gbzhitong.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.AdminRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AdminHelpListAdapter extends RecyclerView.Adapter<AdminHelpListAdapter.MyViewHolder> {
    private List<AdminRecord.QiuzhuallBean> mData = new ArrayList<>();
    Context context;
    public AdminHelpListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent gives the view no RecyclerView layout params, so
        // MyViewHolder sets MATCH_PARENT width and WRAP_CONTENT height itself.
        View view= View.inflate(context, R.layout.help_record_item ,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        // A status of 0 shows "處理" in white on the cz_bg drawable; any other value shows "已處理" in
        // the status colour. The background is reset to null because a recycled row may still
        // carry cz_bg.
        if (mData.get(position).getS_zt()==0){
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.cz_bg));
            holder.tvStatus.setText("處理");
        }else {
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorStatus));
            holder.tvStatus.setText("已處理");
            holder.tvStatus.setBackground(null);
        }
        // Types 1 to 4 map to type3, type2, type1 and type4 in that order; any other value sets no
        // icon, so a recycled row keeps its earlier one.
        if (mData.get(position).getS_leixing()==1){
            holder.ivType.setBackground(context.getResources().getDrawable(R.drawable.type3));
        }else if (mData.get(position).getS_leixing()==2){
            holder.ivType.setBackground(context.getResources().getDrawable(R.drawable.type2));
        }else if (mData.get(position).getS_leixing()==3){
            holder.ivType.setBackground(context.getResources().getDrawable(R.drawable.type1));
        }else if (mData.get(position).getS_leixing()==4){
            holder.ivType.setBackground(context.getResources().getDrawable(R.drawable.type4));
        }

        // stampToDate returns "yyyy-MM-dd HH:mm:ss", so splitting on whitespace gives [date,
        // time], and element 1 is the HH:mm:ss part shown in the row.
        String str=stampToDate(mData.get(position).getAddtime());
        List<String> temp = Arrays.asList(str.split("\\s+"));
        holder.tvTime.setText(temp.get(1));
        holder.tvMbname.setText(mData.get(position).getMbname());
        holder.tvMbphone.setText(mData.get(position).getMbphone());
        holder.tvWydizhi.setText( mData.get(position).getWydizhi()+mData.get(position).getMbdizhi());
        // The listener captures the position from bind time and checks mOnItemClickListener when
        // clicked, so the listener may be set after rows are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClickValue(position, mData.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mData!=null){
            return mData.size();

        }else {
            return  0;
        }
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the contents are replaced, not
     * appended.
     */
    public void setData(List<AdminRecord.QiuzhuallBean> list){
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            Log.i("setData",""+ mData.size());
            notifyDataSetChanged();
        }

    }

    /**
     * Appends to the existing rows, as for loading a further page, and ignores null.
     */
    public void refreshData(List<AdminRecord.QiuzhuallBean> list){
        if (list != null) {
            mData.addAll(list);
            notifyDataSetChanged();
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_mbname)
        TextView tvMbname;
        @BindView(R.id.tv_mbphone)
        TextView tvMbphone;
        @BindView(R.id.tv_wydizhi)
        TextView tvWydizhi;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_type)
        ImageView ivType;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }
    private AdminHelpListAdapter.OnItemClickListener mOnItemClickListener;


    public void setOnItemClickListener(AdminHelpListAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onClickValue(int position, AdminRecord.QiuzhuallBean qiuzhuBean);
    }

    /**
     * Expects a decimal count of seconds that fits in an int; Integer.parseInt throws
     * NumberFormatException otherwise. Multiplying by 1000L is done in long arithmetic, so
     * 1500000000 becomes 1500000000000 ms without int overflow. The result uses the device's
     * default time zone.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long lt = Long.valueOf(s);
        int lt1 = Integer.parseInt(s);
        Date date = new Date(lt1*1000L);
        res = simpleDateFormat.format(date);
        return res;
    }
}
