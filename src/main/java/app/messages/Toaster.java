package app.messages;

import app.util.AppUtils;
import logging.MessageLog;

public final class Toaster extends MessageLog {

    public final static int NONE = 0;

    public static void showMessage(String message) {
        // Both methods cap the log at 500 lines. showMessageAndLog sets the cap after logging and
        // also records an event.
        MessageLog.getInstance().maxLines = 500;
        MessageLog.getInstance().log(message);
    }

    public static void showMessageAndLog(String message) {
        MessageLog.getInstance().log(message);
        MessageLog.getInstance().maxLines = 500;
        AppUtils.recordEvent(message);
    }

}
