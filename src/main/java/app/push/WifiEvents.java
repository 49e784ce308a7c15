package app.push;

/** Wi-Fi events posted on the bus. */
public class WifiEvents {
    /** The Wi-Fi radio's state changed (WifiManager.WIFI_STATE_*). */
    public static class StateChanged {
        public final int state;

        public StateChanged(int state) {
            this.state = state;
        }
    }
}
