/*
 * Captures notifications from a configured set of apps, keeps them in a shared history list,
 * cancels the originals and posts one summary notification with a count and up to five app icons.
 * onCreate restores saved history into HistoryStore and queues two handler messages: one registers
 * the local broadcast receiver and one sweeps notifications already on screen. Every capture
 * passes isFiltered first, then recordNotification updates the list and persists the bean through
 * NotiyfMonitorIntentService, and dismissNotification removes the original. Other components
 * change the history through the local broadcasts that historyReceiver handles, and most of those
 * paths end in showCleanNotification, which redraws or cancels the summary.
 */
package org.nt.notifylib.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.ixvidex.security.R;
import app.push.ExtraKeys;
import app.push.HistoryLoader;
import app.push.FilterManager;
import app.push.SdkChecker;
import app.push.SettingsStore;
import app.push.NotificationStatsReporter;
import app.push.HistoryStore;
import app.push.BitmapUtils;
import app.push.PostTimeComparator;
import app.push.HistoryOrderComparator;
import app.push.NotifyCleanerLog;

import org.nt.notifylib.activity.NewNoticesSdkCleanAvtivity;
import org.nt.notifylib.activity.NoticesSdkGuideAvtivity;
import org.nt.notifylib.data.HistoryBean;
import org.nt.notifylib.db.NotiyfMonitorIntentService;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class NotificationMonitor extends NotificationListenerService {
	private NotificationManager notificationManager;
	/**
	 * Static and true by default, so filtering is not blocked before onCreate checks the SDK. It
	 * is refreshed in onCreate and on "package_removed", and isFiltered rejects everything while
	 * it is false.
	 */
	private static boolean sdkAvailable = true;
	/**
	 * The handler gets message codes 2 and 1. Registration is queued at 50 ms and the sweep at 100
	 * ms on the same looper, so the receiver is normally registered before the first sweep runs.
	 */
	private final int registerReceiverWhat = 2;
	private final int processActiveWhat = 1;
	private final String cancelAction = "com.example.cancel.notifi";
	private static NotificationMonitor instance;
	public NotificationMonitor() {
	}

	@Override
	public void onCreate() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
      return;
		super.onCreate();
		instance = this;
		log("onCreate");

		// Kept for showCleanNotification. The static cancelCleanNotification fetches its own
		// manager from the Context it is given.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		FilterManager.getInstance().init(getApplicationContext());
        final List<HistoryBean> restoredBeans = new ArrayList<>();
        // loadAll fills a local list that is then appended to the shared list. Anything already in
        // the store stays, and the restored beans go after it.
        HistoryLoader.getInstance(getApplicationContext()).loadAll(restoredBeans);
		HistoryStore.getInstance().getHistoryBeans().addAll(restoredBeans);
        for (int i = 0; i < restoredBeans.size(); i++) {
            log("数据库中获取的historybeen:" + restoredBeans.get(i).packname);
        }
		handler.sendEmptyMessageDelayed(processActiveWhat, 100);
		handler.sendEmptyMessageDelayed(registerReceiverWhat, 50);
		// The SDK check decides at startup whether the summary is drawn from the restored history
		// or removed.
		sdkAvailable = SdkChecker.getInstance().isAvailable(getApplicationContext());
		if (!sdkAvailable) {//sdk不可用
			cancelCleanNotification(this);
		} else {
			showCleanNotification();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		log("onDestroy");
		// Drops any pending sweep or registration message, so nothing touches the service after it
		// is destroyed.
		handler.removeCallbacksAndMessages(null);
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(historyReceiver);

	}
	@Override
	public void onNotificationPosted(StatusBarNotification statusBarNotification) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
      return;
    // Order matters: the bean is recorded before "notificition.come" is sent so receivers read the
    // updated list, the summary is redrawn, and only then is the original cancelled.
    super.onNotificationPosted(statusBarNotification);
		if (!isFiltered(statusBarNotification)) {
			log("onNotificationPosted 通知没有被过滤");
			log("onNotificationPosted=====" + statusBarNotification.getPackageName());
			recordNotification(statusBarNotification);
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("notificition.come"));
			showCleanNotification();
			dismissNotification(statusBarNotification);

		}
	}

	@Override
	public void onListenerConnected() {
		super.onListenerConnected();
		// Sent as a global broadcast through the application context, unlike the local broadcasts
		// used elsewhere in this class.
		Intent intent = new Intent("Notification_Aggregate_open");
		getApplicationContext().sendBroadcast(intent);
		log("onListenerConnected");
		// The guide opens at most once: the flag is cleared right after startActivity.
		// FLAG_ACTIVITY_NEW_TASK is needed because a service has no task of its own to start the
		// activity in.
		if (SettingsStore.shouldShowGuide(getApplicationContext())) {
			Intent guideIntent = new Intent(getApplicationContext(), NoticesSdkGuideAvtivity.class);
			guideIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			guideIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			guideIntent.putExtra("label", HistoryStore.LABEL);
			startActivity(guideIntent);
			SettingsStore.setShowGuide(getApplicationContext(), false);
		}
	}

	// 将bean压入列表
	private void recordNotification(
			StatusBarNotification statusBarNotification) {

		// Turns one notification into a history bean. Content prefers the ticker text, then
		// EXTRA_TEXT, then "". For example, ticker null and text "hi" gives "hi". A bean that
		// matches by id and package keeps its icon, tag and key, and only its time, intent, title
		// and content are refreshed. A new bean goes in at index 0, and then the whole list is
		// re-sorted.
		log("setNotificationData");
		// 数据
		String pack = statusBarNotification.getPackageName();
		ApplicationInfo ai = null;

		try {
			// A failed lookup is ignored. The bean then has no icon and a null packname, so
			// findHistoryBean, which compares with pack.equals, never matches it on a later
			// posting.
			ai = getPackageManager().getApplicationInfo(pack, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		Notification notification = statusBarNotification.getNotification();
		Bundle extras = notification.extras;
		int id = statusBarNotification.getId();
		// Objects.toString with a null default gives null when the title extra is absent, instead
		// of the string "null".
		String notificationTitle = Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null);

		String content = null;
		if (statusBarNotification.getNotification().tickerText != null) {

			content = statusBarNotification.getNotification().tickerText.toString();
		}
		String notificationMessage = Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null);
		if (content == null || content.isEmpty()) {
			if (notificationMessage != null && !notificationMessage.isEmpty()) {
				content = notificationMessage;
			} else {
				content = "";
			}

		}
		HistoryBean bean = findHistoryBean(statusBarNotification.getId(), pack);
		log("setNotificationData historyBean create");
		if (bean == null) {
			bean = new HistoryBean();
			if (ai != null) {
				bean.setDrawable(ai.loadIcon(getPackageManager()));
			}
			bean.postTime = statusBarNotification.getPostTime();
			bean.id = id;
			bean.pendingIntent = statusBarNotification.getNotification().contentIntent;// 获取动作
			bean.title = notificationTitle;
			bean.content = content;
			if (ai != null) {
				bean.packname = ai.packageName;
			}
			bean.setTag(statusBarNotification.getTag());
			bean.setType(1);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				bean.setKey(statusBarNotification.getKey());

			}

			HistoryStore.getInstance().getHistoryBeans().add(0, bean);
			log("setNotificationData new historyBean add");
		} else {
			bean.postTime = statusBarNotification.getPostTime();
			bean.pendingIntent = statusBarNotification.getNotification().contentIntent;
			bean.title = notificationTitle;
			bean.content = content;
			log("setNotificationData historyBean update");
		}
		// Persisted before the sort, so the saved bean is the same one that was just created or
		// updated.
		NotiyfMonitorIntentService.save(getApplicationContext(), bean);
		Collections.sort(HistoryStore.getInstance().getHistoryBeans(), new PostTimeComparator());
		log("setNotificationData getHistoryBeanArrayList sort");

	}
	/**
	 * Handles the local broadcasts that change history from elsewhere in the app. Each branch
	 * changes the database and the in-memory list together, then redraws the summary or cancels
	 * it.
	 */
	private BroadcastReceiver historyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case "history_bean_list_update":
					boolean isAddList = intent.getExtras().getBoolean("is_add_historybean");
					String packageNameUpdate = intent.getExtras().getString("update_pack_name");
					// true re-imports this package's active notifications and then cancels them
					// from the bar; false drops the package from storage and memory.
					if (isAddList) {
						addHistoryBeansForPackage(packageNameUpdate);
						removeNotificationsForPackage(packageNameUpdate);
					} else {
						NotiyfMonitorIntentService.deleteByPackage(context, packageNameUpdate);
						HistoryStore.getInstance().removeByPackage(packageNameUpdate);
						showCleanNotification();
					}
					break;
				case "setting_switch_update":
					if (SettingsStore.isCleanNotificationOn(context)) {    //打开显示清理通知栏的情况
						// Turning the switch on re-runs the active sweep after 100 ms rather than
						// waiting for new postings.
						handler.sendEmptyMessageDelayed(processActiveWhat, 100);
					} else {    //关闭显示清理通知栏的情况
						NotiyfMonitorIntentService.deleteAll(context);
						HistoryStore.getBeans().clear();
						// Turning the switch off wipes all history and removes the summary.
						// isFiltered then rejects new postings while the setting stays off.
						cancelCleanNotification(getApplicationContext());
					}
					break;
				case "notification_clean":
					HistoryStore.getBeans().clear();
					NotiyfMonitorIntentService.deleteAll(context);
					// With the list now empty, showCleanNotification takes its len == 0 branch and
					// cancels the summary.
					showCleanNotification();
					break;
				case "notification_cancle_by_id":
					int id = intent.getExtras().getInt("notification_id");
					String packageName = intent.getExtras().getString("update_pack_name");
					log("cancel_by_id======id==" + id + "packageName===" + packageName);
					// Matches on both package and id, the same pair findHistoryBean uses, so equal
					// ids from other packages are kept.
					NotiyfMonitorIntentService.deleteById(context, packageName, id);
					HistoryStore.getInstance().removeById(id, packageName);
					showCleanNotification();
					break;
				case "package_removed":
					// SDK availability is checked again first, because the removed package can
					// change what SdkChecker reports.
					sdkAvailable = SdkChecker.getInstance().isAvailable(context);
					String packName = intent.getExtras().getString("packagename", null);
					if (packName != null) {
						NotiyfMonitorIntentService.deleteByPackage(context, packName);
						HistoryStore.getInstance().removeByPackage(packName);
						showCleanNotification();
					}
					break;
			}
		}

	};

  /**
   * Created with the no-argument constructor during service construction, so it runs on the main
   * thread's looper alongside the listener callbacks.
   */
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case processActiveWhat:
          try {
            // Sweeps notifications already on screen when the service starts or the setting is
            // switched on. One "notificition.come" broadcast and one summary redraw follow the
            // loop, and only when the array is non-empty.
            StatusBarNotification[] statusBarNotifications = getActiveNotifications();
            if (statusBarNotifications.length != 0) {
              for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                if (!isFiltered(statusBarNotification)) {
                  recordNotification(statusBarNotification);
                  dismissNotification(statusBarNotification);
                }
              }
              LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("notificition.come"));
              showCleanNotification();
            }
          } catch (Exception e) {
          }
          break;
        case registerReceiverWhat:
          LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
          IntentFilter intentFilter = new IntentFilter();
          intentFilter.addAction("history_bean_list_update");
          intentFilter.addAction("setting_switch_update");
          intentFilter.addAction("package_removed");
          intentFilter.addAction("notification_clean");
          intentFilter.addAction("notification_cancle_by_id");
          // Registration is deferred to this message, and onDestroy unregisters the same receiver.
          localBroadcastManager.registerReceiver(historyReceiver, intentFilter);
          break;
      }
    }
  };


	/**
	 * 移除通知
	 *
	 * @param sbn
	 */
	private void dismissNotification(StatusBarNotification sbn) {
		log("cancleNoti");
		// API 21 and later cancel by key. Older releases use the package, tag and id form of
		// cancelNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cancelNotification(sbn.getKey());
			log("cancleNoti Build.VERSION.SDK_INT >= 21 ");
		} else {
			cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
			log("cancleNoti Build.VERSION.SDK_INT < 21");
		}

	}

	/**
	 * Returns true when the notification must be left alone. The checks run in order: SDK
	 * available, clean setting on, clearable, package in the monitored list, and not this app's
	 * own package.
	 */
	private boolean isFiltered(StatusBarNotification statusBarNotification) {

		log("isFilter====" + statusBarNotification.getPackageName() + "  过滤条件判断：statusBarNotification.isClearable()->" + statusBarNotification.isClearable() + " statusBarNotification.isOngoing()->" + statusBarNotification.isOngoing());
		if (!sdkAvailable) {
			log("isFilter sdk不可用");
			return true;//sdk不可用
		}
		if (!SettingsStore.isCleanNotificationOn(this)) {
			log("isFilter 通知设置没有打开");
			return true;//通知设置没有打开
		}
		// The summary itself is posted with FLAG_NO_CLEAR, so this check keeps the service from
		// capturing its own notification.
		if (!statusBarNotification.isClearable()) {
			log("isFilter 通知是不能清除的");
			return true;//通知是不能清除的
		}
    // title and shownText are only used for the log line below. Bundle.getString returns null when
    // the extra is a non-String CharSequence.
    String title, text = null;
    Bundle extras = statusBarNotification.getNotification().extras;
    title = extras.getString(Notification.EXTRA_TITLE);
    text = extras.getString(Notification.EXTRA_TEXT);
    String shownText = null;
    if (statusBarNotification.getNotification().tickerText != null) {

      shownText = statusBarNotification.getNotification().tickerText.toString();
    }
    if (shownText == null || shownText.isEmpty()) {
      if (text != null && !text.isEmpty()) {
        shownText = text;
      } else {
        shownText = "";
      }

    }
		log("tilte===" + (title == null ? "____" : title) + ",,,,,text====" + (shownText == null ? "____" : shownText));

		String packageName = statusBarNotification.getPackageName();
		// Membership is exact and case-sensitive, so only packages named in the monitored list
		// pass.
		ArrayList<String> filterPackageName = FilterManager.getInstance().getMonitoredPackages(getApplicationContext());
		try {
			if (!filterPackageName.contains(packageName)) {
				return true;
			} else if (getApplicationInfo().packageName.equalsIgnoreCase(packageName)) {

				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Matches the first bean with the same id from the same package, ignoring tag, so equal ids
	 * from two packages keep two beans.
	 */
	private HistoryBean findHistoryBean(int id, String pack) {
		for (int i = 0; i < HistoryStore.getBeans().size(); i++) {
			final HistoryBean listItem = HistoryStore.getInstance().getHistoryBeans().get(i);
			if (id == listItem.id && pack.equals(listItem.packname)) {
				return listItem;
			}
		}
		return null;
	}

	/**
	 * Static and shared with cancelCleanNotification. A call with an empty list reports, then
	 * cancelCleanNotification clears the flag, so the next call reports again.
	 */
	private static boolean statsReported = false;

	public void showCleanNotification() {
		if (!statsReported) {
			NotificationStatsReporter.report("app_notificationcleaner_on_notification", "0", null);
			statsReported = true;
		}
		// Sorted before reading, because the icon slots show the first five beans in this order.
		Collections.sort(HistoryStore.getBeans(), new HistoryOrderComparator());
		log("showNotification___arrays==" + Arrays.toString(HistoryStore.getBeans().toArray()));
		Notification.Builder builder = new Notification.Builder(getApplicationContext());
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_layout);
		List<HistoryBean> arrays = HistoryStore.getBeans();
		// An empty list cancels the summary instead of posting one with a count of 0.
		int len = arrays == null ? 0 : arrays.size();
		if (len == 0) {
			cancelCleanNotification(this);
		} else {
			remoteViews.setTextViewText(R.id.remote_view_button, String.format(getApplicationContext().getResources().getString(R.string.remote_view_clean)));
			remoteViews.setTextViewText(R.id.remote_view_title_container, String.format(getApplicationContext().getResources().getString(R.string.remote_view_title_text), ":"));
			remoteViews.setTextViewText(R.id.remote_view_textview, String.valueOf(len));
			// Cases 1 to 5 fill exactly len icon slots and hide the rest and the overflow view.
			// For example, len 3 shows images 1 to 3 and hides 4, 5 and the overflow view.
			switch (len) {
				case 1:
					remoteViews.setImageViewBitmap(R.id.remote_view_image1, BitmapUtils.drawableToBitmap(arrays.get(0).getDrawable(getApplicationContext())));
					remoteViews.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image2, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image3, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image4, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image5, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image_last, View.GONE);
					break;
				case 2:
					remoteViews.setImageViewBitmap(R.id.remote_view_image1, BitmapUtils.drawableToBitmap(arrays.get(0).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image2, BitmapUtils.drawableToBitmap(arrays.get(1).getDrawable(getApplicationContext())));
					remoteViews.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image3, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image4, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image5, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image_last, View.GONE);
					break;
				case 3:
					remoteViews.setImageViewBitmap(R.id.remote_view_image1, BitmapUtils.drawableToBitmap(arrays.get(0).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image2, BitmapUtils.drawableToBitmap(arrays.get(1).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image3, BitmapUtils.drawableToBitmap(arrays.get(2).getDrawable(getApplicationContext())));
					remoteViews.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image3, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image4, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image5, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image_last, View.GONE);
					break;
				case 4:
					remoteViews.setImageViewBitmap(R.id.remote_view_image1, BitmapUtils.drawableToBitmap(arrays.get(0).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image2, BitmapUtils.drawableToBitmap(arrays.get(1).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image3, BitmapUtils.drawableToBitmap(arrays.get(2).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image4, BitmapUtils.drawableToBitmap(arrays.get(3).getDrawable(getApplicationContext())));
					remoteViews.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image3, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image4, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image5, View.GONE);
					remoteViews.setViewVisibility(R.id.remote_view_image_last, View.GONE);
					break;
				case 5:
					remoteViews.setImageViewBitmap(R.id.remote_view_image1, BitmapUtils.drawableToBitmap(arrays.get(0).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image2, BitmapUtils.drawableToBitmap(arrays.get(1).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image3, BitmapUtils.drawableToBitmap(arrays.get(2).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image4, BitmapUtils.drawableToBitmap(arrays.get(3).getDrawable(getApplicationContext())));
					remoteViews.setImageViewBitmap(R.id.remote_view_image5, BitmapUtils.drawableToBitmap(arrays.get(4).getDrawable(getApplicationContext())));
					remoteViews.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image3, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image4, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image5, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.remote_view_image_last, View.GONE);
					break;
			}
			// Above five, the first five icons show along with the overflow view. For len 7 the
			// count text reads "7" and beans 0 to 4 supply the icons.
			if (len > 5) {
				remoteViews.setImageViewBitmap(R.id.remote_view_image1, BitmapUtils.drawableToBitmap(arrays.get(0).getDrawable(getApplicationContext())));
				remoteViews.setImageViewBitmap(R.id.remote_view_image2, BitmapUtils.drawableToBitmap(arrays.get(1).getDrawable(getApplicationContext())));
				remoteViews.setImageViewBitmap(R.id.remote_view_image3, BitmapUtils.drawableToBitmap(arrays.get(2).getDrawable(getApplicationContext())));
				remoteViews.setImageViewBitmap(R.id.remote_view_image4, BitmapUtils.drawableToBitmap(arrays.get(3).getDrawable(getApplicationContext())));
				remoteViews.setImageViewBitmap(R.id.remote_view_image5, BitmapUtils.drawableToBitmap(arrays.get(4).getDrawable(getApplicationContext())));
				remoteViews.setViewVisibility(R.id.remote_view_image1, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.remote_view_image2, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.remote_view_image3, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.remote_view_image4, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.remote_view_image5, View.VISIBLE);
				remoteViews.setViewVisibility(R.id.remote_view_image_last, View.VISIBLE);
			}
            for (int i = 0; i < arrays.size(); i++) {
                log("发送自定义通知时候的historybeen:" + arrays.get(i).packname);
            }
			// This PendingIntent and the content intent below share request code 0 and the same
			// target activity. Extras don't count in intent matching, so FLAG_UPDATE_CURRENT later
			// gives both the extras set below.
			remoteViews.setOnClickPendingIntent(R.id.remote_view_button, PendingIntent.getActivity(getApplicationContext(), 0, new Intent(this, NewNoticesSdkCleanAvtivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
			builder.setTicker("JunkCleanNotification");
			builder.setContentTitle("JunkCleanNotification");
			builder.setContentText("JunkCleanNotification");
			builder.setContent(remoteViews);
			builder.setPriority(Notification.PRIORITY_DEFAULT);
			builder.setOngoing(false);
			builder.setSmallIcon(R.drawable.mnmn_notification_logn);
			Notification notification = builder.build();
			Intent contentIntent = new Intent(this, NewNoticesSdkCleanAvtivity.class);
			contentIntent.putExtra("fromNoti", true);
			contentIntent.putExtra("label", "notification");
			contentIntent.putExtra(ExtraKeys.ENTER_REASON, 100);
			notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.when = System.currentTimeMillis();
			// Assigning the field replaces every flag the builder set, leaving only FLAG_NO_CLEAR,
			// so the summary survives clear-all.
			notification.flags = Notification.FLAG_NO_CLEAR;

			// A fixed id, so each call replaces the previous summary, and cancelCleanNotification
			// removes it by the same id.
			notificationManager.notify(13245, notification);
		}
	}

	public static void cancelCleanNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(13245);
		// Resetting the flag makes the next showCleanNotification send the stats report again.
		statsReported = false;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
		// The platform's default implementation forwards to the one-argument overload, where
		// capture happens.
		super.onNotificationPosted(statusBarNotification, rankingMap);

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification statusBarNotification, RankingMap rankingMap) {
		super.onNotificationRemoved(statusBarNotification, rankingMap);
		// The one-argument overload is empty, so removals, including the ones this class makes,
		// never change the history.
		onNotificationRemoved(statusBarNotification);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
	}

	private void log(String msg) {
		// Every message from this class is logged under the tag "NotificationMonitor".
		NotifyCleanerLog.log("NotificationMonitor", msg);
	}

	// 更新history_bean_list时
	private void addHistoryBeansForPackage(String packName) {
		// Builds a fresh bean for each unfiltered active notification of the package, compared
		// case-insensitively. Beans are appended at the end and persisted one by one. Unlike
		// recordNotification, the title prefers the ticker text and then EXTRA_TITLE, and the
		// content is the raw EXTRA_TEXT, which may be null.
		log("addHistoryBeanList");
		StatusBarNotification[] activeNotifications = null;
		try {
			activeNotifications = getActiveNotifications();

		} catch (Exception e) {
		}
		if (activeNotifications != null) {
			for (int i = 0; i < activeNotifications.length; i++) {
				StatusBarNotification statusBarNotification = activeNotifications[i];
				if (packName.equalsIgnoreCase(statusBarNotification.getPackageName())) {
					if (isFiltered(statusBarNotification))
						continue;
					final HistoryBean bean = new HistoryBean();
					ApplicationInfo ai = null;
					try {
						ai = getPackageManager().getApplicationInfo(statusBarNotification.getPackageName(), 0);

					} catch (PackageManager.NameNotFoundException e) {

					}
					Notification notification = statusBarNotification.getNotification();
					Bundle extras = notification.extras;
					int id = statusBarNotification.getId();
					if (ai != null) {
						bean.setDrawable(ai.loadIcon(getPackageManager()));
					}
					bean.postTime = statusBarNotification.getPostTime();
					bean.id = id;
					bean.pendingIntent = statusBarNotification.getNotification().contentIntent;// 获取动作
					String title = Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null);
					String shownTitle = null;
					if (statusBarNotification.getNotification().tickerText != null) {

						shownTitle = statusBarNotification.getNotification().tickerText.toString();
					}
					if (shownTitle == null || shownTitle.isEmpty()) {
						if (title != null && !title.isEmpty()) {
							shownTitle = title;
						} else {
							shownTitle = "";
						}
					}
					bean.title = shownTitle;
					bean.content = Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null);
					if (ai != null) {
						bean.packname = ai.packageName;
					}
					bean.setTag(statusBarNotification.getTag());
					bean.setType(1);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
						bean.setKey(statusBarNotification.getKey());

					}
					// A bean with neither title nor content is skipped. For example, ticker null,
					// title "A" and text null gives title "A" and is kept.
					if (TextUtils.isEmpty(shownTitle) && TextUtils.isEmpty(bean.content)) {
						continue;
					}
					HistoryStore.getBeans().add(bean);
					NotiyfMonitorIntentService.save(getApplicationContext(), bean);
				}

			}
		}

	}

	//删除系统通知
	private void removeNotificationsForPackage(String packName) {
		// Cancels every active notification of the package without running isFiltered, then
		// redraws the summary. The summary is redrawn only when the active list could be read.
		StatusBarNotification[] activeNotifications = null;
		try {
			activeNotifications = getActiveNotifications();

		} catch (Exception e) {
		}
		if (activeNotifications != null) {
			for (int i = 0; i < activeNotifications.length; i++) {
				StatusBarNotification statusBarNotification = activeNotifications[i];
				if (statusBarNotification.getPackageName().equalsIgnoreCase(packName)) {
					dismissNotification(statusBarNotification);
				}

			}
			showCleanNotification();
		}
	}
}
