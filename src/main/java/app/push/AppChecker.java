/*
 * Offers the pop-up for an installed app named by package; the check only tests that a name is
 * present, and createPop loads that app's details for the security dialog.
 */
package app.push;

import android.text.TextUtils;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.pop.checker.BasePopChecker;
import com.dr.avl.entity.info.AppInfo;

public class AppChecker extends BasePopChecker {
    String packageName;

    public AppChecker(BasePopChecker.IPopChecker popChecker, String packageName) {
        super(popChecker);
        this.packageName = packageName;
    }

    @Override
    public String getPopKey() {
       return BasePopChecker.PopTypeKeys.appInstalledPop;
    }

    @Override
    protected CheckerState runCheck() {
        // Null and empty names both fail; any other string passes without checking that the
        // package exists.
        if(TextUtils.isEmpty(packageName))
        return CheckerState.FAILED;
        else
            return CheckerState.SUCESS;
    }

   @Override
   public PopDialog createPop(){
       AppInfo info = AppInfoLoader.loadAppInfo(MyApp.getContext(), packageName);
       return new SecurityPopDialog(MyApp.getContext(), info);
   }
}
