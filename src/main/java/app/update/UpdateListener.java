package app.update;

/**
 * Receives the end of an update download (ApkDownloadTask).
 */
public interface UpdateListener {
}
