/*
 * Static helpers that write a message to the shared FileLogger instance and set its line limit to
 * 500. The second helper also passes the message to AppUtils.recordEvent.
 */
package app.messages;

import app.util.AppUtils;
import logging.FileLogger;

public final class Toaster extends FileLogger {

    public final static int NONE = 0;

    public static void showMessage(String message) {
        FileLogger.getInstance().maxLines = 500;
        FileLogger.getInstance().log(message);
    }

    public static void showMessageAndLog(String message) {
        FileLogger.getInstance().log(message);
        FileLogger.getInstance().maxLines = 500;
        AppUtils.recordEvent(message);
    }

}
