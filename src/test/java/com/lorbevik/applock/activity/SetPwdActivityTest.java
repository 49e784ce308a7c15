/*
 * Checks that SetPwdActivity refuses bad patterns and that it can save a PIN. A pattern of three
 * dots, and a confirmation that differs from the first entry, both leave no password saved and
 * show the reset button. After switching to PIN, the same four digits entered twice are saved as a
 * PIN.
 */
package com.lorbevik.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.mgr.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

import app.push.LockerEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetPwdActivityTest {

    @Test
    public void shortOrMismatchedPatternSavesNothingAndAPinTypedTwiceIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        LockerEnvironment.getInstance().init(app, app.getPackageName(), 0, R.drawable.lock_state_true, 0,
                "Security", SetPwdActivity.class, null, null);
        SetPwdActivity pwd = Robolectric.buildActivity(SetPwdActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View pattern = pwd.findViewById(R.id.lock_pattern);
        // Cells 0, 1 and 2 are only three dots and are expected to be refused; the next two
        // drawings are a valid first entry and a differing confirmation.
        AppLockerActivityTest.draw(pattern, 0, 1, 2);
        AppLockerActivityTest.draw(pattern, 0, 1, 2, 5);
        AppLockerActivityTest.draw(pattern, 3, 4, 5, 8);
        assertFalse(PreferenceManager.getInstance().isPasswordSet());
        assertEquals(View.VISIBLE, pwd.findViewById(R.id.reset_lock_pwd).getVisibility());

        pwd.findViewById(R.id.reset_lock_pwd).performClick();
        // After the reset, set_lock_change switches the screen to PIN entry, so its label is
        // expected to offer switching back to a pattern.
        pwd.findViewById(R.id.set_lock_change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pwd.getString(R.string.set_lock_change_pattern),
                ((TextView) pwd.findViewById(R.id.set_lock_change_txt)).getText().toString());
        EditText pin = (EditText) pwd.findViewById(R.id.et_pin);
        // Setting the text fires any TextWatcher on the field, so the two calls stand for entering
        // the PIN and then confirming it.
        pin.setText("1234");
        pin.setText("1234");
        assertTrue(PreferenceManager.getInstance().isPasswordSet());
        assertEquals(Constant.LOCK_TYPE.PIN.ordinal(), PreferenceManager.getInstance().getLockMode());
        assertTrue(PreferenceManager.getInstance().checkPassword("1234"));
    }
}
