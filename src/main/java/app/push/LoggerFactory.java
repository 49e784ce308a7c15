package app.push;

/**
 * Gives a Logger for a tag.
 */
public class LoggerFactory {

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
