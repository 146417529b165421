/*
 * Vector subclass that redeclares five insert and remove methods as synchronized, each delegating
 * to Vector's own method, so they lock on the list itself.
 */
package app.login;

import java.util.Vector;

public class LockedVector extends Vector {
	public LockedVector(String name) {
	}

	public synchronized void addElement(Object element) {
		super.addElement(element);
	}

	public synchronized void insertElementAt(Object element, int index) {
		super.insertElementAt(element, index);
	}

	public synchronized void removeAllElements() {
		super.removeAllElements();
	}

	public synchronized boolean removeElement(Object element) {
		return super.removeElement(element);
	}

	public synchronized void removeElementAt(int index) {
		super.removeElementAt(index);
	}
}
