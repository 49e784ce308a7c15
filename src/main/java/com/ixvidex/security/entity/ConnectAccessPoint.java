/*
 * Tracks the access point the phone is on. loadWifiInfo copies the name, address, signal and id
 * from the connection and looks up the security in the latest scan results. update records the
 * connection state, which isConnected tests. init puts every field back to its no-network value,
 * including the app-connect flag, start time and traffic.
 */
package com.ixvidex.security.entity;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixvidex.security.constant.Constant;

import java.util.List;

import app.push.AppContextHolder;
import app.push.WifiUtil;

/**
 * The access point the phone is connected to, with its connection state.
 */
public class ConnectAccessPoint extends AccessPoint {
    /**
     * Null after init and until update is called. isConnected is true only when this is CONNECTED.
     */
    private NetworkInfo.DetailedState detailedState;
    private boolean connectByApp;
    private long connectStartTime;
    /**
     * Like the start time, it is set only through its setter and goes back to 0 in init.
     */
    private long connectStartTraffic;

    /** Forgets the point: back to no network. */
    public void init() {
        ssid = "";
        bssid = Constant.WiFiConstants.INVALID_BSSID;
        rssi = Constant.WiFiConstants.INVALID_RSSI;
        networkId = Constant.WiFiConstants.INVALID_NETWORK_ID;
        security = Constant.WiFiConstants.SECURITY_NONE;
        wifiType = Constant.WiFiConstants.WifiType.UNKNOWN;
        detailedState = null;
        connectByApp = false;
        connectStartTime = 0;
        connectStartTraffic = 0;
    }

    /** Takes the names and signal from the connection, and the security from the scan results. */
    public void loadWifiInfo(WifiInfo wifiInfo) {
        // wifiInfo must not be null. The raw SSID goes through WifiUtil.formatSsid before it is
        // stored and compared.
        ssid = WifiUtil.formatSsid(wifiInfo.getSSID());
        bssid = wifiInfo.getBSSID();
        rssi = wifiInfo.getRssi();
        networkId = wifiInfo.getNetworkId();
        // Reset first, so when no scan result matches, the security of an earlier point does not
        // carry over.
        security = Constant.WiFiConstants.SECURITY_NONE;
        // Reads the context from AppContextHolder, so that context must be set before this runs.
        WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // A result matches on the BSSID, ignoring case and skipped when the BSSID is null,
                // or else on the SSID. Only the first match sets the security, then the loop
                // stops.
                if ((bssid != null && bssid.equalsIgnoreCase(result.BSSID)) || WifiUtil.isSameSsid(ssid, result.SSID)) {
                    security = securityOf(result.capabilities);
                    break;
                }
            }
        }
    }

    public void update(NetworkInfo.DetailedState state) {
        this.detailedState = state;
    }

    public boolean isVaild() {
        return WifiUtil.isValidSsid(ssid);
    }

    public boolean isConnected() {
        return detailedState == NetworkInfo.DetailedState.CONNECTED;
    }

    public boolean isConnectByApp() {
        return connectByApp;
    }

    public void setConnectByApp(boolean connectByApp) {
        this.connectByApp = connectByApp;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public void setConnectStartTraffic(long connectStartTraffic) {
        this.connectStartTraffic = connectStartTraffic;
    }
}
