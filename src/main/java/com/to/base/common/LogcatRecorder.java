package com.to.base.common;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Writes this process's logcat to files/logcat/yyyyMMdd.log while the app runs. */
public class LogcatRecorder {

    private static LogcatRecorder instance;

    private final Context context;
    private Process process;

    private LogcatRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LogcatRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatRecorder(context);
        }
        return instance;
    }

    public synchronized void startRecording() {
        if (process != null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "logcat");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(dir, day + ".log");
        try {
            process = new ProcessBuilder("logcat", "-v", "time", "-f", file.getAbsolutePath(),
                    "--pid=" + android.os.Process.myPid()).start();
        } catch (Exception e) {
            Logger.e("ToSdk", "LogcatRecorder", e);
        }
    }
}
