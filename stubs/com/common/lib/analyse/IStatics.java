package com.common.lib.analyse;

import java.util.Map;

/**
 * Stand-in for the analytics library's sink interface (not served here): the app implements it
 * and hands it to EventLogger and StatsBridge.
 */
public interface IStatics {

    void sendEvent(String main, String sub, Long value, Map<String, Object> params);

    void sendCountEvent(String category, String subCategory, Long count);

    void sendActionEvent(String category, String subCategory);

    void onEvent(String activity);

    void onPageStart(String activity);

    void onPageEnd(String activity);

    String getBid();

    String getSid();
}
