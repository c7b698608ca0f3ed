/*
 * Drives an expandable shopping-cart list in which each group is a shop and each child is one of
 * that shop's goods. Selection flags are kept on the bean objects. Ticking a shop sets it and all
 * its goods to the opposite of the shop's flag; ticking a good changes it, recomputes the shop's
 * flag and sends the change to the server. After each selection change the adapter redraws and
 * calls ShoppingCartActivity's state_Btn and computePrice so its buttons and totals follow. The
 * quantity buttons share one value field bounded by minValue and maxValue, and each step is
 * reported through OnValueChangeListener.
 */
package com.example.asus.gbzhitong.home.adapter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.CarData;
import com.example.asus.gbzhitong.home.activity.GoodsDetailActivity;
import com.example.asus.gbzhitong.home.activity.ShoppingCartActivity;
import com.example.asus.gbzhitong.home.activity.SurroundingShopsDetailActivity;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.http.model.HttpData;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class ShopCartAdapter extends BaseExpandableListAdapter {
    /**
     * The activity serves both as the Context for inflating views and starting screens and as the
     * target of the state_Btn and computePrice callbacks.
     */
    ShoppingCartActivity mContext;
    private List<CarData.ListBean> groupArray;
    /**
     * getChildrenCount counts from childArray, but child rows read their data from groupArray's
     * goods lists, so for each shop childArray.get(g) must hold as many entries as
     * groupArray.get(g).getGoods().
     */
    private List<List<CarData.ListBean.GoodsBean>> childArray;

    private Handler mHandler;
    /**
     * One value is shared by every child row; getValue reloads it from the clicked row's tvNum
     * before each reduce or add.
     */
    private int value = 1;// 초기값
    private int minValue = 1;// 최소값
    private int maxValue = 10;// 최대값
    /**
     * Set by changeChildSelect and sent by editCart, so it holds the result of the most recent
     * selection change.
     */
    String add_type;
    private ShoppingCartActivity activity;

    public ShopCartAdapter(ShoppingCartActivity context,List<CarData.ListBean> groupArray,
                           List<List<CarData.ListBean.GoodsBean>> childArray,Handler mHandler) {
        this.mContext = context;
        this.groupArray = groupArray;
        this.childArray = childArray;
        this.mHandler = mHandler;

    }

    //父级条目的总数*/
    @Override
    public int getGroupCount() {
        return groupArray ==null? 0: groupArray.size();
    }

    //取得父级item下子元素个数*/
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null childArray gives zero children; otherwise the count is that shop's childArray
        // list size.
        return childArray ==null? 0 : childArray.get(groupPosition).size();
    }

    //取得指定位置的父级数据*/
    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    //取得子级项数据*/
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    //指定位置item的父级ID*/
    @Override
    public long getGroupId(int groupPosition) {
        // Positions are used as ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    //子级的ID*/
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //父子级ID*/
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled view carries its holder as a tag, so the views are found once per inflated
        // layout and then rebound.
        if (view==null){
            view=LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart_group,parent,false);
            holder=new GroupViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (GroupViewHolder) view.getTag();
        }
        holder.setGroupData(groupPosition);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildViewHolder holder;
        if (view==null){
            view=LayoutInflater.from(mContext).inflate(R.layout.item_shop_cart_child,parent,false);
            holder=new ChildViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ChildViewHolder) view.getTag();
        }
        holder.setChildData(groupPosition,childPosition);

        return view;
    }

    /**
     * 选中父级item
     * @param groupPosition
     */
    private void changeGroupSelect(int groupPosition) {

        // The shop's current flag decides the new state for all its goods: a selected shop with
        // three selected goods ends with the shop and all three unselected, and an unselected shop
        // selects them all. The list is redrawn before the activity recomputes its buttons and
        // price.
        CarData.ListBean groupBean = groupArray.get(groupPosition);
        List<CarData.ListBean.GoodsBean> childBeans = groupBean.getGoods();
        boolean groupSelect = groupBean.getIsSelect();
        if (groupSelect){
            for (int i = 0; i < childBeans.size(); i++) {
                childBeans.get(i).setisSelect(false);
            }
            groupBean.setIsSelect(false);
        }else {
            for (int i = 0; i < childBeans.size(); i++) {
                childBeans.get(i).setisSelect(true);
            }
            groupBean.setIsSelect(true);
        }
        //更新展示
        notifyDataSetChanged();
        mContext.state_Btn();
        mContext.computePrice();
    }
    /**
     * 父布局
     */
    class GroupViewHolder{
        @BindView(R.id.rb_select)
        RadioButton rbSelect;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        /**
         * Holders are reused across positions, so the position is stored at bind time for the
         * click handler to act on the row currently shown.
         */
        int groupPosition;
        GroupViewHolder(View view){
            ButterKnife.bind(this,view);
        }
        private void setGroupData(int groupPosition) {
            this.groupPosition = groupPosition;
            tvShopName.setText(groupArray.get(groupPosition).getShop_name());
            // The radio button's selected state, not its checked state, reflects the shop's flag.
            rbSelect.setSelected(groupArray.get(groupPosition).getIsSelect());
        }

        @OnClick({R.id.rb_select, R.id.tv_shop_name, R.id.tv_edit})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.rb_select:
                    // Shop-level ticks change only local state; no request is sent from here.
                    changeGroupSelect(groupPosition);
                    break;
                case R.id.tv_shop_name:
                    Intent intent=new Intent(mContext, SurroundingShopsDetailActivity.class);
                    intent.putExtra("id",groupArray.get(groupPosition).getShop_id());
                    mContext.startActivity(intent);
                    break;
                case R.id.tv_edit:
                    // The edit label only redraws the list.
                    ShopCartAdapter.this.notifyDataSetChanged();
                    break;
            }
        }
    }
    /**
     * 子布局
     */
    class ChildViewHolder{
        @BindView(R.id.rb_select_goods)
        RadioButton rbSelectGoods;
        @BindView(R.id.img_goods)
        ImageView imgGoods;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.btn_reduce)
        ImageView btnReduce;
        @BindView(R.id.btn_add)
        ImageView btnAdd;
        @BindView(R.id.img)
        CardView img;
        View itemView;
        int groupPosition;
        int childPosition;
        /**
         * The bound good and its id are kept so the quantity and selection handlers act on this
         * row's item.
         */
        CarData.ListBean.GoodsBean childBean;
        String goodsId;
        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);

        }

        private void setChildData(int groupPosition, int childPosition) {
            this.groupPosition=groupPosition;
            this.childPosition=childPosition;
            childBean = groupArray.get(groupPosition).getGoods().get(childPosition);
            tvGoodsName.setText(childBean.getGoods_name());
            goodsId = childBean.getGoods_id();
            // The picture URL is a fixed base address followed by the first picture path, so the
            // good needs at least one picture; get(0) on an empty list throws
            // IndexOutOfBoundsException.
            String imgPath="https://app.example/beer"+ childBean.getGoods_pic().get(0);
            // If loading fails, Picasso shows the no_banner drawable.
            Picasso.with(mContext).load(imgPath).error(R.drawable.no_banner).into(imgGoods);
            tvGoodsPrice.setText(""+childBean.getPrice());
            // The original price is shown when non-empty and cleared otherwise, so a reused row
            // keeps no earlier item's text.
            if (!TextUtils.isEmpty(childBean.getOriginal_price())){

                tvOriginalPrice.setText(""+childBean.getOriginal_price());
            } else {
                tvOriginalPrice.setText("");
            }
            tvNum.setText(""+childBean.getNumber());
            rbSelectGoods.setSelected(childBean.isSelect());

            // The listener is set again on every bind and reads childBean and groupPosition when
            // clicked, so it opens the detail page for the item currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("id",""+childBean.getGoods_id());
                    intent.putExtra("shop_id",groupArray.get(groupPosition).getShop_id());
                    mContext.startActivity(intent);

                }
            });
        }

        @OnClick({R.id.btn_reduce, R.id.btn_add, R.id.rb_select_goods, R.id.tv_delete})
        public void onViewClicked(View view) {
            int type = 0;
            switch (view.getId()) {
                case R.id.btn_reduce:
                    type = 2;
                    // getValue runs first so the shared value starts from this row's displayed
                    // number rather than the last row touched.
                    getValue(tvNum);
                    reduce(tvNum,type,goodsId,childBean);
                    break;
                case R.id.btn_add:
                    type = 1;
                    getValue(tvNum);
                    add(tvNum,type,goodsId,childBean);
                    break;
                case R.id.rb_select_goods:
                    // changeChildSelect must run before editCart, because it sets the add_type
                    // that editCart sends.
                    changeChildSelect(groupPosition, childPosition);
                    editCart();
                    break;
                case R.id.tv_delete:
                    // The delete label only redraws the list.
                    ShopCartAdapter.this.notifyDataSetChanged();
                    break;
            }
        }

        /**
         * 提交购物车选中状态修改
         */
        private void editCart() {
            // Sends add_type and the good's id to the editCart endpoint. A reply with code 200 is
            // accepted silently and any other code shows "提交失败！"; a network error shows the
            // net_error string. The local selection was changed beforehand and stays changed in
            // both failure cases.
            GetNet getNet_creat=new GetNet(mContext);
            HashMap<String, String> map= new HashMap<String, String>();
            map.put("add_type",add_type);
            map.put("goods_id",groupArray.get(groupPosition).getGoods().get(childPosition).getGoods_id());
            getNet_creat.setRequestListener(new GetNet.RequestListener() {
                @Override
                public void startLoading() {
                    Logger.e("开始请求");
                }

                @Override
                public void parseData(String data) {
                    Log.i("成功",data);
                    Gson gson=new Gson();
                    HttpData httpData=gson.fromJson(data,HttpData.class);
                    if (httpData.getCode()==200){

                    }else {
                        ToastUtils.showToast(mContext,"提交失败！");
                    }

                }

                @Override
                public void parseCacheData(String data) {

                }

                @Override
                public void parseErrorData(String data) {
                    ToastUtils.showToast(mContext,mContext.getString(R.string.net_error));
                }
            });

            // The user's token from HCFPreference is added as a query parameter, and the map is
            // passed along with the request.
            getNet_creat.getRequestJsonData("https://app.example/beer/zhoubianshop/api_v2.php?rec=editCart"
                    + "&token=" + HCFPreference.getInstance().getToken(mContext),map);

        }
    }

    /**
     * 切换子商品选中状态
     * @param groupPosition
     * @param childPosition
     */
    public void changeChildSelect(int groupPosition, int childPosition) {

        // add_type becomes "2" when the good was selected before toggle() and "1" when it was not.
        // The setisSelect calls store back the value the flag already had, so the state before
        // toggle() decides add_type. getChildTrueNum then recomputes the shop's flag and calls
        // state_Btn, and computePrice runs after the redraw.
        if (groupArray !=null){

            List<CarData.ListBean.GoodsBean> childBeans = groupArray.get(groupPosition).getGoods();
            CarData.ListBean.GoodsBean goodsBean = childBeans.get(childPosition);
            if (goodsBean.isSelect()){
                goodsBean.setisSelect(true);
                add_type="2";
            }else {
                goodsBean.setisSelect(false);
                add_type="1";
            }

            goodsBean.toggle();
            getChildTrueNum(groupPosition);
            //更新展示
            notifyDataSetChanged();
            mContext.computePrice();
        }
    }

    /**
     * 同步子数量和父数量
     * @param groupPosition
     */
    public void getChildTrueNum(int groupPosition) {
        // Counts the selected goods. The shop is selected only when that count equals the list
        // size, so two of three gives false, and a shop with no goods gives 0 == 0 and becomes
        // selected.
        List<CarData.ListBean.GoodsBean> child = groupArray.get(groupPosition).getGoods();
        int i = 0;
        for (int j = 0; j < child.size(); j++) {
            if (child.get(j).isSelect()) {
                i++;
            }
        }
        if (i == child.size()) {
            groupArray.get(groupPosition).setIsSelect(true);
        }else {
            groupArray.get(groupPosition).setIsSelect(false);
            }
            mContext.state_Btn();
    }


    /**
     * region 自定义增加减少控件
     */
    // 减少
    private void reduce(TextView val,int type,String goodsId, CarData.ListBean.GoodsBean bean) {
        // From a displayed "3" this gives 2, which is shown and reported with type 2. At minValue
        // a toast is shown and the unchanged value is still written back and reported.
        if (value > minValue) {
            value = value - 1;
        }else {
            ToastUtils.showToast(mContext,"该宝贝不能减少了哦!");
        }

        setValue(val, value);
        if (onValueChangeListene != null) {
            this.onValueChangeListene.onValueChange(value,type,goodsId,bean);
        }
    }

    // 增加
    private void add(TextView val,int type,String goodsId, CarData.ListBean.GoodsBean bean) {
        // At maxValue the value stays the same with no toast, and it is still shown and reported
        // to the listener.
        if (value < maxValue) {
            value = value + 1;
        }
        setValue(val, value);
        if (onValueChangeListene != null) {
            this.onValueChangeListene.onValueChange(value,type,goodsId,bean);
        }
    }

    /**
     * region 获取当前值
     */
    public int getValue(TextView textView) {
        // Parses the row's trimmed text into the shared value; empty or non-numeric text throws
        // NumberFormatException.
        String text = textView.getText().toString().trim();
        if (text != null) {
            value = Integer.valueOf(text);
        }
        return value;
    }

    /**
     * region 设置当前值
     */
    public void setValue(TextView textView, int value) {
        // Updates both the shared field and the row's text, with no bounds check; only reduce and
        // add apply minValue and maxValue.
        this.value = value;
        textView.setText(value + "");
    }

    /**
     * value is the new quantity and type is 1 for add or 2 for reduce; bean is the good whose row
     * was clicked.
     */
    public interface OnValueChangeListener {

        public void onValueChange(int value,int type,String goodsId, CarData.ListBean.GoodsBean bean);
    }
    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * region 设置监听
     */
    private OnValueChangeListener onValueChangeListene;

    public void setOnValueChangeListene(
            OnValueChangeListener onValueChangeListene) {
        this.onValueChangeListene = onValueChangeListene;
    }

    /**
     * 子级条目是否可选中
     *
     * @return
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list handles child rows as selectable items.
        return true;
    }
}
