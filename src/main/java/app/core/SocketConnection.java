/*
 * Holds one TCP socket connected in the constructor and hands out data streams over it. I/O
 * exceptions are printed and swallowed: on one the constructor leaves socket null and the stream
 * getters return null.
 */
package app.core;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class SocketConnection {
	Socket socket;

	public SocketConnection(String host, int port) {
		try {
			socket = new Socket(host, port);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public DataInputStream openInput() {
		try {
			return new DataInputStream(
					socket.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public DataOutputStream openOutput() {
		try {
			return new DataOutputStream(
					socket.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setKeepAlive(boolean on) {
		try {
			socket.setKeepAlive(on);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnected() {
		// Also false when the constructor failed and socket stayed null.
		return socket != null && socket.isConnected() && !socket.isClosed();
	}
}
