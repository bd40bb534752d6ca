/*
 * Logcat wrapper that writes every message under one fixed tag, gated by a global on/off flag and
 * a minimum level. Each level method checks both fields, then asks getFunctionName for the
 * caller's thread, file and line from the current stack. It prefixes the message with that
 * location, or logs the bare message when no frame qualifies. The Exception overload of e skips
 * the prefix and hands the throwable to logcat so its stack trace is printed.
 */
package com.tmall.base.utils;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class LogUtils {
    /**
     * VERBOSE emits every level. Raising it to INFO silences v and d but keeps i, w and e.
     */
    private static int logLevel = LogLevel.VERBOSE;
    /**
     * Master switch: false suppresses every method, whatever logLevel is.
     */
    private static boolean logFlag = true;
    private static final String TAG = "[cm]";

    public LogUtils() {
    }

    public static void i(Object msg) {
        // A level method emits only when its own constant is at or above logLevel, e.g. INFO (4)
        // passes at VERBOSE (2) but not at WARN (5).
        if (logFlag && logLevel <= LogLevel.INFO) {
            String name = getFunctionName();
            if (name != null) {
                Log.i(TAG, name + " - " + msg);
            } else {
                Log.i(TAG, msg.toString());
            }
        }

    }

    public static void v(Object msg) {
        if (logFlag && logLevel <= LogLevel.VERBOSE) {
            String name = getFunctionName();
            if (name != null) {
                Log.v(TAG, name + " - " + msg);
            } else {
                Log.v(TAG, msg.toString());
            }
        }

    }

    public static void w(Object msg) {
        if (logFlag && logLevel <= LogLevel.WARN) {
            String name = getFunctionName();
            if (name != null) {
                Log.w(TAG, name + " - " + msg);
            } else {
                Log.w(TAG, msg.toString());
            }
        }

    }

    public static void e(Object msg) {
        if (logFlag && logLevel <= LogLevel.ERROR) {
            String name = getFunctionName();
            if (name != null) {
                Log.e(TAG, name + " - " + msg);
            } else {
                Log.e(TAG, msg.toString());
            }
        }

    }

    /**
     * Java picks this overload for any argument whose static type is Exception or a subclass, and
     * other objects go to e(Object).
     */
    public static void e(Exception ex) {
        if (logFlag && logLevel <= LogLevel.ERROR) {
            Log.e(TAG, "error", ex);
        }

    }

    public static void d(Object msg) {
        if (logFlag && logLevel <= LogLevel.DEBUG) {
            String name = getFunctionName();
            if (name != null) {
                Log.d(TAG, name + " - " + msg);
            } else {
                Log.d(TAG, msg.toString());
            }
        }

    }

    /**
     * 获取调用者所在线程、文件名及行号
     */
    private static String getFunctionName() {
        String result = null;
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts != null) {
            int length = sts.length;

            // Frames are scanned from the top of the stack. The first one that is not native, not
            // in Thread (getStackTrace itself) and not in LogUtils belongs to the code that called
            // the public log method.
            for (int index = 0; index < length; ++index) {
                StackTraceElement st = sts[index];
                if (!st.isNativeMethod() && !st.getClassName().equals(Thread.class.getName()) && !st.getClassName().equals(LogUtils.class.getName())) {
                    // Produces text such as "[ main: MainActivity.java:42 ]".
                    result = "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber() + " ]";
                    break;
                }
            }
        }

        return result;
    }

    /**
     * The values match android.util.Log's priority numbers, so the comparisons follow logcat's
     * order from verbose to error.
     */
    private interface LogLevel {
        int VERBOSE = 2;
        int DEBUG = 3;
        int INFO = 4;
        int WARN = 5;
        int ERROR = 6;
    }
}
