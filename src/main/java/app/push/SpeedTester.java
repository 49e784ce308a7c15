package app.push;

import android.content.Context;

import com.ixvidex.security.Iface.TestSpeedCallback;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.TestSpeedResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download speed test: fetches the test file and reports the bytes received, once a second
 * through onProgress and at the end through onSuccess. The file's address is R.string.speed_test_url
 * unless the system property SERVER_PROPERTY points the test elsewhere (the start command and the
 * tests point it at the stand-in download server).
 */
public class SpeedTester {
    public static final String SERVER_PROPERTY = "app.speedtest.url";
    /** The longest a test runs; what was downloaded by then is the result. */
    static final long MAX_TEST_MILLIS = 10000;
    private final Context context;
    private volatile boolean running;
    private Thread worker;

    public SpeedTester(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startTest(final TestSpeedCallback callback) {
        stopTest();
        running = true;
        final String address = System.getProperty(SERVER_PROPERTY, context.getString(R.string.speed_test_url));
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download(address, callback);
            }
        }, "speed_test");
        worker.start();
    }

    public void stopTest() {
        running = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    private void download(String address, TestSpeedCallback callback) {
        TestSpeedResult result = new TestSpeedResult();
        result.startTime = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[16 * 1024];
            long lastReport = result.startTime;
            int n;
            while (running && (n = in.read(buffer)) != -1) {
                result.downloadedSize += n;
                result.curTime = System.currentTimeMillis();
                if (result.curTime - lastReport >= 1000) {
                    lastReport = result.curTime;
                    callback.onProgress(copy(result));
                }
                if (result.curTime - result.startTime >= MAX_TEST_MILLIS) {
                    break;
                }
            }
            in.close();
            if (!running) {
                callback.onCancel();
                return;
            }
            // The speed is taken over whole seconds, so no report comes before the first one.
            long wait = result.startTime + 1000 - System.currentTimeMillis();
            if (wait > 0) {
                Thread.sleep(wait);
            }
            result.curTime = System.currentTimeMillis();
            running = false;
            callback.onSuccess(result);
        } catch (InterruptedException e) {
            callback.onCancel();
        } catch (IOException e) {
            if (running) {
                running = false;
                callback.onError(e);
            } else {
                callback.onCancel();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static TestSpeedResult copy(TestSpeedResult r) {
        TestSpeedResult c = new TestSpeedResult();
        c.startTime = r.startTime;
        c.curTime = r.curTime;
        c.downloadedSize = r.downloadedSize;
        return c;
    }
}
