/*
 * Decides whether to show the Wi-Fi pop-up; the check passes only when the current Wi-Fi info
 * exists and WifiUtil accepts its SSID.
 */
package app.push;

import android.net.wifi.WifiInfo;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.mgr.NetWiFiManager;
import com.ixvidex.security.pop.checker.BasePopChecker;

import org.dragonboy.alog.ALog;

public class WifiChecker extends BasePopChecker {
    public WifiChecker(IPopChecker checker){
        super(checker);
    }

    @Override
    public String getPopKey() {
        return PopTypeKeys.wifiFondPop;
    }

    @Override
    protected CheckerState runCheck() {
        WifiInfo accessPoint = NetWiFiManager.getInstance(MyApp.getContext()).getWifiInfo();
        if(accessPoint == null){
            ALog.d("BasePopChecker", Log.VERBOSE , "invalid accessPoint");
            return CheckerState.FAILED;
        }

        if(!WifiUtil.isValidSsid(accessPoint.getSSID())){
            ALog.d("BasePopChecker", Log.VERBOSE , "invalid ssid" + accessPoint.getSSID());
            return CheckerState.FAILED;
        }

        return CheckerState.SUCESS;
    }

  @Override
  public PopDialog createPop(){
      // The Wi-Fi info is read again here rather than kept from runCheck, so the dialog reflects
      // the connection at display time, which may differ from the one checked.
      WifiInfo accessPoint = NetWiFiManager.getInstance(MyApp.getContext()).getWifiInfo();
      return new WifiPopDialog(MyApp.getContext(), accessPoint);
  }
}
