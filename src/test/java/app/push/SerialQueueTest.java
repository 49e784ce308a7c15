/*
 * Tests named serial queues from two sides. The first test posts work to a queue fetched by get
 * and checks it runs on a thread named after the queue. Work it then posts to a main-looper
 * Handler runs on the main thread once the looper is idled. The second test blocks a queue with
 * one task and queues a second task behind it. It then cancels the queue by name and posts to get
 * under the same name, checking that the new work runs and the pending task never does.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialQueueTest {

    @Test
    public void workPostedBeforeStartRunsOffMainAndUiWorkComesBackOnMain() throws Exception {
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<Thread> ui = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        SerialQueue.get("checkSpecialPop").post(new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ui.set(Thread.currentThread());
                    }
                });
                done.countDown();
            }
        });
        // The latch only proves the worker ran. The main-thread post still waits in the paused
        // main looper until idle runs it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("checkSpecialPop", worker.get().getName());
        assertEquals(Looper.getMainLooper().getThread(), ui.get());
    }

    @Test
    public void cancelByNameDropsPendingWorkAndTheQueueRestarts() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch started = new CountDownLatch(1);
        final AtomicBoolean pendingRan = new AtomicBoolean();
        SerialQueue.createQueue("cooler cpu").post(new Runnable() {
            @Override
            public void run() {
                started.countDown();
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        SerialQueue.createQueue("cooler cpu").post(new Runnable() {
            @Override
            public void run() {
                pendingRan.set(true);
            }
        });
        // Cancels only once the first task is running, so the second task is still pending when
        // the queue is cancelled.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        SerialQueue.createQueue("cooler cpu").cancel();
        // Releasing the blocked task after the cancel lets its thread finish.
        release.countDown();

        final CountDownLatch after = new CountDownLatch(1);
        // get under the same name must return a queue that runs work after the cancel.
        SerialQueue.get("cooler cpu").post(new Runnable() {
            @Override
            public void run() {
                after.countDown();
            }
        });
        assertTrue(after.await(5, TimeUnit.SECONDS));
        // Checked after the later work has finished, so a pending task that survived the cancel
        // would have had time to run.
        assertFalse(pendingRan.get());
    }
}
