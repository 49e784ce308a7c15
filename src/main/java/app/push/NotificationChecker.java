/*
 * Decides whether to show the notification-cleaning pop-up from the number of stored notification
 * history entries. Without notification access the check fails. With at least the configured
 * number of entries, it keeps and sorts the list for createPop.
 */
package app.push;

import android.util.Log;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.pop.NotifyCleanerPop;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.Collections;
import java.util.List;

import org.dragonboy.alog.ALog;
import org.nt.notifylib.data.HistoryBean;

public class NotificationChecker extends  BasePopChecker{
    List<HistoryBean> notifications;
    public NotificationChecker(BasePopChecker.IPopChecker checker){
        super(checker);
    }

    @Override
    public String getPopKey() {
        return BasePopChecker.PopTypeKeys.appNotifyClearPop;
    }

    @Override
    protected CheckerState runCheck() {
        if(!NotificationCleanerUtil.hasPermission(MyApp.getContext())){
            ALog.d("BasePopChecker", Log.VERBOSE , "NotiAggregate has not permision");
            return CheckerState.FAILED;
        }

        List<HistoryBean> msg = HistoryStore.getHistoryList();
        // A null history counts as zero entries.
        int notiCount = msg==null?0:msg.size();

        if(notiCount>=AdConfigLoader.getInstance(MyApp.getContext()).getPopConfig().getGlobRule().maxNoticeNum){
            notifications = msg;
            // notifications refers to the same list the store returned, so this sorts that list in
            // place.
            Collections.sort(notifications, new HistoryOrderComparator()); // 将获取到的列表排序
            return CheckerState.SUCESS;
        }else{
            return CheckerState.FAILED;
        }
    }

    @Override
    public PopDialog createPop() {
        return new NotifyCleanerPop(MyApp.getContext(), notifications);
    }
}
