/*
 * Turns the serialized notice list from the starting intent into title/time rows for a ListView. A
 * SimpleAdapter maps each row's two keys onto the item layout's two TextViews, and the back
 * control finishes the activity.
 */
package com.example.asus.gbzhitong.activity;

import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.NoticeData;
import com.example.asus.gbzhitong.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Notice list: shows the notices handed in as extra "list" (title and time); no extra, no rows.
 */
public class NoticeListActivity extends BaseActivity {

    @BindView(R.id.lv_notice)
    ListView lvNotice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        // The generic cast is unchecked, so a list holding other element types fails only when the
        // loop reads an element.
        List<NoticeData.HuodongBean> list = (List<NoticeData.HuodongBean>) getIntent().getSerializableExtra("list");
        List<Map<String, String>> rows = new ArrayList<>();
        if (list != null) {
            for (NoticeData.HuodongBean bean : list) {
                Map<String, String> row = new HashMap<>();
                row.put("title", bean.getTitle());
                row.put("time", bean.getS_time());
                rows.add(row);
            }
        }
        // The from and to arrays pair by index: "title" fills tv_content and "time" fills tv_time.
        lvNotice.setAdapter(new SimpleAdapter(this, rows, R.layout.item_flipper,
                new String[]{"title", "time"}, new int[]{R.id.tv_content, R.id.tv_time}));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
