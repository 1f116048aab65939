package com.quadelia.zys.view.impl;

import static com.quadelia.zys.TestSupport.dialog;
import static com.quadelia.zys.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.quadelia.zys.FlakyProxy;
import com.quadelia.zys.R;
import com.quadelia.zys.TestSupport;
import com.quadelia.zys.business.model.product.ContentEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3, opening a content from the home list: the detail query, then ContentDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenContentTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (ListView) activity.findViewById(R.id.lv_content);
        waitFor(() -> TestSupport.rows(list).getCount() > 0);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void aFreeContentOpensWithItsDetail() {
        tap("老易课堂：易经入门");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), intent.getComponent().getClassName());
        ContentEntity content = intent.getParcelableExtra("content_detail");
        assertEquals(1, content.id);
        assertTrue(content.content.contains("从阴阳说起"));
        assertEquals("http://service.example/ThreePigEducation/upload/seed/intro.mp3", content.voiceaddress);
        assertEquals(3, content.relateimagetexts.size());
    }

    @Test
    public void aPaidContentAsksAGuestToLogIn() {
        tap("老易课堂：第二课 八卦");
        assertEquals("此内容为付费内容，需登录后访问。",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        TestSupport.confirm();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void notBoughtOpensThePurchaseAndAnyOtherFailureAToast() throws Exception {
        TestSupport.login(2, "qq-laoyi");
        tap("老易课堂：第二课 八卦");
        waitFor(() -> TestSupport.dialogWith(R.id.tv_price) != null);
        assertEquals("老易课堂：第二课 八卦", text(R.id.tv_content_title));
        assertEquals("花费：神秘豆30个", text(R.id.tv_price));

        FlakyProxy proxy = new FlakyProxy();
        proxy.failNext("/ImageTextDetail", 1);
        tap("老易课堂：易经入门");
        waitFor(() -> "无法获取详细信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        proxy.stop();
    }

    private static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private void tap(String title) {
        for (int i = 0; i < TestSupport.rows(list).getCount(); i++) {
            if (title.equals(((ContentEntity) TestSupport.rows(list).getItem(i)).title)) {
                TestSupport.tapRow(list, i);
                return;
            }
        }
        throw new AssertionError(title);
    }
}
