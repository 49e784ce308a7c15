package app.push;

import android.content.Context;

/**
 * Stand-in for the ad SDK's preferences (no ad service here): no bid is ever assigned, so the
 * bid is 0.
 */
public class AgentPrefs {
    private static final AgentPrefs instance = new AgentPrefs();

    public static AgentPrefs getInstance(Context context) {
        return instance;
    }

    public static int getBid(Context context) {
        return 0;
    }

    public void setEnabled(boolean enabled) {
    }
}
