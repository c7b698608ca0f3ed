/*
 * Shows a new-version prompt through the nested Builder: the setters only store values, and show
 * creates the dialog, fills in the version and change log, wires the update button to an
 * ACTION_VIEW intent for downloadUrl, then shows it. The private constructor inflates and binds
 * the layout, so the views exist as soon as show has an instance. A forced update removes the
 * close control and turns off cancelling, and the update button does not dismiss either.
 */
package com.example.asus.gbzhitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;

/**
 * New-version dialog, built with {@link Builder}: shows the version and the change log; the update
 * button opens the download URL in the browser. A forced update hides the close control and cannot
 * be cancelled.
 */
public class UpdateDialog extends Dialog {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_update_log)
    TextView tvUpdateLog;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    private UpdateDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
    }

    public static class Builder {
        private final Context context;
        private String versionName;
        private boolean forceUpdate;
        private String updateLog;
        private String downloadUrl;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setUpdateLog(String updateLog) {
            this.updateLog = updateLog;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public void show() {
            final UpdateDialog dialog = new UpdateDialog(context);
            // A null versionName shows as the text null after the prefix, because string
            // concatenation converts it.
            dialog.tvVersion.setText("發現新版本 V" + versionName);
            dialog.tvUpdateLog.setText(updateLog);
            // The lambda reads downloadUrl from the Builder when tapped, so the URL set last on
            // the Builder is the one opened.
            dialog.tvUpdate.setOnClickListener(v ->
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))));
            if (forceUpdate) {
                dialog.ivClose.setVisibility(View.GONE);
                dialog.setCancelable(false);
            } else {
                // Only the optional case wires the close control; its visibility stays as the
                // layout gives it.
                dialog.ivClose.setOnClickListener(v -> dialog.dismiss());
            }
            dialog.show();
        }
    }
}
