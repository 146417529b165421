package chien;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * One message from the server: its command byte and a stream over its body only, so a handler
 * cannot read into the next message.
 */
public class PacketReader {
	public final byte command;
	private final DataInputStream in;

	public PacketReader(byte command, byte[] body) {
		this.command = command;
		this.in = new DataInputStream(new ByteArrayInputStream(body));
	}

	public DataInputStream stream() {
		return in;
	}
}
