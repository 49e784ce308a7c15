package app.push;

/**
 * One card of the scan-result list: its type key ("TROJAN", "PRIVACY", "GARBAGE"...) and the data
 * it shows.
 */
public class ScanItem {
    private String type;
    private Object data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
