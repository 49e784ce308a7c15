package app.push;

/**
 * One search term of the browser's search history.
 */
public class SearchInfo {
    private String content;

    public SearchInfo(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
