/*
 * Collects a feedback submission and posts it as one request. The submission has a category picked
 * in a SuggestDialog, a text description with a live character counter, and up to six images from
 * the gallery or camera. initView creates the upload list and the dialog, builds the image grid,
 * and hooks the counter to the text field. Album and camera picks both come back through
 * onActivityResult, which rebuilds selectList for the grid and files for the upload. Submitting
 * with a non-empty description calls submite, and a 200 reply opens SuggestHistoryActivity and
 * closes this screen.
 */
package com.example.asus.gbzhitong.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.asus.gbzhitong.R;
import com.example.asus.gbzhitong.bean.HttpResult;
import com.example.asus.gbzhitong.common.BaseActivity;
import com.example.asus.gbzhitong.dialog.SuggestDialog;
import com.example.asus.gbzhitong.home.adapter.UploadGridImageAdapter;
import com.example.asus.gbzhitong.http.model.GetNet;
import com.example.asus.gbzhitong.util.AbstractPermissionImp;
import com.example.asus.gbzhitong.util.FullyGridLayoutManager;
import com.example.asus.gbzhitong.util.PermissionDispatcher;
import com.example.asus.gbzhitong.util.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.iv_history)
    ImageView ivHistory;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_chose)
    ImageView ivChose;
    @BindView(R.id.tv_submite)
    TextView tvSubmite;
    @BindView(R.id.ll_chose)
    LinearLayout llChose;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Replaced with a new dispatcher on every camera tap, so only the latest permission request's
     * callbacks are held here.
     */
    private PermissionDispatcher dispatcher;
    @BindView(R.id.et_phone)
    TextView etPhone;
    /**
     * The same RecyclerView as recycler (ButterKnife binds an id once).
     */
    RecyclerView mRecyclerView;
    private UploadGridImageAdapter adapter;
    private PopupWindow pop;
    /**
     * Compressed image files sent with the submission; empty until a pick result arrives, and
     * rebuilt from scratch on each result.
     */
    List<File> files;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    /**
     * Backs the image grid; the adapter gets this list in initWidget and again after each pick
     * result, followed by notifyDataSetChanged so the grid redraws.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps the grid through setSelectMax and the gallery through maxSelectNum; the camera path
     * takes a single shot instead.
     */
    private int maxSelectNum = 6;


    @Override
    protected void initView() {

        // Created before any pick result can arrive, since onActivityResult clears this list
        // without a null check.
        files = new ArrayList<>();
        suggestDialog = new SuggestDialog(this);
        initWidget();

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many characters remain, e.g. 150 typed gives "50"; the field is not
                // truncated here, so 205 typed shows "-5".
                int len = limit - s.length();
                tvNumber.setText(len + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns once the text passes limit; the text itself is left as typed.
                if (s.length() > limit) {
                    ToastUtils.showToast(FeedBackActivity.this, "最大长度200字");
                }
            }
        });
    }

    @OnClick({R.id.ll_chose, R.id.iv_chose, R.id.tv_submite, R.id.iv_history, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the row and its icon open the same category dialog.
            case R.id.ll_chose:
                showDialog();
                break;
            case R.id.iv_chose:
                showDialog();
                break;
            case R.id.tv_submite:
                // Stored in a field because submite reads it from there rather than taking a
                // parameter.
                content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(getActivity(), "請簡要描述您的問題!");
                } else {
                    submite();
                }

                break;
            case R.id.iv_history:
                startActivity(new Intent(this,SuggestHistoryActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initWidget() {
        mRecyclerView = recycler;
        // Three columns, vertical, matching the cell layout the upload adapter draws.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // The listener passed here is what the adapter's add cell calls to open the source popup.
        adapter = new UploadGridImageAdapter(this, onAddPicClickListener, "2");
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new UploadGridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check keeps get(position) off an empty list; mediaType values other
                // than 1, 2 and 3 fall through without a preview.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(FeedBackActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(FeedBackActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(FeedBackActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Opens the album/camera/cancel popup whenever the grid's add cell is tapped.
     */
    private UploadGridImageAdapter.onAddPicClickListener onAddPicClickListener = new UploadGridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            showPop();
        }
    };

    /**
     * Only the camera path applies this style; the gallery path uses the library default.
     */
    private int themeId = R.style.picture_default_style;

    private void showPop() {
        View bottomView = View.inflate(this, R.layout.layout_bottom_dialog, null);
        TextView mAlbum = bottomView.findViewById(R.id.tv_album);
        TextView mCamera = bottomView.findViewById(R.id.tv_camera);
        TextView mCancel = bottomView.findViewById(R.id.tv_cancel);

        // Full width and content height so the sheet sits along the bottom edge when shown with
        // Gravity.BOTTOM.
        pop = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touch plus focus lets a tap outside dismiss the popup, which runs the dismiss
        // listener that undims the window.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is up; the dismiss listener puts it
        // back to 1.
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

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        // Album and camera both use request code PictureConfig.CHOOSE_REQUEST, so onActivityResult handles
                        // them the same way. Passing selectList preselects the current pictures.
                        PictureSelector.create(FeedBackActivity.this)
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
                        // Camera launch waits on the storage permission check; denial and
                        // never-ask-again each show a different string resource instead of opening
                        // the camera.
                        dispatcher = new PermissionDispatcher(FeedBackActivity.this, new AbstractPermissionImp.ExternalStoragePermission() {
                            @Override
                            public void onHasPermissions() {
                                PictureSelector.create(FeedBackActivity.this).openCamera(PictureMimeType.ofImage())
                                        .theme(themeId)
                                        .selectionMode(PictureConfig.SINGLE)
                                        .previewImage(true)
                                        .enableCrop(false)
                                        .previewEggs(false)
                                        .compress(true)
                                        .previewEggs(false)
                                        .selectionMedia(selectList)
                                        .forResult(PictureConfig.CHOOSE_REQUEST);

                            }

                            @Override
                            public void onPermissionDenied() {
                                ToastUtils.showToast(FeedBackActivity.this, getResources().getString(R.string.hcf_permission));
                            }

                            @Override
                            public void onNeverAskAgain() {
                                ToastUtils.showToast(FeedBackActivity.this, getResources().getString(R.string.mine_identity_bind_PerFor));
                            }
                        });
                        dispatcher.showPermissionWithCheck();

                        break;
                    case R.id.tv_cancel:
                        closePopupWindow();
                        break;
                }

                // Runs after every branch, so picking a source also closes the sheet; for cancel
                // the second call finds pop null and does nothing.
                closePopupWindow();
            }
        };
        mAlbum.setOnClickListener(listener);
        mCamera.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
    }

    public void closePopupWindow() {
        // Clearing pop after dismiss makes repeat calls harmless.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("resultCode" + resultCode);

        // Cancelled picks and other request codes leave both lists untouched.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (selectList != null && selectList.size() > 0) {
                selectList.clear();
            }
            // the result holds the whole selection, so the upload list is rebuilt from it
            files.clear();


            // This local list shadows the field; it holds the whole current selection, including
            // images preselected through selectionMedia, so replacing the field's contents with it
            // does not duplicate them.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Logger.e("图片长度" + selectList.size());
            for (LocalMedia media : selectList) {
                Logger.e("图片" + media.getCompressPath());

                // Uses the compressed path because both pickers were started with compress(true).
                File file = new File(media.getCompressPath());
                files.add(file);
            }
            // Refills the same field list the adapter holds rather than assigning a new one.
            this.selectList.addAll(selectList);
            for (File file1 : files) {
                Logger.e("file文件" + file1);
            }

            adapter.setList(this.selectList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created once in initView and reused each time showDialog runs.
     */
    SuggestDialog suggestDialog;
    /**
     * Category sent with the submission; stays 0 until a category is picked in the dialog.
     */
    int type = 0;
    /**
     * Shared by the remaining-count display and the over-length warning.
     */
    int limit = 200;

    private void showDialog() {

        // A confirmed pick stores the category number in type and shows its title in etPhone; the
        // other button only closes the dialog.
        suggestDialog.createDialog(new SuggestDialog.ISure() {
            @Override
            public void clickSure(int type, String title) {

                FeedBackActivity.this.type = type;
                etPhone.setText(title);
                suggestDialog.dismiss();
            }

            @Override
            public void clickPositive() {
                suggestDialog.dismiss();
            }
        });
        suggestDialog.show();
        suggestDialog.setCanceledOnTouchOutside(true);
    }

    String content;

    /**
     * Builds the form from fields set earlier: type from the dialog, content from the submit click
     * and files from the last pick result.
     */
    private void submite() {

        GetNet getNet = new GetNet(this);
        HashMap<String, String> map = new HashMap<>();

        map.put("type", String.valueOf(type));
        map.put("content", content);
        // Sent as a fixed "1" on every request.
        map.put("device", "1");


        getNet.setRequestListener(new GetNet.RequestListener() {
            @Override
            public void startLoading() {
                Logger.e("开始请求");
            }

            @Override
            public void parseData(String msg) {
                Log.i("成功", msg);

                // Only code 200 counts as success; any other code shows the server's message, and
                // transport failures go to parseErrorData instead.
                HttpResult result = new Gson().fromJson(msg, HttpResult.class);
                int code = result.getCode();
                if (code == 200) {
                    ToastUtils.showToast(FeedBackActivity.this, "提交成功");

                    // On success the history screen opens and this activity finishes, so going
                    // back does not return to the filled-in form.
                    startActivity(new Intent(FeedBackActivity.this,SuggestHistoryActivity.class));
                    finish();
                } else {
                    ToastUtils.showToast(FeedBackActivity.this, result.getMessage());
                }
            }

            @Override
            public void parseErrorData(String msg) {
                ToastUtils.showToast(FeedBackActivity.this, getString(R.string.net_error));
            }

            @Override
            public void parseCacheData(String msg) {
            }
        });
        // Posts the text fields and image files together in one token-authenticated call; an empty
        // files list still sends the text fields.
        getNet.getRequestJsonDataByToken3("https://feedback.example/beer/zhoubianshop/api_v2.php?rec=saveFeedback", map, files);

    }
}
