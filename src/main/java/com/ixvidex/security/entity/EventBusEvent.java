package com.ixvidex.security.entity;

/**
 * Events posted on the app's event bus.
 */
public class EventBusEvent {

    /**
     * The full-screen ad was closed.
     */
    public static class CloseScreenAd {
    }
}
