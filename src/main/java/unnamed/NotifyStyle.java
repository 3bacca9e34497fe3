/*
 * NotifyDispatcher applies BigTextStyle only for BIG_TEXT; NORMAL keeps the default one-line
 * layout.
 */
package unnamed;

/**
 * How a push notice's text is laid out: one line, or expanded for a longer text.
 */
public enum NotifyStyle {
    NORMAL, BIG_TEXT
}
