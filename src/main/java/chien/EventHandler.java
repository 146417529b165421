package chien;

public interface EventHandler {
	// Implementers override one of the names below; each default forwards to the next one.
	default void handle(int kind,  Object data) { handleEvent(kind, data); }
	default void handleEvent(int kind, Object data) { onEvent(kind, data); }
	default void onEvent(int kind, Object data) { performAction(kind, data); }
	default void performAction(int kind, Object data) { perform(kind, data); }
	default void perform(int kind, Object data) { performWithId(kind, data); }
	default void performWithId(int kind, Object data) { }
}
