package app.push;

/**
 * One visited URL of the browser history.
 */
public class BrowseRecord {
    private String title;
    private String url;

    public BrowseRecord(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
