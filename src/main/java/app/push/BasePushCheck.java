/*
 * Shared gate and dispatch step for the push checks that extend it. canCheck decides in order: the
 * global PushGate, then a per-user switch from ScanManager for five named keys, then the
 * configured rule for the key (its open flag and daily count). dispatch hands a message to
 * PushDispatcher and stores the current time under "check_" plus the key. Subclasses read that
 * stored time back as their last check.
 */
package app.push;

import android.text.TextUtils;
import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.mgr.ScanManager;

import org.dragonboy.alog.ALog;

public abstract class BasePushCheck implements PushCheck {

    /**
     * For example, the key PUSH_LOW_POWER gives check_PUSH_LOW_POWER.
     */
    protected String getCheckKey() {
        return "check_"+getKey();
    }

    protected void dispatch(PushMessage message) {
        // A null message is ignored and leaves the stored time unchanged; otherwise the time is
        // written after the dispatcher call.
        if(message!=null){
            PushDispatcher.getInstance(MyApp.getContext()).dispatch(message);
            SpHelper.setLong(MyApp.getContext(), getCheckKey(), System.currentTimeMillis());
        }
    }

    protected boolean canCheck(){
        if (!PushGate.isAllowed(MyApp.getContext())){
            return false;
        }
        String key=getKey();
        ALog.d("PushManager",Log.VERBOSE,"check:"+key);

        // Keys are compared ignoring case. An empty or null key skips the user-switch step and
        // goes straight to the rule lookup.
        if(!TextUtils.isEmpty(key)){
            boolean userEnable=true;
            if(key.equalsIgnoreCase("PUSH_PRIVATE_CLEAN")){
                if(!ScanManager.getInstance().isPrivacyPushEnabled()){
                    userEnable=false;
                }
            }else if(key.equalsIgnoreCase("PUSH_JUNK_FOND")){
                if(!ScanManager.getInstance().isJunkPushEnabled()){
                    userEnable=false;
                }
            }else if(key.equalsIgnoreCase("PUSH_LOW_POWER")){
                if(!ScanManager.getInstance().isBatteryPushEnabled()){
                    userEnable=false;
                }
            }else if(key.equalsIgnoreCase("PUSH_MEMORY_CLEAN")){
                if(!ScanManager.getInstance().isMemoryPushEnabled()){
                    userEnable=false;
                }
            }else if(key.equalsIgnoreCase("PUSH_RISK_FOND")){
                if(!ScanManager.getInstance().isRiskPushEnabled()){
                    userEnable=false;
                }
            }
            if(!userEnable){
                ALog.d("PushManager",Log.VERBOSE," user off :"+key);
                return false;
            }

        }

        // With no rule for the key, the check is allowed.
        PushConfig.PushRuleItem rule = AdConfigLoader.getInstance(MyApp.getContext()).getPushConfig().getRule(key);
        if(rule!=null){
            if(!rule.isOpen()){
                return false;
            }
            int pushCount=PushMessage.getPushCount(MyApp.getContext(),rule);
            int dailyPushNum=rule.getDailyTimes();
            // A daily limit of 0 or less means no limit. For example, a limit of 3 with 3 pushes
            // already counted refuses.
            if(dailyPushNum>0&& pushCount>=dailyPushNum){
                ALog.d("PushManager",Log.VERBOSE,"can not check pushNum exceed:"+key+" "+pushCount);
                return false;
            }
            long now=System.currentTimeMillis();
            long checkTime=SpHelper.getLong(MyApp.getContext(), getCheckKey(), 0);
            // On the first call with no stored time, now is stored, so the interval comparison
            // below starts from this moment.
            if(checkTime<=0){
                checkTime=System.currentTimeMillis();
                SpHelper.setLong(MyApp.getContext(), getCheckKey(), checkTime);
            }

            // 间隔未到时只记录日志，不拦截
            if(checkTime+rule.getCheckInterval()*1000L > now){
                // For example, with an interval of 3600 seconds and a check stored 10 minutes ago,
                // 3600000 ms have not yet passed, so this logs, yet true is still returned.
                ALog.d("PushManager",Log.VERBOSE,"check time limit:"
                        +getKey()
                        +checkTime
                        +" interval:"+rule.getCheckInterval()
                        +" now:"+now);
            }
            return true;
        }
        return true;
    }
}
