/*
 * Callback type that receives an event kind code and an untyped payload.
 */
package chien;

public interface EventHandler {
	void handle(int kind,  Object data);
}
