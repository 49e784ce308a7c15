/*
 * Keeps one shared record of the Wi-Fi network the device is joining or has joined, and updates it
 * from system Wi-Fi broadcasts. The constructor registers a receiver for four Wi-Fi actions, and
 * each broadcast goes to a handler that resets or updates the shared ConnectAccessPoint. The
 * connected flag lets supplicant updates through only while no link is up. When a new connection
 * comes up, the handler loads the current WifiInfo, records the start time and a traffic baseline,
 * and asks PopViewManager to check the Wi-Fi pop. getConnectAccessPoint refreshes the same record
 * on demand and resets it when location is off or the info is invalid.
 */
package com.ixvidex.security.mgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AccessPoint;
import com.ixvidex.security.entity.ConnectAccessPoint;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;
import app.push.LocationUtil;
import app.push.Logger;
import app.push.PopViewManager;
import app.push.WifiEvents;
import app.push.WifiHelper;
import app.push.WifiUtil;

public class NetWiFiManager {
	private static NetWiFiManager instance;
	/**
	 * This field is never reassigned; handlers call init() or update() on it, so the object
	 * returned by getConnectAccessPoint is always this same instance.
	 */
	private ConnectAccessPoint connectAccessPoint = new ConnectAccessPoint();
	private final Context context;
	private final WifiHelper wifiHelper;
	/**
	 * Holds the detailed state from the last network-state broadcast that was processed. It starts
	 * null, so the first broadcast always passes the duplicate check.
	 */
	private NetworkInfo.DetailedState lastDetailedState;

	private NetWiFiManager(Context context) {
		this.context = context;
		this.wifiHelper = new WifiHelper(context);
		// The receiver is registered during construction, so it is live from the first getInstance
		// call; this class never unregisters it.
		registerWifiReceiver();
	}

	/** Starts tracking the Wi-Fi connection (MyApp, at start). */
	public static void init(Context context) {
		// Creating the singleton is the whole effect; the returned instance is discarded.
		getInstance(context);
	}

	/**
	 * The instance is created lazily with a double check under the class lock. The context from
	 * the first caller is kept, and contexts passed in later calls are ignored.
	 */
	public static NetWiFiManager getInstance(Context context) {
		if (instance == null) {
			synchronized (NetWiFiManager.class) {
				if (instance == null) {
					instance = new NetWiFiManager(context);
				}
			}
		}
		return instance;
	}

	private void registerWifiReceiver() {
		// Any exception during registration is swallowed; the manager then gets no broadcasts but
		// still answers on-demand queries.
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
			intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			this.context.registerReceiver(this.wifiReceiver, intentFilter);
		} catch (Exception localException) {
		}
	}

	/**
	 * Mirrors NetworkInfo.isConnected() from the latest network-state broadcast; it gates both
	 * onWifiConnected and supplicant updates.
	 */
	private AtomicBoolean connected = new AtomicBoolean(false);
	private final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// Falls back to WIFI_STATE_UNKNOWN when the extra is absent.
				NetWiFiManager.this.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN));
			} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetWiFiManager.this.onNetworkStateChanged(intent);
			} else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
				NetWiFiManager.this.onScanResultsAvailable();
			} else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				// Supplicant changes update the record only while no connection is up.
				if (!connected.get()) {
					NetWiFiManager.this.onSupplicantStateChanged(intent);
				}
			}
		}
	};

	/**
	 * DISABLING and DISABLED both reset the tracked access point. Every state, including unknown,
	 * is then posted on the default EventBus.
	 */
	private void onWifiStateChanged(int state) {
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLING:
			connectAccessPoint.init();
			break;
		case WifiManager.WIFI_STATE_DISABLED:
			connectAccessPoint.init();
			break;
		default:
			break;
		}
		WifiEvents.StateChanged wifiEvent = new WifiEvents.StateChanged(state);
		EventBus.getDefault().post(wifiEvent);

	}

	private void onNetworkStateChanged(@NonNull Intent intent) {
		NetworkInfo netWorkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		String ssid = netWorkInfo.getExtraInfo();
		NetworkInfo.State state = netWorkInfo.getState();
		NetworkInfo.DetailedState currentState = netWorkInfo.getDetailedState();
		// Only the detailed state is compared, so a broadcast for a different SSID in the same
		// detailed state is dropped too.
		if (lastDetailedState == currentState)
			return;
		Logger.i("csc",
				"ssid:" + ssid + " ,state:" + state + ",detailedState:" + currentState);
		lastDetailedState = currentState;
		String formattedSsid = WifiUtil.formatSsid(ssid);
		String trackedSsid = connectAccessPoint.getSsid();
		// Example: while "Home" is tracked, a CONNECTING broadcast for "Home" updates the record;
		// a DISCONNECTED one skips the update but still notifies.
		if (WifiUtil.isSameSsid(formattedSsid, trackedSsid)) {
			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
				connectAccessPoint.update(currentState);
			}
			notifyConnectingEvent(ConnectingEvent.Connecting, connectAccessPoint, 0);
		} else if (WifiUtil.isValidSsid(ssid)) {
			if (NetworkInfo.State.CONNECTED == state) {
				// A different valid SSID that is CONNECTED resets the record before the isVaild
				// check, which then decides whether it is updated.
				connectAccessPoint.init();
			}
			if (connectAccessPoint.isVaild()) {
				connectAccessPoint.update(currentState);
				notifyConnectingEvent(ConnectingEvent.Connecting, connectAccessPoint, 0);
			}
		}
		if (NetworkInfo.State.DISCONNECTED == state) {
			onWifiDisconnected();
		} else if (NetworkInfo.State.CONNECTED == state && !connected.get()) {
			onWifiConnected();
		}
		connected.set(netWorkInfo.isConnected());
	}

	private void notifyConnectingEvent(ConnectingEvent e, ConnectAccessPoint ap, int eventType) {
	}

	private void onWifiDisconnected() {
		Logger.d("csc", "onWifiDisconnected");
		this.notifyConnectingEvent(ConnectingEvent.Disconnected, connectAccessPoint, 0);
		// The record is reset only when it is valid, was connected by the app and is connected;
		// otherwise it survives the disconnect.
		if (connectAccessPoint.isVaild() && connectAccessPoint.isConnectByApp() && connectAccessPoint.isConnected()) {
			connectAccessPoint.init();
		}
	}

	private void onWifiConnected() {
		Logger.i("onWifiConnected", new Object[0]);
		WifiInfo wifiInfo = this.wifiHelper.getWifiInfo();
		// With invalid WifiInfo nothing happens, not even the pop check.
		if (WifiUtil.isValidWifiInfo(wifiInfo)) {
			updateConnectInfo(wifiInfo);
			connectAccessPoint.update(NetworkInfo.DetailedState.CONNECTED);
			connectAccessPoint.setConnectStartTime(System.currentTimeMillis());
			// The baseline is the device-wide total of received plus transmitted bytes at connect
			// time.
			connectAccessPoint.setConnectStartTraffic(TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
			this.notifyConnectingEvent(ConnectingEvent.Connected, connectAccessPoint, 0);
			PopViewManager.getInstance(MyApp.getContext()).checkSpecialPop(BasePopChecker.PopTypeKeys.wifiFondPop);
		}
	}

	private void updateConnectInfo(WifiInfo wifiInfo) {
		String formatConnectedSsid = WifiUtil.formatSsid(wifiInfo.getSSID());
		String oldSsid = connectAccessPoint.getSsid();
		// The connect-by-app flag is captured before loadWifiInfo and restored only for the same
		// SSID; for a new network, whatever loadWifiInfo set stands.
		boolean oldConnectByApp = connectAccessPoint.isConnectByApp();
		connectAccessPoint.loadWifiInfo(wifiInfo);
		// keep the "connected by app" flag when the same network is reloaded
		if (WifiUtil.isSameSsid(formatConnectedSsid, oldSsid)) {
			connectAccessPoint.setConnectByApp(oldConnectByApp);
		}
		applyWifiType(connectAccessPoint);
	}

	/**
	 * SECURITY_NONE maps to OPEN_WIFI and any other security value maps to PASSWORD_WIFI; a null
	 * access point is ignored.
	 */
	public void applyWifiType(AccessPoint accessPoint) {
		if (accessPoint == null)
			return;
		if (accessPoint.getSecurity() == Constant.WiFiConstants.SECURITY_NONE) {
			accessPoint.setWifiType(Constant.WiFiConstants.WifiType.OPEN_WIFI);
		} else {
			accessPoint.setWifiType(Constant.WiFiConstants.WifiType.PASSWORD_WIFI);
		}
	}

	private void onScanResultsAvailable() {
	}

	protected void onSupplicantStateChanged(@NonNull Intent intent) {
		SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
		// Defaults to -1 when the broadcast carries no error extra.
		int authFailureReason = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
		NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(state);
		connectAccessPoint.update(detailedState);
		this.notifyConnectingEvent(ConnectingEvent.Connecting, connectAccessPoint, 0);
		// An authentication error is only logged; the record was already updated from the
		// supplicant state.
		if (authFailureReason == WifiManager.ERROR_AUTHENTICATING) {
			Logger.e("Received authentication error event.");
		}
	}

	public WifiInfo getWifiInfo() {
		return this.wifiHelper.getWifiInfo();
	}

	public ConnectAccessPoint getConnectAccessPoint() {
		// The record is refreshed on every call, and the traffic baseline is reset each time while
		// the start time is left alone. With location off or invalid info, the record is reset.
		if (LocationUtil.isLocationEnabled(this.context)) {
			WifiInfo wifiInfo = this.wifiHelper.getWifiInfo();
			if (WifiUtil.isValidWifiInfo(wifiInfo)) {
				updateConnectInfo(wifiInfo);
				connectAccessPoint.setConnectStartTraffic(TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes());
			} else {
				connectAccessPoint.init();
			}
		} else {
			connectAccessPoint.init();
		}

		return connectAccessPoint;
	}

	/**
	 * Event kinds passed to notifyConnectingEvent.
	 */
	enum ConnectingEvent {
		Disconnected, Connected, Connecting, AuthenticationFailure
	}
}
