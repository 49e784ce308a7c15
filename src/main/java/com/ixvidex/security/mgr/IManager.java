package com.ixvidex.security.mgr;

/**
 * Lifecycle of an app-wide manager.
 */
public interface IManager {
    void init();

    void destory();
}
