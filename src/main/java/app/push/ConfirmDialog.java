/*
 * Two-button confirm dialog without a title bar; the cancel and ok buttons each close it and then
 * call onCancel or onConfirm on the callback given to setCallback.
 */
package app.push;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ixvidex.security.R;

/**
 * Asks the user to confirm; each button closes the dialog and tells the callback.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmCallback {
        void onCancel();

        void onConfirm();
    }

    private ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The field is read at click time, so a callback set after construction still
                // hears the tap; with none set, the tap just closes the dialog.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }
}
