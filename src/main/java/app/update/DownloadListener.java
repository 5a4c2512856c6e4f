package app.update;

/**
 * Receives the end of an image download (Downloader).
 */
public interface DownloadListener {
}
