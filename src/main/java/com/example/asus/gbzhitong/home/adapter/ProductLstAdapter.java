/*
 * Shows a shop's goods as rows of name and price and reports a tapped row's position and bean
 * through OnItemClickListener. setData copies the given entries into the adapter's own list and
 * refreshes every row itself, so later changes to the caller's list do not show until setData is
 * called again.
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
import com.example.asus.gbzhitong.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a shop's goods (name and price); a tap reports the row's bean.
 */
public class ProductLstAdapter extends RecyclerView.Adapter<ProductLstAdapter.MyViewHolder> {
    /**
     * Owned by the adapter and never replaced, only cleared and refilled by setData.
     */
    private List<GoodsBean.ListBean> mData = new ArrayList<>();
    Context context;
    private OnItemClickListener mOnItemClickListener;

    public ProductLstAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_lst, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        GoodsBean.ListBean bean = mData.get(position);
        holder.tvGoodsName.setText(bean.getGoods_name());
        // The empty-string prefix turns the price into text whatever its type, so setText always
        // receives a CharSequence.
        holder.tvGoodsPrice.setText("" + bean.getPrice());
        holder.itemView.setOnClickListener(v -> {
            // Taps are ignored until a listener is set.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClickValue(position, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<GoodsBean.ListBean> list) {
        // Clearing first makes setData a full replace rather than an append; an empty list leaves
        // no rows.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClickValue(int position, GoodsBean.ListBean bean);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
