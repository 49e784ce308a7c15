/*
 * Drives LockService under Robolectric to check when a locked app brings up the lock screen. setUp
 * prepares LockerEnvironment, stores a pattern password and a one-package lock set, then creates
 * the service. Each test opens apps by adding usage events and advancing the main looper, then
 * reads the next started activity. The cases are a wrong then right pattern with a photo, relock
 * on screen off, the wifi toggle lock, and unlocking an app. tearDown destroys the service.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ixvidex.security.R;
import com.lorbevik.applock.activity.AppLockerActivityTest;
import com.lorbevik.applock.activity.LockActivity;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.entity.AppInfo;
import com.lorbevik.applock.mgr.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LockServiceManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LockService> service;
    /**
     * The event clock starts 30 s in the past and open adds 1 s per event, so events stay ordered
     * and earlier than now for up to 30 opens.
     */
    private long time = System.currentTimeMillis() - 30000;

    @Before
    public void setUp() {
        LockerEnvironment.getInstance().init(app, app.getPackageName(), 0, R.drawable.lock_state_true, 0,
                "Security", LockActivity.class, null, null);
        PreferenceManager prefs = PreferenceManager.getInstance();
        // The stored pattern is 0125. Drawing 0,1,2 below is therefore wrong, and 0,1,2,5 is
        // right.
        prefs.setPassword(Constant.LOCK_TYPE.PATTERN.ordinal(), "0125");
        prefs.setPasswordDone(true);
        // Only com.whatsapp is locked, so the other packages passed to open act as apps that are
        // not locked.
        prefs.setLockedPackages(Collections.singleton("com.whatsapp"));
        // The service is created fresh in each setUp and destroyed in tearDown, so its state does
        // not carry over between tests.
        service = Robolectric.buildService(LockService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    /** The app moves to the foreground; returns the lock screen it brought, or null. */
    private Intent open(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Each call adds a foreground event one second after the last one.
        shadowOf(usm).addEvent(pkg, time += 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Advances the main looper 300 ms so the service can act on the event before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Any other started activity is taken off the queue and dropped, so open reports only a
        // lock screen.
        return next != null && LockActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
    }

    @Test
    public void lockedAppBringsLockScreenWrongPatternTakesPhotoRightOneLetsThrough() {
        PreferenceManager.getInstance().setAlbumLockEnabled(true);
        // Camera and storage permissions plus a front camera are set up for the photo taken on a
        // wrong pattern.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);

        Intent lock = open("com.whatsapp");
        assertEquals("com.whatsapp", lock.getStringExtra(Constant.EXTRA_LOCK_PACKAGE));
        LockActivity screen = Robolectric.buildActivity(LockActivity.class, lock).setup().visible().get();
        // Idles again so work queued by the screen's setup runs before the pattern is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        AppLockerActivityTest.draw(screen.findViewById(R.id.lock_pattern), 0, 1, 2);
        // One wrong pattern leaves exactly one photo for the locked package.
        assertEquals(1, PhotoManager.getInstance().getPhotos(app, "com.whatsapp", 0).size());
        AppLockerActivityTest.draw(screen.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
        // The right pattern finishes the lock screen.
        assertTrue(screen.isFinishing());

        // Let through while it stays in front; locked again once the user has left it.
        assertNull(open("com.whatsapp"));
        assertNull(open("com.android.launcher"));
        assertTrue(open("com.whatsapp") != null);
    }

    @Test
    public void relockOnScreenOffKeepsAnUnlockedAppOpenUntilTheScreenGoesOff() {
        PreferenceManager.getInstance().setRelockOnScreenOff(true);
        assertTrue(open("com.whatsapp") != null);
        // Marks the app as unlocked without going through the lock screen.
        LockServiceManager.getInstance().onUnlocked("com.whatsapp");
        assertNull(open("com.android.launcher"));
        // With relock on screen off, leaving to the launcher and coming back brings no lock
        // screen.
        assertNull(open("com.whatsapp"));
        // After the screen-off broadcast, reopening the app brings the lock screen again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(open("com.android.launcher"));
        assertTrue(open("com.whatsapp") != null);
    }

    @Test
    public void lockedWifiSwitchAsksForThePasswordAndGoesBackWithoutIt() {
        PreferenceManager.getInstance().setWifiLocked(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // The state change is broadcast here and the looper idled, so the receiver runs before the
        // started activity is read.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        // The lock screen carries the WIFI toggle extra in place of a package.
        assertEquals("WIFI", lock.getStringExtra(Constant.EXTRA_LOCK_TOGGLE));
        Robolectric.buildActivity(LockActivity.class, lock).setup().get().onBackPressed();
        // Backing out of the lock screen without the password turns wifi back off.
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void unlockedAppIsNotLocked() {
        // The first open brings the lock screen. After unlockApp, neither the other package nor
        // the same one brings it again.
        assertTrue(open("com.whatsapp") != null);
        AppInfo info = new AppInfo();
        info.setPkgName("com.whatsapp");
        AppInfoManager.getInstance().unlockApp(info);
        assertNull(open("org.example.notes"));
        assertNull(open("com.whatsapp"));
    }
}
