package chien;

/**
 * What one ScrollPanel.poll() saw: a tap released on a row (clicked), a drag in progress
 * (dragged), and the row under the pointer (index, -1 for none).
 */
public class ScrollHit {
	public boolean clicked;
	public boolean dragged;
	public int index = -1;
}
