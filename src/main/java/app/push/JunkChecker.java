/*
 * Decides whether to show the junk-cleaning pop-up from the total size the shared junk scan finds.
 * runCheck starts the scan and returns DELAY. The finish callback sums the groups, stores the
 * formatted size and reports success or failure. If no scan is started the check fails, and
 * createPop reads the junk list again for the dialog.
 */
package app.push;

import com.ixvidex.security.Iface.CleanScanCallBack;
import com.ixvidex.security.MyApp;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.JunkHeadInfo;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.pop.JunkCleanPop;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.List;

public class JunkChecker extends BasePopChecker {
    private CleanSpaceManager junkScanner;
    private String junkSizeText;

    public JunkChecker(BasePopChecker.IPopChecker checker) {
        super(checker);
    }

    @Override
    public String getPopKey() {
        return PopTypeKeys.junkFondPop;
    }

    @Override
    protected CheckerState runCheck() {
        ScanManager.getInstance().setProcessType(AppEntity.ProcessType.CLEAN);
        if (junkScanner == null) {
            junkScanner = CleanSpaceManager.getInstance();
        }

        if (junkScanner.startScan(new CleanScanCallBack() {
            @Override
            public void onScanFileChange(String s) {
            }

            @Override
            public void onAllFinish() {
                long junkSize = 0;
                List<JunkHeadInfo> junks = junkScanner.getJunkList();
                for (JunkHeadInfo info : junks) {
                    junkSize += info.getTotal();
                }
                junkSizeText = AppUtils.formatSize(junkSize);
                // Bytes are converted to megabytes, so 157286400 / 1048576 = 150, and a total
                // equal to the configured junkSize passes.
                float totalMb = junkSize / (1024 * 1024 * 1f);
                if (totalMb >= AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getGlobRule().junkSize) {
                    onCheckSuccess();
                } else {
                    onCheckFailed();
                }
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onScanStart() {
            }
        })) {
            return CheckerState.DELAY;
        } else {
            // Unlike ApkJunkChecker, a scan that does not start fails here instead of reusing the
            // list already held.
            return CheckerState.FAILED;
        }
    }

    @Override
    public PopDialog createPop() {
        return new JunkCleanPop(MyApp.getContext(), junkSizeText, junkScanner.getJunkList());
    }
}
