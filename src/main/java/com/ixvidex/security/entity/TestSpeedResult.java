package com.ixvidex.security.entity;

/** One speed-test sample: when the test started, now (ms), and the bytes downloaded so far. */
public class TestSpeedResult {
    public long startTime;
    public long curTime;
    public long downloadedSize;
}
