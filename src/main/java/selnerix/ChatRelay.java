/*
 * Reads and swaps the static current ChatBubble, sets the popup bubble, and passes code and data
 * pairs on to ChatBubble.sink; setListener does the same as setBubble.
 */
package selnerix;

import chien.ChatBubble;

public class ChatRelay {
    public static ChatBubble getBubble() { return ChatBubble.current; }
    public static void setBubble(ChatBubble b) { ChatBubble.current = b; }
    public static void send(int code, Object data) { ChatBubble.sink.add(code, data); }

    public static void setListener(ChatBubble b) { setBubble(b); }
    public static void setPending(ChatBubble b) { ChatBubble.popup = b; }
}
