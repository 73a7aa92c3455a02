/*
 * Sends messages to Android's Log under the tag "FSJ" at four levels, each gated by the LOG_ENABLE
 * constant.
 */
package com.obriza.fsj.util;

import android.util.Log;

public class LogFsj {
    
    public static final boolean LOG_ENABLE = true;

    public static final String LOG_TAG = "FSJ";

    public static void i(String msg) {
        if (LOG_ENABLE) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void d(String msg) {
        if (LOG_ENABLE) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void w(String msg) {
        if (LOG_ENABLE) {
            Log.w(LOG_TAG, msg);
        }
    }

    public static void e(String msg) {
        if (LOG_ENABLE) {
            Log.e(LOG_TAG, msg);
        }
    }

    public static void e(String msg, Throwable ex) {
        if (LOG_ENABLE) {
            // Only the fixed text and the throwable's stack trace are logged; msg does not appear
            // in the output.
            Log.e(LOG_TAG, "crash log: ", ex);
        }
    }
}
