/*
 * Builds a title-less dialog on the shared dialog_scan_common layout and fills its title and
 * message from the ScanManager singleton, choosing by the type given to the constructor. Any type
 * other than TYPE_JUNK takes the clipboard path, both for the text shown and for what the clean
 * button clears. The listener is read only inside the clean handler, so it can be set any time
 * before the button is tapped.
 */
package com.ixvidex.security.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.mgr.ScanManager;

import java.util.List;

/**
 * Details of the junk (type 0x0B) or the clipboard (type 0x16) found by the scan. Clean clears it
 * through ScanManager and tells the listener.
 */
public class ScanResultDialog extends Dialog {
    public static final int TYPE_JUNK = 0x0B;
    public static final int TYPE_CLIPBOARD = 0x16;

    public interface ProcessData {
        void dataCleaned();
    }

    private final int mType;
    private ProcessData mListener;

    public ScanResultDialog(Context context, int type) {
        super(context);
        mType = type;
    }

    public void setProcessDataListener(ProcessData listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this runs ahead
        // of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_common);
        final ScanManager manager = ScanManager.getInstance();
        TextView title = findViewById(R.id.tv_dialog_title);
        TextView content = findViewById(R.id.tv_dialog_content);
        if (mType == TYPE_JUNK) {
            title.setText(R.string.result_card_garbage);
            content.setText(getContext().getString(R.string.dialog_junk_content,
                    Formatter.formatFileSize(getContext(), manager.getGarbageSize())));
        } else {
            // Only the first clipboard entry is shown; an empty list passes an empty string
            // instead of calling get(0).
            List<String> texts = manager.getClipboardList();
            title.setText(R.string.result_card_clipboard);
            content.setText(getContext().getString(R.string.dialog_clipboard_content,
                    texts.isEmpty() ? "" : texts.get(0)));
        }
        Button clean = findViewById(R.id.btn_dialog_ok);
        clean.setText(R.string.dialog_clean);
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order is clear the manager's data, then tell the listener, then dismiss.
                if (mType == TYPE_JUNK) {
                    manager.clearGarbage();
                } else {
                    manager.clearClipboard();
                }
                if (mListener != null) {
                    mListener.dataCleaned();
                }
                dismiss();
            }
        });
        // Cancel only dismisses; nothing is cleared and the listener is not called.
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
