/*
 * Tests the result page shown after a feature finishes. page() builds the launch intent with the
 * feature's ProcessType, and header() reads the headline text. The tests cover the cleaned-size
 * headline, the delayed reveal of the page, and the card list. They also check the headline per
 * feature, the back key opening MainActivity once with score-dialog extras, the rescan button, and
 * that a new intent for another feature leaves the clean counter unchanged.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.view.card.model.BaseCardData;
import com.ixvidex.security.view.card.model.GeneralCardData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.push.AppSettings;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultSafetyActivityTest {

    private static Intent page(AppEntity.ProcessType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessType, type);
        return intent;
    }

    private static String header(ResultSafetyActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_result_state)).getText().toString();
    }

    @Test
    public void cleanPageShowsTheCleanedSize() {
        // 3 × 1024 × 1024 = 3145728 bytes, which the headline formats as "3.0MB".
        long size = 3L * 1024 * 1024;
        ResultSafetyActivity activity = Robolectric.buildActivity(ResultSafetyActivity.class,
                page(AppEntity.ProcessType.CLEAN).putExtra(Constant.ProcessKey.Booster.CleanSpace, size)).setup().get();
        assertEquals("3.0MB cleaned", header(activity));
        // The page shows once the transfer dialog has gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.root).getVisibility());
        // The root stays INVISIBLE until two seconds of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root).getVisibility());
        // The feature's process card comes first; the general cards offer the five other features.
        assertEquals(BaseCardData.CardType.FuncitonCard, activity.mCardData.get(0).getCardType());
        int general = 0;
        for (BaseCardData card : activity.mCardData) {
            if (card instanceof GeneralCardData) {
                general++;
                assertTrue(((GeneralCardData) card).getGeneralCardType() != GeneralCardData.GeneralCardType.CLEAN);
            }
        }
        // Five general cards are expected, and the loop has already checked that none of them is
        // CLEAN, the feature just finished.
        assertEquals(5, general);
    }

    @Test
    public void headerFollowsEachFeature() {
        ResultSafetyActivity cpu = Robolectric.buildActivity(ResultSafetyActivity.class, page(AppEntity.ProcessType.CPU_COOLER)
                .putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.SCANED)
                .putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, "5°C")).setup().get();
        assertEquals("CPU temperature dropped 5°C", header(cpu));
        // Without a ProcessType the page is the notification cleaner's.
        Intent notify = new Intent(RuntimeEnvironment.getApplication(), ResultSafetyActivity.class).putExtra("listSize", 4);
        assertEquals("4 notifications cleaned", header(Robolectric.buildActivity(ResultSafetyActivity.class, notify).setup().get()));
    }

    @Test
    public void backOpensMainActivityOnceWithTheScoreExtras() {
        ResultSafetyActivity activity = Robolectric.buildActivity(ResultSafetyActivity.class, page(AppEntity.ProcessType.WIFI)
                .putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog)).setup().get();
        // Back is sent through onKeyDown directly, with a fromDialog source extra set on the
        // intent.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowActivity shadow = shadowOf(activity);
        Intent main = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Constant.IntentAction.INTNT_TYPE_SCORE_DIALOG, main.getStringExtra(Constant.IntentAction.INTNT_TYPE));
        assertTrue(main.hasExtra(Constant.Params.PARAMS_QUESTION_NUM));
        // A second lookup returns null, which proves the back key started exactly one activity.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rescanGoesBackToTheScan() {
        ResultSafetyActivity activity = Robolectric.buildActivity(ResultSafetyActivity.class,
                page(AppEntity.ProcessType.SECURITY_SCAN)).setup().get();
        // The rl_white_list view acts as the rescan button here: it must start MainActivity with
        // the rescan type.
        activity.findViewById(R.id.rl_white_list).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Constant.IntentAction.INTNT_TYPE_RESCAN, main.getStringExtra(Constant.IntentAction.INTNT_TYPE));
    }

    @Test
    public void aFeatureWithoutItsOwnCounterCountsNothing() {
        ActivityController<ResultSafetyActivity> controller =
                Robolectric.buildActivity(ResultSafetyActivity.class, page(AppEntity.ProcessType.CLEAN)).setup();
        // The count is read after the CLEAN page's setup, so only the change caused by the WIFI
        // intent is measured.
        int cleanCount = AppSettings.getInstance().getHlgCount("HLG_CLEAN_TIMES");
        controller.newIntent(page(AppEntity.ProcessType.WIFI));
        assertEquals(cleanCount, AppSettings.getInstance().getHlgCount("HLG_CLEAN_TIMES"));
    }
}
