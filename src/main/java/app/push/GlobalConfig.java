package app.push;

import android.content.Context;

/**
 * Process-wide settings taken from the Application's base context before onCreate: the context
 * is handed to AppContextHolder as early as it exists.
 */
public class GlobalConfig {
    private static Options options = new Options.Builder().build();

    public static void init(Context baseContext, Options options) {
        GlobalConfig.options = options;
        AppContextHolder.setContext(baseContext);
    }

    public static Options getOptions() {
        return options;
    }

    public static class Options {
        private Options() {
        }

        public static class Builder {
            public Options build() {
                return new Options();
            }
        }
    }
}
