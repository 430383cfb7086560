package com.talvora.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvora.idiom.activity.SimpleWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** The web page screen. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebActivityTest {

    private SimpleWebActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWebActivity.class);
        if (url != null) intent.putExtra("url", url);
        if (title != null) intent.putExtra("title", title);
        return Robolectric.buildActivity(SimpleWebActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTitleAndThePageAndGoesBack() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.privacy_policy_url);
        SimpleWebActivity web = open(url, "隐私政策");
        assertEquals(View.VISIBLE, web.findViewById(R.id.layout_title_bar).getVisibility());
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView page = (WebView) ((FrameLayout) web.findViewById(R.id.container)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The page the url names ships with the app.
        try (InputStream in = web.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("隐私政策"));
        }
        assertFalse(web.isFinishing());
        web.findViewById(R.id.btn_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void hidesTheTitleBarWithoutATitleAndClosesWithoutAUrl() {
        SimpleWebActivity untitled = open("file:///android_asset/terms.html", null);
        assertEquals(View.GONE, untitled.findViewById(R.id.layout_title_bar).getVisibility());
        assertFalse(untitled.isFinishing());
        assertTrue(open(null, "用户协议").isFinishing());
    }
}
