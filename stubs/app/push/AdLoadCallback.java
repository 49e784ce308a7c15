package app.push;

/**
 * Stand-in for the ad SDK's load callback (no ad service here): the stand-in AdLoader never
 * calls it.
 */
public interface AdLoadCallback<T> {

    void onAdLoaded(T ad);
}
