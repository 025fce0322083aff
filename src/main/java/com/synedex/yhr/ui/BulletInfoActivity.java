/*
 * Shows one bulletin. It reads the BulletinInfo passed as the "bulletinInfo" intent extra, puts
 * its Title in the toolbar and renders its Content as HTML in the injected WebView.
 */
package com.synedex.yhr.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.synedex.webservice.entity.BulletinInfo;
import com.synedex.yhr.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bullet_info)
public class BulletInfoActivity extends BaseActivity {
    @ViewInject(R.id.tv_web)
    private WebView webWV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing this is null, and the next line throws.
        BulletinInfo bulletinInfo=(BulletinInfo) getIntent().getSerializableExtra("bulletinInfo");
        initToolBar(bulletinInfo.Title);
        // The null base URL means the page comes only from the Content string; nothing is fetched
        // for it.
        webWV.loadDataWithBaseURL(null, bulletinInfo.Content, "text/html", "utf-8", null);
        webWV.getSettings().setJavaScriptEnabled(true);
        webWV.setWebChromeClient(new WebChromeClient());
    }
}
