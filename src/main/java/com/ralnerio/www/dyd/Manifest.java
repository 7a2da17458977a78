/*
 * Holds the app's custom permission names as string constants, each with the package name as its
 * prefix, under a nested permission class. Code can use these names when it sends or checks
 * broadcasts and providers that need these permissions.
 */
package com.ralnerio.www.dyd;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.ralnerio.www.dyd.permission.JPUSH_MESSAGE";

        public static final String RECEIVE_MSG = "com.ralnerio.www.dyd.permission.RECEIVE_MSG";

        public static final String KW_SDK_BROADCAST = "com.ralnerio.www.dyd.permission.KW_SDK_BROADCAST";

        public static final String MIPUSH_RECEIVE = "com.ralnerio.www.dyd.permission.MIPUSH_RECEIVE";

        public static final String PUSH_PROVIDER = "com.ralnerio.www.dyd.permission.PUSH_PROVIDER";

        public static final String PUSH_WRITE_PROVIDER = "com.ralnerio.www.dyd.permission.PUSH_WRITE_PROVIDER";

        public static final String PROCESS_PUSH_MSG = "com.ralnerio.www.dyd.permission.PROCESS_PUSH_MSG";
    }
}
