/*
 * Shows a running download speed test on a gauge, with a text readout and a needle whose angle
 * follows the measured speed. onStart starts the tester with this fragment as the callback, and
 * onStop stops it. Progress and final results both turn downloaded bytes and elapsed time into
 * K/s, choose K/s or M/s text, and post the view updates to the main thread. The final result also
 * goes to the hosting check activity.
 */
package app.push;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.Iface.TestSpeedCallback;
import com.ixvidex.security.R;
import com.ixvidex.security.activity.wifi.AllCheckActivity;
import com.ixvidex.security.entity.TestSpeedResult;
import com.ixvidex.security.mgr.NetWiFiManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SpeedTestFragment extends Fragment implements TestSpeedCallback {

    private SpeedTester speedTester;
    private ImageView pointerImage;
    private TextView speedUnitText;
    private TextView currentSpeedText;
    private TextView speedText;
    private TextView ssidText;
    /**
     * Tester callbacks post through this handler so view changes run on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ObjectAnimator rotationAnimator;
    /**
     * Speed of the last needle move and the start point of the next one; it is 0 at first, which
     * maps to -70 degrees.
     */
    private long lastSpeed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; onStart and onStop start and stop this same tester.
        speedTester = new SpeedTester(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (speedTester != null) {
            speedTester.startTest(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (speedTester != null) {
            speedTester.stopTest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_speedtest, null);
        speedText = view.findViewById(R.id.tv_speed);
        currentSpeedText = view.findViewById(R.id.tv_current_speed);
        pointerImage = view.findViewById(R.id.iv_pointer);
        ssidText = view.findViewById(R.id.tv_ssid);
        speedUnitText = view.findViewById(R.id.tv_current_speed_unit);
        // Shows the SSID of the currently connected access point.
        ssidText.setText(NetWiFiManager.getInstance(getActivity()).getConnectAccessPoint().getSsid());
        startPointerAnimation();
        return view;
    }

    @Override
    public void onSuccess(Object result) {
        showResult((TestSpeedResult) result);
    }

    public void showResult(TestSpeedResult result) {
        // Elapsed time is truncated to whole seconds before dividing.
        long deltaTime = (result.curTime - result.startTime) / 1000;
        // Example: 6291456 bytes over 4000 ms gives 4 s and 1572864 bytes per second, so kBps is
        // 1536 and mBps is 1.5.
        final long kBps = result.downloadedSize / deltaTime / 1024;
        // Locale.US keeps the decimal separator a dot, so parseDouble can read the one-decimal
        // text back.
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.setMinimumFractionDigits(1);
        df.setMaximumFractionDigits(1);
        df.setMinimumIntegerDigits(1);
        df.setMaximumIntegerDigits(4);
        double mBps = Double.parseDouble(df.format((double) kBps / 1024d));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String speedTxt;
                // Below 900 K/s the whole K/s value is shown; from 900 up the one-decimal M/s
                // value is used, so 1536 shows as 1.5 with the M/s unit.
                if (kBps < 900) {
                    speedTxt = kBps + getActivity().getResources().getString(R.string.flow_ks);
                } else {
                    speedTxt = mBps + getActivity().getResources().getString(R.string.flow_ms);
                }
                speedText.setText(speedTxt);
                if (kBps < 900) {
                    currentSpeedText.setText(String.valueOf(kBps));
                    speedUnitText.setText(getActivity().getResources().getString(R.string.flow_ks));
                } else {
                    currentSpeedText.setText(String.valueOf(mBps));
                    speedUnitText.setText(getActivity().getResources().getString(R.string.flow_ms));
                }
                // The needle is driven by kBps in both cases.
                rotatePointer(kBps);
                // The formatted text goes to the host with code 2; the host must be an
                // AllCheckActivity or the cast fails.
                if (getActivity() != null) {
                    ((AllCheckActivity) getActivity()).onResult(2, String.valueOf(speedTxt));
                }
            }
        });
    }

    private void startPointerAnimation() {
        ObjectAnimator animator;
        // Sweeps through 0, 70, 0 and -70 degrees in one second and ends at -70, the angle
        // speedToAngle gives for 0, so the first rotatePointer starts where this sweep leaves the
        // needle.
        animator = ObjectAnimator.ofFloat(pointerImage, "rotation", 0, 70, 0, -70);
        animator.setDuration(1000);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public void onProgress(Object result) {
        showProgress((TestSpeedResult) result);
    }

    public void showProgress(TestSpeedResult result) {
        long deltaTime = (result.curTime - result.startTime) / 1000;
        final long kBps = result.downloadedSize / deltaTime / 1024;
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.setMinimumFractionDigits(1);
        df.setMaximumFractionDigits(1);
        df.setMinimumIntegerDigits(1);
        df.setMaximumIntegerDigits(4);
        final double mBps = Double.parseDouble(df.format((double) kBps / 1024d));
        // Same conversion as showResult, but progress updates do not report to the host.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String speedTxt;
                if (kBps < 900) {
                    speedTxt = kBps + getActivity().getResources().getString(R.string.flow_ks);
                } else {
                    speedTxt = mBps + getActivity().getResources().getString(R.string.flow_ms);
                }
                speedText.setText(String.valueOf(speedTxt));
                if (kBps < 900) {
                    currentSpeedText.setText(String.valueOf(kBps));
                    speedUnitText.setText(getActivity().getResources().getString(R.string.flow_ks));
                } else {
                    currentSpeedText.setText(String.valueOf(mBps));
                    speedUnitText.setText(getActivity().getResources().getString(R.string.flow_ms));
                }
                rotatePointer(kBps);
            }
        });

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(IOException e) {

    }

    private void rotatePointer(long speed) {
        float lastAngle = speedToAngle(lastSpeed);
        float angle = speedToAngle(speed);
        // Animates from the angle of the previous speed to the new one over 500 ms, so the needle
        // moves instead of jumping.
        rotationAnimator = ObjectAnimator.ofFloat(pointerImage, "rotation", lastAngle, angle);
        rotationAnimator.setDuration(500);
        rotationAnimator.setRepeatCount(0);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
        // Saved after the animation starts so the next call begins from this angle.
        lastSpeed = speed;
    }

    /**
     * Maps K/s to a needle angle in degrees, with a different slope for each band.
     */
    private long speedToAngle(long speed) {
        long angle = 0;
        if (speed >= 0 && speed < 50) {
            // Example: 20 K/s gives (long) 18.0 - 70 = -52.
            angle = (long) (speed * 0.9) - 70;
        } else if (speed >= 50 && speed < 150) {
            // Example: 100 K/s gives (long) 25.0 - 25 = 0, the unrotated position.
            angle = (long) ((speed - 50) * 0.5) - 25;
        } else if (speed >= 150 && speed < 200) {
            angle = (long) (20 + (speed - 150) * 1);
        } else if (speed >= 200 && speed < 1024) {
            // Example: 500 K/s gives (long) (70 + 16.5) = 86.
            angle = (long) (70 + (speed - 200) * 0.055);
        } else if (speed >= 1024) {
            // Example: 2048 K/s gives (long) (110 + 4.608) = 114.
            angle = (long) (110 + (speed - 1024) * 0.0045);
        }
        // Negative speeds match no band and give 0.
        return angle;
    }
}
