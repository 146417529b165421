package app.core;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The native edit box a TextInputField opens over the game view. Confirming it (Done or Enter)
 * clears editing and removes the box; the field then takes its text back.
 */
public class Timer extends EditText {
	/** True while a native edit box is open. */
	public static boolean editing;
	/** 0 draws dark text on a light box, any other value light text on a dark box. */
	public int style;
	/** The box in use; opening another one closes it. */
	static Timer current;
	/** Set once the box is off the screen; confirmed tells whether the player pressed Done. */
	public boolean closed;
	public boolean confirmed;

	public Timer(Context context, int width, int height) {
		super(context);
		Timer previous = current;
		current = this;
		if (previous != null) {
			previous.close();
		}
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
		setSingleLine(true);
		setPadding(4, 0, 4, 0);
		setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, height * 0.6f);
		setImeOptions(EditorInfo.IME_ACTION_DONE);
		setOnEditorActionListener(new OnEditorActionListener() { public boolean onEditorAction(android.widget.TextView view, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				confirmed = true;
				close();
				return true;
			}
			return false;
		} });
	}

	public void setPosition(int x, int y) {
		setX(x);
		setY(y);
	}

	/** 2 masks the text as a password, 3 takes digits only, any other type takes plain text. */
	public void setmyInputType(int type) {
		if (type == 2) {
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (type == 3) {
			setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
	}

	public void setMaxTextInput(int max) {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setTextColor(style == 0 ? Color.BLACK : Color.WHITE);
		setBackgroundColor(style == 0 ? Color.WHITE : Color.DKGRAY);
		requestFocus();
	}

	/** Ends the edit and takes the box off the screen. */
	public void close() {
		closed = true;
		if (current == this) {
			current = null;
			editing = false;
		}
		setEnabled(false);
		setVisibility(GONE);
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}
}
