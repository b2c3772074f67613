package com.pelleren.vtcid.lib.enhance;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page (the EPOS payment link, or a wap page) in a full-screen dialog over the
 * activity. Back closes the dialog.
 */
public final class EnhanceWebView {

    private final Activity activity;

    public EnhanceWebView(Activity activity) {
        this.activity = activity;
    }

    public void open(String link) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(activity);
        // Links followed inside the page stay in this dialog.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);
        dialog.setContentView(webView);
        dialog.show();
    }
}
