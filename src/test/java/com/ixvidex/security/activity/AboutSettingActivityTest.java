/*
 * Checks the about screen after EarlyInit.init: it shows version 1.0, its update row answers with
 * the no-update toast, and the policy link starts TermsAndPrivacyActivity with url and title
 * extras.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ixvidex.security.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.push.EarlyInit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingActivityTest {

    @Test
    public void showsTheVersionSaysThereIsNoUpdateAndOpensTheTerms() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        AboutSettingActivity activity = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.content_detail)).getText().toString());

        activity.findViewById(R.id.layout_item).performClick();
        // No looper idle is needed here: the toast is already the latest one when performClick
        // returns.
        assertEquals(activity.getString(R.string.upgrade_no_update), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_policy).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsAndPrivacyActivity.class.getName(), terms.getComponent().getClassName());
        // The title extra must match the about_terms string the activity loads.
        assertEquals("https://privacy.example/terms", terms.getStringExtra("url"));
        assertEquals(activity.getString(R.string.about_terms), terms.getStringExtra("title"));
    }
}
