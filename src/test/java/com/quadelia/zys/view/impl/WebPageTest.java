package com.quadelia.zys.view.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 9, the web page (WebActivity) with a link from a content's body.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void theTitleComesFromThePage() throws Exception {
        String link = "http://service.example/ThreePigEducation/page/about.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("link", link);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.wv_link);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        // The test plays the web engine: it loads the page and reports the title it has.
        String html;
        try (InputStream in = new URL(link).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        title.find();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        assertEquals("关于老易", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
