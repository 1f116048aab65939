/*
 * Shows a web page, given in the intent extra "link", inside a WebView and keeps the header title
 * in step with the page. The chrome client records each page's title in titleMap under its URL
 * when the page reports it. The view client reuses that map to restore a known title when a URL is
 * loaded again or finishes loading. currentUrl follows the latest URL handled through
 * shouldOverrideUrlLoading.
 */
package com.quadelia.zys.view.impl;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quadelia.zys.R;
import com.quadelia.zys.support.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {

    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.wv_link)
    WebView wvLink;

    private String currentUrl;
    /**
     * Titles by URL; the map lives only as long as this activity instance.
     */
    private Map<String, String> titleMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.inject(this);

        currentUrl = getIntent().getStringExtra("link");
        wvLink.loadUrl(currentUrl);
        wvLink.getSettings().setJavaScriptEnabled(true);
        wvLink.getSettings().setDomStorageEnabled(true);

        wvLink.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A title seen earlier for this URL is shown right away, before the new page
                // reports its own.
                String title = titleMap.get(url);
                if(!StringUtil.isEmpty(title))
                    tvTitle.setText(title);

                currentUrl = url;
                // Loading the URL in this view and returning true keeps link navigation inside the
                // activity rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reapplies a stored title, for example after goBack to a page whose title was
                // captured on an earlier visit.
                String title = titleMap.get(url);
                if(!StringUtil.isEmpty(title))
                    tvTitle.setText(title);
            }
        });

        wvLink.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is keyed by the page the view shows, also after going back.
                titleMap.put(view.getUrl(), title);
                tvTitle.setText(title);
            }
        });
    }

    @OnClick(R.id.ib_back)
    public void onClickBack(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the web history before leaving the activity
        if(keyCode == KeyEvent.KEYCODE_BACK && wvLink.canGoBack()) {
            wvLink.goBack();
            return false;
        } else {
            // Other keys, and back when there is no web history, get the activity's default
            // handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
