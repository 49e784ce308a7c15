/*
 * Follows the launch path and the home screen's first reactions. The start page finishes and
 * starts MainActivity with first_launch true the first time and false on the next launch. On a
 * home screen that has never scanned, the test checks the title and message, the screens opened by
 * the Wi-Fi, booster and settings items, and that a non-back key is not consumed.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.wifi.AllCheckActivity;
import com.ixvidex.security.entity.UIBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Takes the next started intent and returns its target class name. A null intent makes this
     * throw, so calling it when nothing was started fails the test.
     */
    private static String next(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchOpensTheHomeScreenWithItsLevelAndDrawer() {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Intent home = shadowOf(start).getNextStartedActivity();
        assertTrue(start.isFinishing());
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The default of false means a true result proves the extra was set.
        assertTrue(home.getBooleanExtra("first_launch", false));
        // a second launch is no longer the first
        Intent again = shadowOf(Robolectric.buildActivity(StartPageActivity.class).setup().get()).getNextStartedActivity();
        // The default here is true, so false proves the second launch set the extra to false.
        assertFalse(again.getBooleanExtra("first_launch", true));

        // The same home intent is passed so that MainActivity sees the first_launch extra.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // never scanned: the home screen says so
        assertEquals(main.getString(R.string.message_title_risky), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(main.getString(R.string.message_never), ((TextView) main.findViewById(R.id.tv_message)).getText().toString());

        ShadowActivity shadow = shadowOf(main);
        main.onclick(UIBean.NavigateItemType.WIFI);
        assertEquals(AllCheckActivity.class.getName(), next(shadow));
        // the booster item opens the booster when it was not used lately
        main.onclick(UIBean.NavigateItemType.PhoneBooster);
        assertEquals(PhoneBoostActivity.class.getName(), next(shadow));
        main.onclick(UIBean.NavigateItemType.Setting);
        assertEquals(SettingsActivity.class.getName(), next(shadow));
        // keys other than back keep their default handling
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
