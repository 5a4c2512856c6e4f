package logging;

import android.util.Log;

/**
 * The app's error log: a failure goes to logcat and, once FileLogger is set up, to the log file.
 */
public final class ErrorLog {

    private ErrorLog() {
    }

    public static void log(Throwable throwable) {
        Log.e("ErrorLog", String.valueOf(throwable), throwable);
        FileLogger.getInstance().log(Log.getStackTraceString(throwable));
    }
}
