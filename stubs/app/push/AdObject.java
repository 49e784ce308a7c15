package app.push;

/**
 * Stand-in for the ad SDK's loaded ad (no ad service here). The stand-in AdLoader never makes
 * one, so the code's no-ad branches run.
 */
public class AdObject {
}
