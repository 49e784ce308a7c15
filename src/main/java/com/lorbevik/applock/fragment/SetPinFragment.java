/*
 * Runs the two-step PIN setup by watching an EditText: each time its text reaches PIN_LENGTH
 * characters, afterTextChanged takes it as one entry and clears the field. The first entry is held
 * until a second arrives. Equal entries are saved through PreferenceManager under the PIN mode and
 * reported to the host activity, which must implement IOnPassWordCallBack; unequal ones add to an
 * error count.
 */
package com.lorbevik.applock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.lorbevik.applock.Iterface.IOnPassWordCallBack;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.mgr.PreferenceManager;

/**
 * Type a new 4-digit PIN twice; when both match it is saved as the password.
 */
public class SetPinFragment extends Fragment implements TextWatcher {
    public static final int PIN_LENGTH = 4;
    private static final int MAX_ERRORS = 5;
    private TextView hint;
    private EditText pinView;
    private String first;
    private int errors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locker_fragment_set_pin, container, false);
        hint = view.findViewById(R.id.tv_set_hint);
        pinView = view.findViewById(R.id.et_pin);
        pinView.addTextChangedListener(this);
        resetPin();
        return view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shorter text is still being typed: "123" waits, "1234" is taken as an entry.
        if (s.length() < PIN_LENGTH) {
            return;
        }
        String pin = s.toString();
        IOnPassWordCallBack host = (IOnPassWordCallBack) getActivity();
        // Clearing the Editable inside afterTextChanged calls the watcher again with empty text,
        // which the length check above returns from.
        s.clear();
        // A null first means this is the first entry; resetPin sets it back to null.
        if (first == null) {
            first = pin;
            hint.setText(R.string.set_pin_again);
            host.onEnterConfirmState();
        } else if (first.equals(pin)) {
            PreferenceManager.getInstance().setPassword(Constant.LOCK_TYPE.PIN.ordinal(), pin);
            host.onPwdCorrect();
        } else {
            hint.setText(R.string.set_pwd_mismatch);
            host.onPwdError();
            // The fifth mismatch and every later one call onErrorToMore, since a match or a reset
            // does not clear the count.
            if (++errors >= MAX_ERRORS) {
                host.onErrorToMore();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void resetPin() {
        first = null;
        if (hint != null) {
            hint.setText(R.string.set_pin_enter);
            pinView.getText().clear();
        }
    }
}
