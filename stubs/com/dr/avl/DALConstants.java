package com.dr.avl;

/**
 * Stand-in for the outside antivirus SDK (com.dr.avl): the verdict types that the engine
 * (app.push.AppScanner) puts on an {@link com.dr.avl.entity.info.AppInfo}.
 */
public class DALConstants {
    public static class d {
        /** Matched a malware signature. */
        public static final int a = 1;
        /** Requests permissions that read private data. */
        public static final int b = 2;
        /** Ignored by the user (white list). */
        public static final int c = 3;
    }
}
