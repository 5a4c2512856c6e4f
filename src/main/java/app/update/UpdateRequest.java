package app.update;

/**
 * What a task fetches (a URL or an asset path) and the optional progress dialog texts shown while
 * it runs.
 */
public final class UpdateRequest {
    public final String url;
    public String progressTitle;
    public String progressMessage;

    public UpdateRequest(String url) {
        this.url = url;
    }
}
