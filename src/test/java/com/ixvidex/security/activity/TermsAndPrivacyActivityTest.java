/*
 * Checks that the web page screen shows the title extra in its toolbar and loads the url extra in
 * its WebView.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.ixvidex.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.EarlyInit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPrivacyActivityTest {

    @Test
    public void showsTheGivenPageUnderTheGivenTitle() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsAndPrivacyActivity.class)
                .putExtra("url", "https://privacy.example/terms").putExtra("title", "Terms");

        TermsAndPrivacyActivity activity = Robolectric.buildActivity(TermsAndPrivacyActivity.class, intent).setup().get();

        assertEquals("Terms", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The shadow WebView records the last URL passed to it, which must equal the url extra.
        assertEquals("https://privacy.example/terms", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
