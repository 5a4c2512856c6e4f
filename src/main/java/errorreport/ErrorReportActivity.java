/*
 * Gathers the text of the app's log file, offers it through the share chooser, and then closes
 * without showing any screen of its own.
 */
package errorreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Opened from the error notification: offers to send the app's log (cacheDir/logs.txt) as text to
 * an app the user picks, then closes.
 */
public class ErrorReportActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder report = new StringBuilder();
        File logFile = new File(getCacheDir(), "logs.txt");
        if (logFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine removes the line breaks, so each one is put back to keep the log's
                    // layout.
                    report.append(line).append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, getPackageName() + " error report");
        send.putExtra(Intent.EXTRA_TEXT, report.toString());
        try {
            startActivity(Intent.createChooser(send, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish is called right after the chooser is launched, so this activity never stays on
        // the back stack.
        finish();
    }
}
