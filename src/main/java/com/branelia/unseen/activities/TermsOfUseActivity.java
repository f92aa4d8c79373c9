package com.branelia.unseen.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branelia.unseen.UnseenApplication;
import com.branelia.unseen.framework.BaseFragmentActivity;

/**
 * Shows the terms of use for reading only, from the same address the EULA screen uses.
 */
public class TermsOfUseActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView termsWebView = new WebView(this);
        // Links open inside the view instead of in a browser.
        termsWebView.setWebViewClient(new WebViewClient());
        setContentView(termsWebView);
        termsWebView.loadUrl("https://api.service.example/termsOfService/" + UnseenApplication.getLanguage());
    }
}
