/*
 * Lets the user pick a place by keyword from an AMap POI search limited to the city passed in the
 * intent. Each text change and each keyboard search action builds a fresh query for page 0 and
 * runs it asynchronously. onPoiSearched keeps only the reply to the latest query and hands its
 * items to the list adapter. Tapping an item returns its latitude, longitude and title under
 * KEY_LAT, KEY_LNG and KEY_DES with result code 300, then closes the screen.
 */
package com.example.asus.gbzhitong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.HotData;
import com.example.asus.gbzhitong.home.adapter.LocateRecyclerAdapter;
import com.orhanobut.logger.Logger;

import java.util.List;

public class MapSearchActivity extends Activity implements PoiSearch.OnPoiSearchListener, TextWatcher {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    /**
     * Latest query; onPoiSearched compares replies against it to drop answers for earlier
     * keywords.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;

    /**
     * Reset to 0 on every search and never advanced, so only the first page is requested.
     */
    private int currentPage = 0;// 当前页面，从0开始计数

    private PoiResult poiResult; // poi返回的结果
    private String keyWord;

    private LocateRecyclerAdapter adapter;
    /**
     * Items of the latest accepted reply. The click handler reads them by position, so they must
     * match what the adapter shows.
     */
    private List<PoiItem> poiItems;
    List<HotData.ListBean> hotList;

    @BindView(R.id.recyclerView)
    RecyclerView mLocateRecycler;
    private String city;
    String latitude, longitude;
    private final int ADDRESS_LOCATION_GET = 3242;
    public static final String KEY_LAT = "lat";
    public static final String KEY_LNG = "lng";
    public static final String KEY_DES = "des";
    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;


    /**
     * 兴趣点类型,在分类搜索中可以选择传入多个类型,使用"|"分割。
     */
    private String POI_SEARCH_TYPE = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务" +
            "|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体" +
            "|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";
    private LatLonPoint latLonPoint;//经纬度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The coordinates arrive as strings and are parsed in doSearchQuery; city limits the
        // search area.
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        city = getIntent().getStringExtra("city");
        setListeners();
        adapter = new LocateRecyclerAdapter(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLocateRecycler.setLayoutManager(mLinearLayoutManager);
        mLocateRecycler.setAdapter(adapter);
        adapter.setLocationItemClick(new LocateRecyclerAdapter.OnLocationItemClick() {
            @Override
            public void OnLocationClick(int position, PoiItem item) {
                Intent intent = new Intent();
                // Values are sent back as strings built by concatenation, and position indexes
                // poiItems rather than the item passed to the callback.
                intent.putExtra(KEY_LAT, "" + poiItems.get(position).getLatLonPoint().getLatitude());
                intent.putExtra(KEY_LNG, "" + poiItems.get(position).getLatLonPoint().getLongitude());
                intent.putExtra(KEY_DES, poiItems.get(position).getTitle());
                // The caller reads these extras on result code 300.
                setResult(300, intent);
                finish();
            }
        });
    }

    private void setListeners() {
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action falls through to
                // default handling.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    String content = etName.getText().toString().trim();
                    doSearchQuery(content);
                    return true;
                }
                return false;
            }
        });
        // With both listeners, a keyword is searched while typing and again when search is
        // pressed.
        etName.addTextChangedListener(this);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // 输入内容变化时自动搜索
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Each keystroke starts a new search, including one with an empty keyword after the field
        // is cleared.
        if (s != null) {
            String content = etName.getText().toString().trim();
            doSearchQuery(content);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord) {
        // Double.valueOf throws if the latitude or longitude extra is missing or not a number, so
        // the caller must supply both.
        latLonPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, POI_SEARCH_TYPE, city);// 第二个参数表示poi搜索类型
        // Up to 50 items per page, and only page 0 is requested.
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页


        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The result arrives in onPoiSearched through the listener set just above.
        poiSearch.searchPOIAsyn();// 异步搜索


    }

    @Override
    public void onPoiSearched(PoiResult poiresult, int rcode) {
        if (poiresult != null && poiresult.getQuery() != null) {// 搜索poi的结果
            Logger.e("搜索的code为====" + rcode + ", result数量==" + poiresult.getPois().size());
            // Replies to older queries from earlier keystrokes fail this check and are ignored.
            if (poiresult.getQuery().equals(query)) {// 是否是同一条
                poiResult = poiresult;
                Logger.e("搜索的code为====" + rcode + ", result数量==" + poiResult.getPois().size());
                poiResult.getSearchSuggestionCitys();

                // Empties the list the adapter held before the reference is replaced with the new
                // page.
                if (poiItems != null && poiItems.size() > 0) {
                    poiItems.clear();
                }

                poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始


                // notifyDataSetChanged redraws the whole list with the new items.
                adapter.setData(poiItems);
                adapter.notifyDataSetChanged();


            }
        }


    }

    /**
     * Cancel closes the screen without setting a result.
     */
    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }


}
