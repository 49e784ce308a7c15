package app.push;

/**
 * One term of the browser's search history.
 */
public class SearchInfo {
    private final String content;

    public SearchInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
