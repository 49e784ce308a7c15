/*
 * Events a speed test reports: a result, progress, a cancel or an I/O failure.
 */
package com.ixvidex.security.Iface;

import java.io.IOException;

/** Speed-test events. */
public interface TestSpeedCallback {
    void onSuccess(Object result);

    void onProgress(Object result);

    void onCancel();

    void onError(IOException e);
}
