/*
 * Checks that choosing French in the language list stores that choice, finishes the screen and
 * switches the app's strings. The new strings must also reach the toolbar title of a screen built
 * afterwards. The @After method stores "AUTO" and applies it again, because the choice lives in
 * AppSettings and on the application and would otherwise leak French strings into later tests.
 */
package com.ixvidex.security.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.ixvidex.security.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.push.AppSettings;
import app.push.EarlyInit;
import app.push.LanguageHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    @After
    public void backToSystemLanguage() {
        AppSettings.getInstance().setAppLanguage(RuntimeEnvironment.getApplication(), "AUTO");
        LanguageHelper.applyLanguage(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chosenLanguageIsStoredAndTheScreensShowItsStrings() {
        EarlyInit.init(RuntimeEnvironment.getApplication());
        LanguageSettingActivity activity = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_language);
        // Building the row view at position 2 gives performItemClick a real view; the position and
        // the id are both 2.
        View french = list.getAdapter().getView(2, null, list);

        list.performItemClick(french, 2, 2);

        assertEquals("Français", AppSettings.getInstance().getAppLanguage(activity));
        assertTrue(activity.isFinishing());
        // The string is read from the application, not the activity, which proves the locale was
        // applied app-wide.
        assertEquals("Paramètres", RuntimeEnvironment.getApplication().getString(R.string.setting_title));
        PrivacySettingActivity next = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        // A screen built after the change shows the French title in its toolbar.
        assertEquals("Analyse de confidentialité", ((Toolbar) next.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
