/*
 * A BaseMenu subclass that adds a public TextInputField.
 */
package game;

import app.login.TextInputField;

public class Widget extends BaseMenu {
    public TextInputField input;

    public void addItem(String label, chien.MenuItem target, int data1) {
        throw null;
    }

    public void reset() {
        throw null;
    }
}
