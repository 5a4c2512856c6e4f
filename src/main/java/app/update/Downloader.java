/*
 * Fetches files for promo view holders on a one-thread executor and reports back on the UI thread.
 * Each DownloadRunnable streams a URL into a ".tmp" sibling of its target and then renames it into
 * place. On success it posts an IconLoadTask with the file; on failure it posts a RefreshTask.
 * Both are posted only while the holder's activity is alive and not finishing.
 */
package app.update;

import android.app.Activity;

import app.promo.IconLoadTask;
import app.promo.PromoViewHolder;
import app.promo.RefreshTask;
import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Downloader
{
    public final File cacheDir;
    /**
     * One core thread, one maximum thread and an unbounded queue, so queued downloads run one at a
     * time in submission order.
     */
    public final ThreadPoolExecutor exe = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                                                new LinkedBlockingQueue<Runnable>());

    public Downloader(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Set all three fields before queuing this runnable. The listener must be a PromoViewHolder, or
     * the cast will throw.
     */
    public static final class DownloadRunnable implements Runnable {

        public DownloadListener listener;
        public String url;
        public File target;

        public final void run() {
            // The fields are read once into locals, so writes to them after this point do not
            // affect the current run.
            DownloadListener l = listener;
            String u = url;
            File t = target;
            File out = null;

            InputStream in = null;
            FileOutputStream outputStream = null;
            try {
                // download into a temporary file first, then move it into place
                out = new File(t.getAbsolutePath() + ".tmp");
                URL url = new URL(u);
                in = ((HttpURLConnection) url.openConnection()).getInputStream();
                outputStream = new FileOutputStream(out);

                byte data[] = new byte[1024];
                int count;
                while ((count = in.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }

                out.renameTo(t);
            }
            catch (Exception e) {
                // remove tmp file if network failed
                try {
                    // The inner catch guards the delete, because out is still null if building the
                    // tmp path threw.
                    out.delete();
                } catch (Exception e2) {

                }
                e.printStackTrace();
                PromoViewHolder task = (PromoViewHolder) l;
                Activity activity = task.activity;
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new RefreshTask(task));
                }
                // Clearing t skips the success branch below after a failure.
                t = null;

            }
            finally {
                AppUtils.closeQuietly(in);
                AppUtils.closeQuietly(outputStream);
            }

            if (t != null) {
                PromoViewHolder task = (PromoViewHolder) l;
                Activity activity = task.activity;
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new IconLoadTask(task, t));
                }
            }
        }
    }
}
