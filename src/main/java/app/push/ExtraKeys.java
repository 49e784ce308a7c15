/*
 * Holds the intent extra key naming why a screen was entered.
 */
package app.push;

public class ExtraKeys {
    public static final String ENTER_REASON = "enter_reason";
}
