/*
 * Second Wi-Fi check. It gets the current WifiInfo, turns its RSSI into one of five steps, and
 * shows that step out of 4. After the same delay as the first check it reports step 1 to
 * AllCheckActivity, and onDestroyView clears the pending report.
 */
package app.push;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.activity.wifi.AllCheckActivity;
import com.ixvidex.security.mgr.NetWiFiManager;

/**
 * Second Wi-Fi check: reads the connection's signal level, shows it, then hands on to the host
 * with result 1.
 */
public class SignalBoostFragment extends Fragment {
    /**
     * Number of signal steps; calculateSignalLevel returns 0 to LEVELS-1, so the text reads as a
     * level out of 4.
     */
    static final int LEVELS = 5;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_signal_boost, null);
        WifiInfo info = NetWiFiManager.getInstance(getActivity()).getWifiInfo();
        // With no WifiInfo the level falls back to 0, the weakest step.
        int level = info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), LEVELS);
        ((TextView) view.findViewById(R.id.tv_signal_level)).setText(getString(R.string.wifi_signal_level, level, LEVELS - 1));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the report if the fragment has been detached in the meantime; otherwise
                // the host must be AllCheckActivity for the cast.
                if (getActivity() != null) {
                    ((AllCheckActivity) getActivity()).onResult(1, null);
                }
            }
        }, SecurityCheckFragment.SHOW_MILLIS);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending report so it never runs after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
