package app.push;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity;

/**
 * A small dialog with a spinner and a text. As a transfer dialog (made with a process type) it
 * shows a job's result text for a moment and then dismisses itself, which is what lets the
 * result page go on. Through the static show/dismissShown it is the loading dialog of a screen
 * that waits for its list.
 */
public class LoadingDialog extends Dialog {
    /**
     * How long the transfer dialog stays up.
     */
    static final long TRANSFER_TIME = 1500;

    private static LoadingDialog sShown;

    private final AppEntity.ProcessType type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public LoadingDialog(Context context, AppEntity.ProcessType type, String content) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_text)).setText(content);
    }

    @Override
    public void show() {
        super.show();
        if (type != null) {
            handler.postDelayed(autoDismiss, TRANSFER_TIME);
        }
    }

    /**
     * Drops the pending self-dismiss and closes the dialog; for the screen's onDestroy.
     */
    public void release() {
        handler.removeCallbacks(autoDismiss);
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Shows a loading dialog with the text, in place of one shown before.
     */
    public static void show(Context context, String text) {
        dismissShown();
        sShown = new LoadingDialog(context, null, text);
        sShown.setCancelable(false);
        sShown.show();
    }

    /**
     * Closes the loading dialog that show(Context, String) opened, if it is still up.
     */
    public static void dismissShown() {
        if (sShown != null && sShown.isShowing()) {
            sShown.dismiss();
        }
        sShown = null;
    }
}
