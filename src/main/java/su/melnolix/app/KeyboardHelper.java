/*
 * Turns key codes from one KeyboardView into edits of a single bound EditText. The constructor
 * sets the layout and registers the listener. bindEditText then makes focus or a tap show the
 * view, and loss of focus hide it. Binding a second field moves the target of the keys there.
 */
package su.melnolix.app;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

/**
 * The program's own keyboard. It drives the KeyboardView with the given id; keyboardType picks
 * the layout: 0 the Russian letters, 1 the digits. A bound field shows this keyboard instead of
 * the system one when it is focused or tapped, and the keys type into it at the cursor.
 */
public class KeyboardHelper implements KeyboardView.OnKeyboardActionListener, View.OnFocusChangeListener,
		View.OnClickListener
{
	/**
	 * Indexed by keyboardType, so only 0 and 1 work; any other value throws when the layout is
	 * built.
	 */
	private static final int[] LAYOUTS = { R.xml.keyboard_ru, R.xml.keyboard_digits };

	private final Activity activity;
	private final KeyboardView keyboardView;
	private EditText field;
	int keyboardType;

	public KeyboardHelper(Activity activity, int viewId, int keyboardType)
	{
		this.activity = activity;
		this.keyboardView = activity.findViewById(viewId);
		this.keyboardType = keyboardType;
		this.keyboardView.setKeyboard(new Keyboard(activity, LAYOUTS[keyboardType]));
		this.keyboardView.setPreviewEnabled(false);
		this.keyboardView.setOnKeyboardActionListener(this);
	}

	public void bindEditText(int id)
	{
		this.field = activity.findViewById(id);
		this.field.setShowSoftInputOnFocus(false); // no system keyboard for this field
		this.field.setOnFocusChangeListener(this);
		this.field.setOnClickListener(this);
	}

	public void unbindEditText(int id)
	{
		EditText unbound = activity.findViewById(id);
		unbound.setShowSoftInputOnFocus(true);
		unbound.setOnFocusChangeListener(null);
		unbound.setOnClickListener(null);
		// The held field is dropped only when it is the one being unbound; unbinding another id
		// leaves the keys going to the current field.
		if (unbound == this.field)
			this.field = null;
	}

	private void showKeyboard()
	{
		this.keyboardView.setVisibility(View.VISIBLE);
		this.keyboardView.setEnabled(true);
	}

	public void hideKeyboard()
	{
		this.keyboardView.setVisibility(View.GONE);
		this.keyboardView.setEnabled(false);
	}

	public boolean isKeyboardVisible()
	{
		return this.keyboardView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if (hasFocus)
			showKeyboard();
		else
			hideKeyboard();
	}

	@Override
	public void onClick(View view)
	{
		showKeyboard();
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes)
	{
		if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE)
		{
			// 1 - type swaps the two layouts: 0 becomes 1 and 1 becomes 0.
			this.keyboardType = 1 - this.keyboardType;
			this.keyboardView.setKeyboard(new Keyboard(activity, LAYOUTS[this.keyboardType]));
			return;
		}
		if (primaryCode == Keyboard.KEYCODE_CANCEL)
		{
			hideKeyboard();
			return;
		}
		// Mode change and cancel work without a field; every other key is dropped after an unbind.
		if (this.field == null)
			return;
		Editable text = this.field.getText();
		// getSelectionStart is -1 when there is no cursor, so the clamp types at position 0.
		int cursor = Math.max(this.field.getSelectionStart(), 0);
		// Other codes are typed as the char with that value. Delete removes the char before the
		// cursor, so "ябл" with the cursor at 3 becomes "яб"; at position 0 nothing is removed.
		if (primaryCode != Keyboard.KEYCODE_DELETE)
			text.insert(cursor, String.valueOf((char) primaryCode));
		else if (cursor > 0)
			text.delete(cursor - 1, cursor);
	}

	@Override
	public void onText(CharSequence text)
	{
	}

	@Override
	public void onPress(int primaryCode)
	{
	}

	@Override
	public void onRelease(int primaryCode)
	{
	}

	@Override
	public void swipeLeft()
	{
	}

	@Override
	public void swipeRight()
	{
	}

	@Override
	public void swipeDown()
	{
	}

	@Override
	public void swipeUp()
	{
	}
}
