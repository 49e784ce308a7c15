/*
 * Holds one Wi-Fi access point's name, hardware address, signal, network id, security code and
 * type. Each field starts at the invalid or none value from Constant.WiFiConstants, and subclasses
 * fill the protected fields. securityOf turns a scan result's capabilities text into a security
 * code by looking for substrings.
 */
package com.ixvidex.security.entity;

import com.ixvidex.security.constant.Constant;

/**
 * A Wi-Fi access point: its names, signal and security (Constant.WiFiConstants.SECURITY_*).
 */
public class AccessPoint {
    protected String ssid = "";
    protected String bssid = Constant.WiFiConstants.INVALID_BSSID;
    protected int rssi = Constant.WiFiConstants.INVALID_RSSI;
    protected int networkId = Constant.WiFiConstants.INVALID_NETWORK_ID;
    protected int security = Constant.WiFiConstants.SECURITY_NONE;
    protected Constant.WiFiConstants.WifiType wifiType = Constant.WiFiConstants.WifiType.UNKNOWN;

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSecurity() {
        return security;
    }

    public Constant.WiFiConstants.WifiType getWifiType() {
        return wifiType;
    }

    public void setWifiType(Constant.WiFiConstants.WifiType wifiType) {
        this.wifiType = wifiType;
    }

    /** The security code a scan result's capabilities string stands for. */
    public static int securityOf(String capabilities) {
        if (capabilities == null) {
            return Constant.WiFiConstants.SECURITY_NONE;
        }
        // The checks run in this order, so the first match wins: "[WPA2-PSK-CCMP][ESS]" gives
        // SECURITY_PSK. Text with none of the four markers, such as "[ESS]", gives SECURITY_NONE,
        // the same as null.
        if (capabilities.contains("WEP")) {
            return Constant.WiFiConstants.SECURITY_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("SAE")) {
            return Constant.WiFiConstants.SECURITY_PSK;
        }
        if (capabilities.contains("EAP")) {
            return Constant.WiFiConstants.SECURITY_EAP;
        }
        return Constant.WiFiConstants.SECURITY_NONE;
    }
}
