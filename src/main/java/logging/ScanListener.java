/*
 * A media-scan completion callback that ignores the scanned path and URI.
 */
package logging;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(final String path, final Uri uri) {
    }
}
