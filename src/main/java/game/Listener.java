package game;

/**
 * Receives event notifications, each a code plus detail string, and a close notice.
 */
public interface Listener {
    default void onEvent(String eventCode, String detail) { onInput(eventCode, detail); }

    default void onClose() { onCancel(); }

    // Other names the implementers and callers use; each forwards to the next one.
    default void send(String text, String source) { onEvent(text, source); }
    default void onInput(String value, String extra) { onTextInput(value, extra); }
    default void onTextInput(String value, String extra) { }
    default void close() { onClose(); }
    default void onCancel() { }
}
