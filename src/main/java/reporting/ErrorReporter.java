package reporting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's crash reporting, over Firebase Crashlytics: exceptions, breadcrumbs and custom keys
 * that go with every report.
 */
public final class ErrorReporter {
    public static ErrorReporter instance;

    public final FirebaseCrashlytics crashlytics;

    public ErrorReporter(FirebaseCrashlytics crashlytics) {
        this.crashlytics = crashlytics;
    }

    public static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter(FirebaseCrashlytics.getInstance());
        }
        return instance;
    }

    public final void recordException(Throwable throwable) {
        crashlytics.recordException(throwable);
    }

    /**
     * A breadcrumb shown with the next report.
     */
    public final void log(String message) {
        crashlytics.log(message);
    }

    public final void setCustomKey(String key, String value) {
        crashlytics.setCustomKey(key, value);
    }
}
