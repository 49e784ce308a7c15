/*
 * Decides whether to show the low-battery pop-up and gathers the apps to list in it. runCheck
 * fails at once when the level is above the configured limit. Otherwise it starts an app scan and
 * returns DELAY, and the scan callback collectBatteryApps fills batteryApps and reports the
 * result. createPop reads the battery level again when it builds the dialog.
 */
package app.push;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.entity.BatteryBean;
import com.ixvidex.security.pop.BatteryPop;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.ArrayList;
import java.util.List;

import org.dragonboy.alog.ALog;

public class BatteryChecker extends BasePopChecker {
    List<BatteryBean> batteryApps;

    public BatteryChecker(BasePopChecker.IPopChecker checker) {
        super(checker);
    }

    @Override
    public String getPopKey() {
        return PopTypeKeys.lowPowerPop;
    }

    @Override
    protected CheckerState runCheck() {
        // The level is scaled by 100 to a percentage, so 0.15 becomes 15, and a value equal to the
        // configured limit still passes.
        float curPower = BatteryLevelProvider.getInstance(MyApp.getContext()).getBatteryLevel()*100;
        if(curPower > AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getGlobRule().battery){
            ALog.d("BasePopChecker", Log.VERBOSE , " current battery:" + curPower +" need less than :"  + AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getGlobRule().battery);
            return CheckerState.FAILED;
        }

        //start scan batter apps
        BatteryUtil.scanApps(MyApp.getContext(),new BatteryUtil.ScanCallback() {
            @Override
            public void callback(List<RunningApp> unUseAppInfos) {
                collectBatteryApps(unUseAppInfos);
            }
        });
        return CheckerState.DELAY;
    }

    /**
     * Keeps only apps that are still installed, each marked as selected. An exception for one app
     * is printed and skipped so the rest are still processed, and results are appended to any held
     * from an earlier run.
     */
    public void collectBatteryApps(List<RunningApp> unUseAppInfos){
        if(batteryApps == null){
            batteryApps = new ArrayList<>();
        }
        for(RunningApp info : unUseAppInfos) {
            try{
                if (PackageIconUtil.isAppInstalled(MyApp.getContext(), info.getPackageName())) {
                    BatteryBean bb = new BatteryBean();
                    bb.setPackageName(info.getPackageName());
                    bb.setAppName(info.getAppName());
                    Drawable icon= PackageIconUtil.getAppIcon(MyApp.getContext(), info.getPackageName());
                    bb.setAppIcon(icon);
                    bb.setSelected(true);
                    batteryApps.add(bb);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(batteryApps.size() <=0){
            onCheckFailed();
        }else{
            onCheckSuccess();
        }
    }

    @Override
    public PopDialog createPop(){
        float curPower = BatteryLevelProvider.getInstance(MyApp.getContext()).getBatteryLevel()*100;
        // Concatenating the float gives text such as "15.0%".
        return new BatteryPop(MyApp.getContext(), "" + curPower + "%", batteryApps);
    }
}
