package com.ixvidex.security.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.mgr.ScanManagerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.push.EarlyInit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanResultDialogTest {

    @Test
    public void cleanEmptiesTheClipboardTheScanFound() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EarlyInit.init(activity);
        ScanManager.init(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "my password"));
        ScanManagerTest.runScan(new ArrayList<String>());
        final boolean[] cleaned = {false};

        ScanResultDialog dialog = new ScanResultDialog(activity, ScanResultDialog.TYPE_CLIPBOARD);
        dialog.setProcessDataListener(new ScanResultDialog.ProcessData() {
            public void dataCleaned() {
                cleaned[0] = true;
            }
        });
        dialog.show();
        assertEquals("The clipboard holds: my password",
                ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_ok).performClick();

        assertTrue(cleaned[0]);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!ScanManager.getInstance().hasClipboardRisk());
        assertEquals(1, ScanManager.getInstance().getScanResult().clipboard);
    }
}
