/*
 * Appends timestamped text lines to a file in the app cache directory without writing on the
 * caller's thread. log builds a LogEntry and enqueue adds it to a locked pending list, then
 * submits FlushTask to a one-thread executor. After a five-second wait, flush drains the list,
 * appends one formatted line per entry and, when maxLines is positive, trims the file through
 * tempFile. init must run first, because every entry point does nothing while logFile is null.
 */
package logging;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger {
    public static FileLogger INSTANCE;
    public final FlushTask flushTask = new FlushTask();
    /**
     * Entries waiting to be written. Every access synchronizes on this list, and flush empties it
     * in a single step.
     */
    public final ArrayList<LogEntry> pendingEntries = new ArrayList<>();
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * Zero or below turns trimming off, since flush trims only when this is positive.
     */
    public int maxLines = 0;

    public File logFile;
    public File tempFile;

    public ExecutorService executor;

    public static FileLogger getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileLogger();
        }
        return INSTANCE;
    }

    /**
     * Renders the timestamp with dateFormat in the default time zone and then appends " | ". A
     * null or empty message leaves only the time and the separator.
     */
    public static String format(final LogEntry entry) {
        final StringBuilder builder = new StringBuilder();
        final String entryTime = dateFormat.format(new Date(entry.timestamp));
        builder.append(entryTime);
        builder.append(" | ");
        final String message = entry.message;
        if (!TextUtils.isEmpty(message)) {
            builder.append(message);
        }
        return builder.toString();
    }

    public void trimToMaxLines() throws IOException {

        //Count the lines
        String line;

        BufferedReader br = new BufferedReader(new FileReader(logFile));
        // Opening this writer creates or empties tempFile even when no trim is needed, which is
        // why the else branch deletes it.
        BufferedWriter bw = new BufferedWriter(new FileWriter(tempFile));

        int count = 0;

        while ((line = br.readLine()) != null) {
            count++;
        }

        if (count > maxLines) {

            int start = count - maxLines;

            count = 0;

            br.close();
            br = new BufferedReader(new FileReader(logFile));

            while ((line = br.readLine()) != null) {
                count++;

                if (count <= start) {
                    continue; //Skip entry
                }

                // readLine strips line endings, so the platform separator is added back to each
                // kept line.
                bw.write(new StringBuilder(line).append(System.getProperty("line.separator")).toString());
            }

            bw.close();
            br.close();
            logFile.delete();
            tempFile.renameTo(logFile);

        } else {
            bw.close();
            br.close();
            tempFile.delete();
        }
    }

    /**
     * Each call submits flushTask again. With one executor thread, runs queue up, and a run that
     * finds the list already drained returns at once, so a burst of calls yields one delayed
     * write.
     */
    public void enqueue(final LogEntry entry) {
        if (logFile != null) {
            synchronized (pendingEntries) {
                pendingEntries.add(entry);
            }
            if (logFile != null) {
                Runnable task = flushTask;
                synchronized (this) {
                    if (executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                    executor.execute(task);
                }
            }
        }
    }

    public void log(final String message) {
        try {
            if (logFile != null && message != null) {
                long currTime = System.currentTimeMillis();
                LogEntry entry = new LogEntry();
                entry.timestamp = currTime;
                entry.message = message;
                enqueue(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void init(Context context) {
        try {
            synchronized (pendingEntries) {
                pendingEntries.clear();
            }

            logFile = new File(context.getCacheDir(), "logs.txt");
            tempFile = new File(context.getCacheDir(), "logs_temp.txt");

            MediaScannerConnection.scanFile(context, new String[]{logFile.getPath()}, null, new ScanListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies and clears the pending list inside one lock, so new entries can still be queued while
     * the file is written. Entries are appended to the file, never overwritten.
     */
    public void flush() {
        FileWriter writer = null;
        BufferedWriter outputStream = null;
        PrintWriter printWriter = null;
        try {
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            ArrayList<LogEntry> entries;
            synchronized (pendingEntries) {
                entries = new ArrayList<>(pendingEntries);
                pendingEntries.clear();
            }
            writer = new FileWriter(logFile, true);
            outputStream = new BufferedWriter(writer);
            printWriter = new PrintWriter(outputStream);
            for (LogEntry entry : entries) {
                printWriter.println(format(entry));
            }
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                try {
                    printWriter.close();
                } catch (Exception ex) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                }
            }

        }

        // Trimming follows every flush while maxLines is positive, even one whose write failed.
        int logLineCount = maxLines;
        if (logLineCount > 0) {
            try {
                trimToMaxLines();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the list first so that runs queued behind an earlier flush exit without sleeping.
     * Otherwise it sleeps five seconds to let more entries gather and then flushes them together.
     * An interrupt skips the flush, and the entries wait for the next run.
     */
    private final class FlushTask implements Runnable {
        @Override
        public void run() {
            if (logFile != null) {
                synchronized (pendingEntries) {
                    if (pendingEntries.isEmpty()) {
                        return; //Nothing to log
                    }
                }
                try {
                    Thread.sleep(5000);
                    flush();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
