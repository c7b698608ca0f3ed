/*
 * Modal dialog that shows a web page with a close icon; createDialog inflates and binds the
 * layout, wires the icon to the caller's ISure, loads the given URL and configures the WebView,
 * and must run before show() because the bound views are null until then.
 */
package com.example.asus.gbzhitong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.asus.gbzhitong.R;

public class AgreementDialog extends Dialog {
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.iv_colse)
    ImageView ivColse;
    @BindView(R.id.about_webview)
    WebView webView;

    public Context context;

    /**
     * Uses the MyDialog style; the three-argument constructor instead takes the platform default
     * theme.
     */
    public AgreementDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public AgreementDialog createDialog(final ISure dialogSubmite, String config) {
        Window window = getWindow();
        setContentView(R.layout.dialog_greement);
        ButterKnife.bind(this);
        window.getAttributes();
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the tap; the dialog stays open unless the caller's clickSure
                // dismisses it.
                dialogSubmite.clickSure();
            }
        });
        webView.loadUrl(config);
        //设置支持javascript脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        //解决服务器端页面跳转链接问题
        webView.setWebViewClient(new webViewClient());
        //https页面不加载http的脚本和资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        return this;
    }

    /**
     * Returning true after loading the URL keeps every link navigation inside this WebView instead
     * of handing it to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public interface ISure {
        void clickSure();
    }
}
