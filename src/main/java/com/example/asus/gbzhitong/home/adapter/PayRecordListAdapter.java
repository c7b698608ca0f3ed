/*
 * Supplies item_pay_list rows to a RecyclerView and keeps a list of HelpBean.QiuzhuBean entries,
 * which setData replaces and refreshData extends. getItemCount returns a constant, and binding
 * attaches only a click listener with no body, so the stored entries do not change what the rows
 * show.
 */
package com.example.asus.gbzhitong.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.HelpBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PayRecordListAdapter extends RecyclerView.Adapter<PayRecordListAdapter. MyViewHolder> {
    Context context;
    private List<HelpBean.QiuzhuBean> mData  = new ArrayList<>();
    public PayRecordListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the holder gives it MATCH_PARENT width and
        // WRAP_CONTENT height.
        View view= View.inflate(context, R.layout.item_pay_list ,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * A null list leaves the current entries in place; otherwise they are cleared and replaced
     * before the redraw.
     */
    public void setData(List<HelpBean.QiuzhuBean> list){
        if (list != null) {
            mData.clear();
            mData.addAll(list);
            Log.i("setData",""+ mData.size());
            notifyDataSetChanged();
        }

    }

    /**
     * Adds the new entries after the existing ones and redraws; null is ignored.
     */
    public void refreshData(List<HelpBean.QiuzhuBean> list){
        if (list != null) {
            mData.addAll(list);
            notifyDataSetChanged();
        }

    }
    /**
     * Turns a seconds timestamp into "yyyy-MM-dd HH:mm:ss" in the default time zone. Text that is
     * not an int throws NumberFormatException.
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
    @Override
    public int getItemCount() {
        // The row count is fixed at five and does not depend on mData.
        return 5;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }


}
