/*
 * Decides whether to offer a pop-up about leftover APK files. It runs the shared junk scan and
 * picks APK paths out of the scan's third result group. runCheck starts the scan and always
 * answers DELAY, and the verdict comes later from checkApkJunk through onCheckSuccess or
 * onCheckFailed. That happens either in the scan's finish callback or at once when no scan is
 * started. The APK entries found are kept in apkJunkItems, which createPop hands to the dialog, so
 * createPop relies on a successful check having run first.
 */
package app.push;

import android.util.Log;

import com.ixvidex.security.Iface.CleanScanCallBack;
import com.ixvidex.security.MyApp;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.JunkHeadInfo;
import com.ixvidex.security.mgr.ScanManager;
import com.ixvidex.security.pop.UnUseApkPop;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.ArrayList;
import java.util.List;

import org.dragonboy.alog.ALog;

public class ApkJunkChecker extends BasePopChecker {
    private CleanSpaceManager junkScanner;
    /**
     * Created on first use and never cleared, so a second check on the same instance appends to
     * the entries found by the first.
     */
    List<JunkInfo> apkJunkItems;

    public ApkJunkChecker(BasePopChecker.IPopChecker checker) {
        super(checker);
    }

    @Override
    public String getPopKey() {
        return PopTypeKeys.unuseApkFondPop;
    }

    @Override
    protected CheckerState runCheck() {
        ScanManager.getInstance().setProcessType(AppEntity.ProcessType.CLEAN);
        if (junkScanner == null) {
            junkScanner = CleanSpaceManager.getInstance();
        }

        // When startScan returns false no callback is registered, so the else branch evaluates
        // whatever junk list the manager already holds.
        if (junkScanner.startScan(new CleanScanCallBack() {
            @Override
            public void onScanFileChange(String s) {
            }

            @Override
            public void onAllFinish() {
                checkApkJunk();
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onScanStart() {
            }
        })) {
            return CheckerState.DELAY;
        } else  {
          checkApkJunk();
            return CheckerState.DELAY;
        }
    }

    void checkApkJunk(){
        List<JunkHeadInfo> junks = junkScanner.getJunkList() ;
        if(junks == null || junks.size() <=0){
            ALog.d("BasePopChecker", Log.VERBOSE , "no junk");
            onCheckFailed();
        }else {
            if (junks.size() < 3){
                ALog.d("BasePopChecker", Log.VERBOSE , "no apk junk");
                onCheckFailed();
            } else {
                // The APK group is taken by position at index 2, which is why lists with fewer
                // than three groups are rejected above.
                JunkHeadInfo apkJunks = junks.get(2);
                if (apkJunks == null || apkJunks.junkInfoList == null || apkJunks.junkInfoList.size() <= 0){
                    ALog.d("BasePopChecker", Log.VERBOSE , "junk is null");
                    onCheckFailed();
                } else {
                    if(apkJunkItems == null){
                        apkJunkItems = new ArrayList<>();
                    }
                    for (JunkInfo junkInfo : apkJunks.junkInfoList){
                        // Only entries whose path ApkFileUtil accepts are kept; a group holding no
                        // APK paths ends in onCheckFailed.
                        if(ApkFileUtil.isApk(junkInfo.getPath())){
                            ALog.d("BasePopChecker", Log.VERBOSE , "apk is fond :" + junkInfo.getName() +"  "  + junkInfo.getSize());
                            apkJunkItems.add(junkInfo);
                        }
                    }

                    if(apkJunkItems == null || apkJunkItems.size() <= 0){
                        onCheckFailed();
                    } else {
                        onCheckSuccess();
                    }
                }
            }
        }
    }

    @Override
    public PopDialog createPop() {
        return new UnUseApkPop(MyApp.getContext(), apkJunkItems);
    }
}
