/*
 * Maps a pop-up type key to the checker that decides whether that pop-up should appear, passing
 * the callback through unchanged.
 */
package app.push;

import com.ixvidex.security.pop.checker.BasePopChecker;

public class CheckerFactory {
    /**
     * Keys match case-insensitively; an unrecognised key yields null, and a null key throws
     * NullPointerException. No branch creates AppChecker, which needs a package name this method
     * does not take.
     */
    public BasePopChecker create(String type, BasePopChecker.IPopChecker callback){
        BasePopChecker checker = null;
        if(type.equalsIgnoreCase(BasePopChecker.PopTypeKeys.lowPowerPop)){
            checker = new BatteryChecker(callback);
        }else if(type.equalsIgnoreCase(BasePopChecker.PopTypeKeys.junkFondPop)){
            checker = new JunkChecker(callback);
        }else if(type.equalsIgnoreCase(BasePopChecker.PopTypeKeys.memoryCleanPop)){
            checker = new MemoryChecker(callback);
        }else if(type.equalsIgnoreCase(BasePopChecker.PopTypeKeys.cpuCoolPop)){
            checker = new CpuChecker(callback);
        }else if(type.equalsIgnoreCase(BasePopChecker.PopTypeKeys.appNotifyClearPop)){
            checker = new NotificationChecker(callback);
        }else if(type.equalsIgnoreCase(BasePopChecker.PopTypeKeys.unuseApkFondPop)){
            checker = new ApkJunkChecker(callback);
        }else if(type.equalsIgnoreCase(BasePopChecker.PopTypeKeys.wifiFondPop)) {
            checker = new WifiChecker(callback);
        }
        return checker;
    }
}
