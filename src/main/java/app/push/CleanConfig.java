package app.push;

/**
 * The "clean_config" section of CloudConfig. The app reads no key of it yet.
 */
public class CleanConfig {
}
