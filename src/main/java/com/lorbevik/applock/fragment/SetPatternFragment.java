/*
 * Runs the two-step pattern setup: LockPatternView reports each finished drawing to
 * onPatternDetected, which keeps the first pattern of at least four dots and compares the next
 * drawing with it. A match stores the pattern through PreferenceManager under the pattern mode and
 * tells the host activity, which must implement IOnPassWordCallBack. A mismatch adds to an error
 * count, and resetPattern forgets the first pattern so setup can start over.
 */
package com.lorbevik.applock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.Iterface.IOnPassWordCallBack;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.view.LockPatternView;

/**
 * Draw a new pattern twice (at least 4 dots); when both match it is saved as the password.
 */
public class SetPatternFragment extends Fragment implements LockPatternView.OnPatternListener {
    /**
     * From the fifth mismatched confirmation on, the host is told through onErrorToMore;
     * resetPattern leaves this count as it is.
     */
    private static final int MAX_ERRORS = 5;
    private TextView hint;
    private LockPatternView patternView;
    /**
     * The first drawing; null means the next valid drawing becomes the first one.
     */
    private String first;
    private int errors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locker_fragment_set_pattern, container, false);
        hint = view.findViewById(R.id.tv_set_hint);
        patternView = view.findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        // The hint is set by now, so this shows the draw prompt and clears the grid; before the
        // view exists resetPattern only forgets the first pattern.
        resetPattern();
        return view;
    }

    @Override
    public void onPatternDetected(String pattern) {
        // The cast throws ClassCastException if the activity does not implement the callback.
        IOnPassWordCallBack host = (IOnPassWordCallBack) getActivity();
        // The grid is cleared on every result, so the next drawing starts empty whichever branch
        // runs.
        patternView.clearPattern();
        // A pattern has one digit per dot, so its length counts dots: "012" is rejected and does
        // not become the first pattern.
        if (pattern.length() < 4) {
            hint.setText(R.string.set_pattern_too_short);
        } else if (first == null) {
            first = pattern;
            hint.setText(R.string.set_pattern_again);
            host.onEnterConfirmState();
        } else if (first.equals(pattern)) {
            PreferenceManager.getInstance().setPassword(Constant.LOCK_TYPE.PATTERN.ordinal(), pattern);
            host.onPwdCorrect();
        } else {
            hint.setText(R.string.set_pwd_mismatch);
            host.onPwdError();
            if (++errors >= MAX_ERRORS) {
                host.onErrorToMore();
            }
        }
    }

    public void resetPattern() {
        first = null;
        if (hint != null) {
            hint.setText(R.string.set_pattern_draw);
            patternView.clearPattern();
        }
    }
}
