package app.push;

/**
 * A config that AbstractConfigLoader can load: isValid tells whether a parsed copy may be used.
 */
public interface Validatable {

    boolean isValid();
}
