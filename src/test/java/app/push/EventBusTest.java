package app.push;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Subscriber {
        final List<String> received = new ArrayList<>();

        public void onEventMainThread(String event) {
            received.add(event);
        }
    }

    @Test
    public void eventPostedUnderOneBusNameReachesSubscriberOfAnother() {
        Subscriber subscriber = new Subscriber();
        EventBus.getInstance().register(subscriber);
        try {
            EventCenter.getInstance().post("handleDatas");
            coh.a().d("hideSafeResult");
            EventDispatcher.getDefault().post("wifi");
        } finally {
            EventDispatcher.getDefault().unregister(subscriber);
        }
        assertEquals("[handleDatas, hideSafeResult, wifi]", subscriber.received.toString());
    }
}
