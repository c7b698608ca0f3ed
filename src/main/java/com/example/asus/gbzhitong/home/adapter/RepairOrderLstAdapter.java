/*
 * Shows repair orders as rows of title and add time and reports a tapped row's position and bean
 * through OnItemClickListener. setData copies the given entries into the adapter's own list and
 * refreshes all rows, so the caller may reuse or change its list afterwards without affecting what
 * is shown.
 */
package com.example.asus.gbzhitong.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.RepairBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of repair orders (title and time); a tap reports the row's bean.
 */
public class RepairOrderLstAdapter extends RecyclerView.Adapter<RepairOrderLstAdapter.MyViewHolder> {
    /**
     * Owned by the adapter and never replaced, only cleared and refilled by setData.
     */
    private List<RepairBean.ListBean> mData = new ArrayList<>();
    Context context;
    private OnItemClickListener mOnItemClickListener;

    public RepairOrderLstAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_repair_order_lst, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        RepairBean.ListBean bean = mData.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // The add time is shown as the bean's text as it is, with no formatting.
        holder.tvTime.setText(bean.getAdd_time());
        // Position and bean are captured at bind time; the listener is read at tap time, so taps
        // before one is set do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClickValue(position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<RepairBean.ListBean> list) {
        // Clearing first makes each call a full replace; an empty list leaves no rows.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClickValue(int position, RepairBean.ListBean bean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
