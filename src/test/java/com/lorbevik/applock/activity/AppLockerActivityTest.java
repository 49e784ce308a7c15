/*
 * Drives the app-lock setup in AppLockerActivity against three fake launcher apps. It covers
 * choosing which apps to protect, setting a pattern in SetPwdActivity, and the password gate that
 * LockActivity puts in front of the locker and the album. Background loading is awaited with
 * drain, and draw feeds touch events to the pattern view; SetPwdActivityTest reuses draw. Results
 * are read back from PreferenceManager and from the app_locker shared preferences.
 */
package com.lorbevik.applock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.push.LockerEnvironment;
import app.push.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLockerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        LockerEnvironment.getInstance().init(app, app.getPackageName(), 0, R.drawable.lock_state_true, 0,
                "Security", AppLockerActivity.class, null, null);
        install("com.whatsapp", "WhatsApp");
        install("com.facebook.katana", "Facebook");
        install("org.example.notes", "Notes");
    }

    /**
     * Makes a package visible to launcher queries, through a ResolveInfo for MAIN with the
     * LAUNCHER category, and to package lookups, through an installed PackageInfo that shares the
     * same ApplicationInfo. The label is given as nonLocalizedLabel, which ResolveInfo.loadLabel
     * returns without needing resources.
     */
    public static void install(String pkg, String label) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = label;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ri.activityInfo.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /** Waits for the named worker queue, then runs what it posted to the main thread. */
    static void drain(String queue) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskRunner.of(queue).execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // Fails the test if the marker task has not run within 10 seconds, instead of hanging on a
        // stuck queue.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws through the dots of a pattern view with real touches. */
    public static void draw(View view, int... cells) {
        // All events share one down time and event time; the view gets them in dispatch order, not
        // spaced in time.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cells are numbered row by row on a 3 by 3 grid, and each touch lands at the centre
            // of its cell. For cell 5 in a 900 by 900 view, column 5 % 3 = 2 gives x = 300 * 2.5 =
            // 750, and row 5 / 3 = 1 gives y = 300 * 1.5 = 450.
            float x = view.getWidth() / 3f * (cells[i] % 3 + 0.5f);
            float y = view.getHeight() / 3f * (cells[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // The gesture ends with ACTION_UP at the last cell; a one-cell pattern gets DOWN and
            // UP at the same point.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private void tap(AppLockerActivity locker, String pkg) {
        RecyclerView list = (RecyclerView) locker.findViewById(R.id.listviewApp);
        // Lays the list out at a fixed size so view holders exist for the rows to click; without a
        // layout pass findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Indexes in recommend_list are used as adapter positions. Every row whose package matches
        // is clicked, so a package that is not in the list is silently not tapped.
        for (int i = 0; i < locker.recommend_list.size(); i++) {
            if (locker.recommend_list.get(i).getPkgName().equals(pkg)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
    }

    @Test
    public void pickTwoAppsAndSetPatternLocksThemForGood() throws Exception {
        AppLockerActivity locker = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        drain("load_installed");
        // The two recommended apps come preselected; the user swaps Facebook for Notes.
        tap(locker, "com.facebook.katana");
        tap(locker, "org.example.notes");
        assertEquals("PROTECT(2)", locker.tv_protect.getText().toString());

        locker.bt_button.performClick();
        // The protect click queues work on the DB_EXCUTE queue; SetPwdActivity is only expected
        // once that queue has been drained.
        drain("DB_EXCUTE");
        Intent setPwd = shadowOf(locker).getNextStartedActivity();
        assertEquals(SetPwdActivity.class.getName(), setPwd.getComponent().getClassName());

        SetPwdActivity pwd = Robolectric.buildActivity(SetPwdActivity.class, setPwd).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View pattern = pwd.findViewById(R.id.lock_pattern);
        draw(pattern, 0, 1, 2, 5);
        // The first drawing is only the entry to be confirmed, so nothing is saved yet; the
        // identical second drawing saves it.
        assertFalse(PreferenceManager.getInstance().isPasswordSet());
        draw(pattern, 0, 1, 2, 5);

        assertTrue(PreferenceManager.getInstance().isPasswordSet());
        // The pattern 0, 1, 2, 5 is expected to check as the password "0125", one digit per cell
        // in drawing order.
        assertTrue(PreferenceManager.getInstance().checkPassword("0125"));
        Intent success = shadowOf(pwd).getNextStartedActivity();
        assertEquals("com.lorbevik.applock.ACTION_PWD_SET_SUCCESS", success.getAction());
        // What a restarted app reads back from storage.
        HashSet<String> expected = new HashSet<>();
        expected.add("com.whatsapp");
        expected.add("org.example.notes");
        assertEquals(expected, app.getSharedPreferences("app_locker", 0).getStringSet("locked_packages", null));
    }

    @Test
    public void tappingRecommendedAppsTogglesThemAndNoneLeavesProtectOff() throws Exception {
        AppLockerActivity locker = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        drain("load_installed");
        // With the two recommended apps preselected, the protect button starts clickable; tapping
        // both leaves nothing selected and disables it.
        assertTrue(locker.bt_button.isClickable());
        tap(locker, "com.whatsapp");
        tap(locker, "com.facebook.katana");
        assertEquals("PROTECT(0)", locker.tv_protect.getText().toString());
        assertFalse(locker.bt_button.isClickable());

        // a row reused for an app of no known type shows no advice
        RecyclerView list = (RecyclerView) locker.findViewById(R.id.listviewApp);
        // One holder of view type 0 is bound first to a recommended app and then to the third
        // package. This checks that rebinding resets the advice text instead of keeping the
        // earlier row's.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        for (String pkg : new String[]{"com.whatsapp", "org.example.notes"}) {
            for (int i = 0; i < locker.recommend_list.size(); i++) {
                if (locker.recommend_list.get(i).getPkgName().equals(pkg)) {
                    list.getAdapter().bindViewHolder(row, i);
                }
            }
        }
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_advice)).getText().toString());
    }

    @Test
    public void leavingTheLockScreenWithoutThePasswordClosesTheLocker() {
        PreferenceManager.getInstance().setPassword(Constant.LOCK_TYPE.PATTERN.ordinal(), "0125");
        PreferenceManager.getInstance().setPasswordDone(true);
        AppLockerActivity locker = Robolectric.buildActivity(AppLockerActivity.class).setup().get();
        // With a password already set, creating the locker starts LockActivity for a result at
        // once. That intent is replayed to build the lock screen, whose back press is expected to
        // finish the locker.
        Intent lock = shadowOf(locker).getNextStartedActivityForResult().intent;
        Robolectric.buildActivity(LockActivity.class, lock).setup().get().onBackPressed();
        assertTrue(locker.isFinishing());
    }

    @Test
    public void albumItemAsksForThePasswordThenOpensTheAlbum() {
        PreferenceManager.getInstance().setPassword(Constant.LOCK_TYPE.PATTERN.ordinal(), "0125");
        PreferenceManager.getInstance().setPasswordDone(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, AppLockerActivity.class)
                .putExtra(Constant.KEY_OPEN_TARGET, Constant.OPEN_TARGET_ALBUM);
        AppLockerActivity locker = Robolectric.buildActivity(AppLockerActivity.class, intent).setup().get();

        ShadowActivity.IntentForResult lock = shadowOf(locker).getNextStartedActivityForResult();
        assertEquals(LockActivity.class.getName(), lock.intent.getComponent().getClassName());
        // 1100 is the request code the locker is expected to use here; returning RESULT_OK for it
        // then starts AlbumActivity for a result.
        assertEquals(1100, lock.requestCode);
        shadowOf(locker).receiveResult(lock.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult album = shadowOf(locker).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
    }
}
