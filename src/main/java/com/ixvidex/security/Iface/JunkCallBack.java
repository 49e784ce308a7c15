package com.ixvidex.security.Iface;

/**
 * Result of a junk scan: the bytes of junk found.
 */
public interface JunkCallBack {
    void onFindJunk(long junk);
}
