/*
 * Declares the analytics calls the locker makes on the host: plain and counted events, page and
 * interface timing, start and stop hooks for activities and for both framework and support-library
 * fragments, and two string getters. onPageEnd takes only the key, so an end is matched to its
 * begin by pageKeyName alone.
 */
package com.lorbevik.applock.Iterface;

import java.util.Map;

/**
 * Analytics sink the host app hands to the locker's event tracker.
 */
public interface ILockerStatics {
    /**
     * count is a boxed Long, so a caller may pass null here.
     */
    void sendEvent(String category, String subCategory, String label, Long count, Map<String, Object> params);

    void sendCountableEvent(String category, String subCategory, String label);

    void sendCountableEvent(String category, String subCategory, String label, int arg1);

    void onPageBegin(String pageKeyName, String labelName);

    void onPageEnd(String pageKeyName);

    void onInterfaceBegin(String name);

    void onActivityStart(android.app.Activity activity);

    void onActivityStop(android.app.Activity activity);

    void onFragmentStart(android.app.Fragment fragment, String extendMsg);

    void onFragmentStop(android.app.Fragment fragment, String extendMsg);

    void onFragmentStart(android.support.v4.app.Fragment fragment, String extendMsg);

    void onFragmentStop(android.support.v4.app.Fragment fragment, String extendMsg);

    String getBid();

    String getSid();
}
