/*
 * Review form for one ordered product. It collects a star count, a type that the checkbox sets,
 * review text, a per-person price and up to six images, then uploads them in one request together
 * with the stored token. initView sets the defaults, reads order_id and goods_id and attaches the
 * listeners. The add-picture tile opens a bottom popup for the gallery or camera, and both routes
 * return through onActivityResult. There selectList, which the grid shows, and files, the
 * compressed images to upload, are rebuilt together. submite finishes on code 200, opens
 * LoginActivity on 401 and shows the server message otherwise.
 */
package com.example.asus.gbzhitong.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.asus.gbzhitong.HCFPreference;
import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.HttpResult;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.home.adapter.AddGridImageAdapter;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.FullyGridLayoutManager;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.example.asus.gbzhitong.view.RatingBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评价商品
 */
public class AppraiseProductActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_submite)
    TextView tvSubmite;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_detail_address)
    TextView tvDetailAddress;
    @BindView(R.id.check_type)
    CheckBox checkType;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.et_price)
    EditText etPrice;

    private String content;
    /**
     * Stays 0 until the rating bar reports a change, so an untouched bar submits "0"; otherwise it
     * holds stars + 1, e.g. a callback with stars 2 stores 3.
     */
    private int starCount;
    /**
     * "1" while the checkbox is clear and "2" while it is checked; initView starts it at "1".
     */
    private String type;
    private String price;
    /**
     * The compressed image files for upload, kept in the same order as selectList and rebuilt on
     * every pick.
     */
    List<File> files;

    /**
     * Taken from the Intent extras and sent as they are; each is null when its extra is absent.
     */
    private String order_id, goods_id;

    @Override
    protected void initView() {
        type = "1";
        files = new ArrayList<>();

        // Must be assigned before initWidget, which attaches the layout manager and the adapter to
        // it.
        mRecyclerView = findViewById(R.id.recycler);
        initWidget();
        ratingbar.setmOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void OnStarChanged(float mark, int stars) {
                // Each change overwrites starCount, so only the last rating before submission
                // counts.
                starCount = stars + 1;
            }
        });

        order_id = getIntent().getStringExtra("order_id");
        goods_id = getIntent().getStringExtra("goods_id");
        Logger.e("order_id", order_id + goods_id + "'");
        checkType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box switches type to "2"; clearing it returns type to "1".
                if (isChecked) {
                    type = "2";
                } else {
                    type = "1";
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_apprise;
    }

    @OnClick({R.id.tv_submite, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submite:
                content = etContent.getText().toString();
                price = etPrice.getText().toString();
                // Only the review text is required; an empty price is sent as an empty string, and
                // no image is needed.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(this, "请简短描述您的评价");
                } else {
                    submite();
                }
                break;
        }
    }

    private void submite() {
        GetNet net = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();
        // The token is read from HCFPreference at submit time, so a login in between is picked up
        // on the next submit.
        map.put("token", HCFPreference.getInstance().getToken(this));
        map.put("stars", starCount + "");
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        map.put("type", type);
        map.put("evaluate", content);
        map.put("per_capita", price);
        net.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String data) {
                Logger.e("提交成功", data);
                HttpResult baseModel = JSON.parseObject(data, HttpResult.class);
                if (baseModel.getCode() == 200) {
                    finish();
                } else if (baseModel.getCode() == 401) {
                    startActivity(new Intent(AppraiseProductActivity.this, LoginActivity.class));
                } else {
                    Logger.e("提交失败", baseModel.getMessage());
                    ToastUtils.showToast(AppraiseProductActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void parseErrorData(String msg) {
                ToastUtils.showToast(AppraiseProductActivity.this, getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String data) {
            }
        });
        // The field map and the current files list go in one call; files is empty when no picture
        // has been chosen.
        net.getRequestJsonDataByToken3("https://hdd.example/beer/zhoubianshop/api_v2.php?rec=saveEvaluate", map, files);
    }

    //*********图片选择***********/
    private RecyclerView mRecyclerView;
    private AddGridImageAdapter adapter;
    /**
     * This list is handed to the adapter and also given to PictureSelector as the preselection, so
     * a new gallery pick begins with the pictures already chosen.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Six is both the grid's limit and the gallery's maximum per pick.
     */
    private int maxSelectNum = 6;
    /**
     * Called by the adapter when its add tile is tapped; it only opens the picker popup.
     */
    private AddGridImageAdapter.onAddPicClickListener onAddPicClickListener = new AddGridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            showPop();

        }
    };

    private void initWidget() {
        // Three columns in a vertical grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new AddGridImageAdapter(this, onAddPicClickListener, "1");
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size guard skips the lookup while nothing is selected; position indexes
                // selectList directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The result 1, 2 or 3 picks an image, video or audio preview; any other value
                    // does nothing. Both pick paths ask only for images.
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AppraiseProductActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AppraiseProductActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AppraiseProductActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    private PopupWindow pop;
    private int themeId = R.style.picture_default_style;

    private void showPop() {
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touch lets a tap outside the popup close
        // it.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the screen to half opacity while the popup is shown; onDismiss restores full
        // opacity, so every way of closing undoes the dim.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);


        // Every button ends in closePopupWindow; for cancel the second call does nothing because
        // pop is already null.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        // Gallery: images only, compressed, 1 to 6 per pick, 4 thumbnails per row,
                        // several allowed, with the current selection preselected.
                        PictureSelector.create(AppraiseProductActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .compress(true)
                                .maxSelectNum(maxSelectNum)
                                .minSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMedia(selectList)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.tv_camera:
                        // The camera route returns through the same CHOOSE_REQUEST code, so one
                        // onActivityResult branch handles both routes.
                        PictureSelector.create(AppraiseProductActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .theme(themeId)
                                .compress(true)
                                .previewEggs(false)
                                .selectionMedia(selectList)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                }
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    /**
     * 关闭PopupWindow
     */
    public void closePopupWindow() {
        // The null and isShowing checks make repeated calls do nothing; pop is set to null so a
        // later showPop builds a new popup.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and leaves the earlier selection
        // and files as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    if (selectList != null && selectList.size() > 0) {
                        // The new result already includes the preselected items, so the old list
                        // is emptied rather than appended to.
                        selectList.clear();
                    }
                    // 新的选择结果包含之前已选的图片，先清空待上传文件以免重复
                    files.clear();
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    Logger.e("图片" + localMedia.size());
                    for (LocalMedia media : localMedia) {
                        Logger.e("图片" + media.getCompressPath());
                        // The compressed path is used because both pick routes ask for
                        // compression.
                        File file = new File(media.getCompressPath());
                        files.add(file);
                    }
                    // selectList and files are filled from the same result in the same order, so
                    // index i refers to the same picture in both.
                    selectList.addAll(localMedia);

                    for (File file1 : files) {
                        Logger.e("file文件" + file1);
                    }
                    // The adapter gets the rebuilt list again and is told to redraw the whole
                    // grid.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
