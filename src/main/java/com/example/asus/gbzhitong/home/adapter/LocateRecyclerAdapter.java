/*
 * Lists searched AMap places as rows showing each place's title and reports taps through
 * OnLocationItemClick. setData keeps the caller's list object rather than a copy, so later changes
 * the caller makes to that list appear on the next bind, and the caller must notify the adapter
 * itself.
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

import com.amap.api.services.core.PoiItem;
import com.example.asus.gbzhitong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of searched places (their titles); a tap reports the position and the place.
 */
public class LocateRecyclerAdapter extends RecyclerView.Adapter<LocateRecyclerAdapter.MyViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before setData is called.
     */
    private List<PoiItem> mData = new ArrayList<>();
    Context context;
    private OnLocationItemClick mOnLocationItemClick;

    public LocateRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_locate, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PoiItem item = mData.get(position);
        holder.tvTitle.setText(item.getTitle());
        // The listener is looked up when the row is tapped, so one set after binding still gets
        // the click; taps are dropped while none is set.
        holder.itemView.setOnClickListener(v -> {
            if (mOnLocationItemClick != null) {
                mOnLocationItemClick.OnLocationClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the caller's list itself; the caller then calls notifyDataSetChanged.
     */
    public void setData(List<PoiItem> list) {
        mData = list;
    }

    public void setLocationItemClick(OnLocationItemClick listener) {
        mOnLocationItemClick = listener;
    }

    public interface OnLocationItemClick {
        void OnLocationClick(int position, PoiItem item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
