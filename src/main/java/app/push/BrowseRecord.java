package app.push;

/**
 * One visited page of the browser history.
 */
public class BrowseRecord {
    private final String url;

    public BrowseRecord(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
