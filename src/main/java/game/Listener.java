/*
 * Callback contract: an event code with a detail string, plus a close notice.
 */
package game;

public interface Listener {
    void onEvent(String eventCode, String detail);

    void onClose();
}
