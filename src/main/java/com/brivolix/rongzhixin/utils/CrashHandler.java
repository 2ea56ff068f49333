/*
 * Installs itself as the process-wide default handler for uncaught exceptions and remembers the
 * handler it replaced. On each crash it appends a timestamp and the stack trace to crash.log in
 * the app's internal files folder, then passes the exception on to that earlier handler. init must
 * run first, because uncaughtException uses the stored context.
 */
package com.brivolix.rongzhixin.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes uncaught exceptions to crash.log in the app's files folder, then hands them on.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefault;
    private Context mContext;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Saved before the replacement so each crash can still be handed on afterwards.
        mDefault = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // Opened in append mode (true), so each crash adds to the file rather than replacing
            // it.
            PrintWriter pw = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true));
            pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            e.printStackTrace(pw);
            pw.close();
        } catch (Exception ex) {
            // A failed write is only logged, so passing the exception on below still happens.
            Log.e("CrashHandler", "write failed", ex);
        }
        // With no earlier handler, the exception stops here.
        if (mDefault != null) {
            mDefault.uncaughtException(t, e);
        }
    }
}
