package app.push;

/**
 * Ad card holding a loaded ad.
 */
public class AdObjectCardData extends AdCardData {
    private AdObject adObject;

    public AdObject getAdObject() {
        return adObject;
    }

    public void setAdObject(AdObject adObject) {
        this.adObject = adObject;
    }
}
