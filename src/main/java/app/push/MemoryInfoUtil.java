/*
 * Reads a fresh ActivityManager snapshot on every call and returns one of its byte counts.
 */
package app.push;

import android.app.ActivityManager;
import android.content.Context;


/**
 * RAM figures from ActivityManager.getMemoryInfo, in bytes.
 */
public class MemoryInfoUtil {

    public static long getTotalMemory() {
        // Takes its context from AppContextHolder instead of a parameter.
        return readMemoryInfo(AppContextHolder.getContext()).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return readMemoryInfo(context).availMem;
    }

    /**
     * Another name for getAvailableMemory; both read availMem.
     */
    public static long getAvailMemory(Context context) {
        return getAvailableMemory(context);
    }

    private static ActivityManager.MemoryInfo readMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }
}
