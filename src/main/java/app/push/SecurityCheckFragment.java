/*
 * Builds the first Wi-Fi check screen. It reads the connected access point from NetWiFiManager,
 * fills in its SSID and an encryption verdict, and after SHOW_MILLIS tells AllCheckActivity that
 * step 0 is done. The delayed call sits on a main-looper Handler that onDestroyView clears, so it
 * cannot fire once the view is destroyed.
 */
package app.push;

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
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.ConnectAccessPoint;
import com.ixvidex.security.mgr.NetWiFiManager;

/**
 * First Wi-Fi check: the connected network's encryption, from the scan results. Shows the
 * verdict, then hands on to the host with result 0.
 */
public class SecurityCheckFragment extends Fragment {
    /**
     * How long the verdict stays on screen before handing on; SignalBoostFragment reuses it, so
     * both steps last 1.5 seconds.
     */
    static final long SHOW_MILLIS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_security_check, null);
        ConnectAccessPoint point = NetWiFiManager.getInstance(getActivity()).getConnectAccessPoint();
        ((TextView) view.findViewById(R.id.tv_ssid)).setText(point.getSsid());
        ((TextView) view.findViewById(R.id.tv_security_result)).setText(verdict(point.getSecurity()));
        // The hand-on is posted, not run at once, so the verdict stays visible for SHOW_MILLIS
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity is checked because the fragment may be detached by the time the
                // delay ends; the cast requires the host to be AllCheckActivity.
                if (getActivity() != null) {
                    ((AllCheckActivity) getActivity()).onResult(0, null);
                }
            }
        }, SHOW_MILLIS);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping every pending message keeps the hand-on from firing after the view is gone, for
        // example when the user leaves within the 1.5 seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Maps the security constant to a verdict string: no encryption reads as open, WEP as weak,
     * and every other value, including unknown ones, as safe.
     */
    static int verdict(int security) {
        switch (security) {
            case Constant.WiFiConstants.SECURITY_NONE:
                return R.string.wifi_security_open;
            case Constant.WiFiConstants.SECURITY_WEP:
                return R.string.wifi_security_weak;
            default:
                return R.string.wifi_security_safe;
        }
    }
}
