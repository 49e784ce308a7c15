/*
 * main sets system properties that point the config loader and the speed tester at servers started
 * here. It then runs the nested Run class through JUnitCore so Robolectric loads the app, prints
 * each failure's stack trace and exits with 0 on success and 1 otherwise. Run.start builds the
 * launch intent and sets up the activity. If that activity finished at once after starting
 * another, start follows it one step. It then prints the texts and draws the screen.
 */
package com.ixvidex.security;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric as Android would: the manifest's Application, then the launcher
 * activity (or the activity named first on the command line, with key=value string extras).
 * Prints the visible texts top to bottom and writes target/screen.png. Not a test.
 */
public class Start {
    /**
     * Static so that Run, which JUnit creates itself, can read the arguments main stored.
     */
    static String[] args = new String[0];

    public static void main(String[] a) throws Exception {
        args = a;
        // The app's config comes from the stand-in config server, which serves src/main/assets.
        System.setProperty(app.push.AdConfigLoader.SERVER_PROPERTY,
                new configserver.ConfigServer(new File("src/main/assets")).getUrl());
        // The speed test downloads from the stand-in download server.
        System.setProperty(app.push.SpeedTester.SERVER_PROPERTY, new speedserver.SpeedServer(2 << 20, 512 << 10).getUrl());
        Result r = JUnitCore.runClasses(Run.class);
        r.getFailures().forEach(f -> f.getException().printStackTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics lets root.draw render real pixels into the bitmap. The qualifiers fix a
     * 360x640 dp screen at xhdpi, twice the baseline density, which is 720x1280 pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        @Test
        public void start() throws Exception {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            int first = 0;
            // A first argument without = names the activity class, as in a.B k=v, which opens a.B
            // with string extra k = "v". Otherwise every argument is an extra, and the launcher
            // activity of the app's own package is resolved.
            if (args.length > 0 && !args[0].contains("=")) {
                intent.setClassName(RuntimeEnvironment.getApplication(), args[0]);
                first = 1;
            } else {
                intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                intent.setClassName(RuntimeEnvironment.getApplication(), info.activityInfo.name);
            }
            for (int i = first; i < args.length; i++) {
                // The limit of 2 keeps later = signs in the value, so x=a=b gives key x and value
                // a=b.
                String[] kv = args[i].split("=", 2);
                intent.putExtra(kv[0], kv[1]);
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            // An activity that finishes itself and starts another is followed once to that screen.
            // A further hop from there is not followed.
            if (activity.isFinishing() && next != null) {
                System.out.println("[" + cls.getSimpleName() + " opened " + next.getComponent().getShortClassName() + "]");
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
            }
            // Idles so posted layout and view work settles before the texts are read and the
            // screen is drawn.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getName());
            List<TextView> texts = new ArrayList<>();
            collect(root, texts);
            // Sorts by top, then left. The key is y*10000+x, so (x=5, y=1) gives 10005 and (x=0,
            // y=2) gives 20000, putting rows first as long as x stays below 10000.
            texts.sort((x, y) -> Integer.compare(top(x), top(y)));
            for (TextView t : texts) System.out.println(t.getText());
            // The bitmap takes the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }

        private static void collect(View v, List<TextView> out) {
            // Hidden views are skipped with their whole subtree, since isShown is false when the
            // view or any ancestor is not visible.
            if (!v.isShown()) return;
            // Keeps only TextViews with text; buttons are TextViews too, so their labels are
            // printed.
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add((TextView) v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
            }
        }

        private static int top(View v) {
            int[] xy = new int[2];
            v.getLocationOnScreen(xy);
            return xy[1] * 10000 + xy[0];
        }
    }
}
