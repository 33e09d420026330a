/*
 * A title-less Dialog window whose own layout supplies the title, message and two button views.
 * setTitle collapses the title view on empty text. Each setOn...Listener overload both labels and
 * reveals its button, and the one-argument forms label it with the alert_ok or alert_cancel
 * string.
 */
package com.telsalix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telsalix.R;
import com.telsalix.utils.StringUtil;

/**
 * The app's own dialog: a title (none unless set), a message, a positive button and, only when
 * its listener is set, a negative one. A button press closes the dialog, then calls its listener.
 */
public class MagazineCommonDialog extends Dialog {

	private TextView mTitle;
	private TextView mMessage;
	private Button mPositiveButton;
	private Button mNegativeButton;

	public MagazineCommonDialog(Context context) {
		super(context);

		// Must come before setContentView; it drops the platform title bar so that only the
		// layout's own title view shows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_magazine_common);

		mTitle = findViewById(R.id.dialog_title);
		mMessage = findViewById(R.id.dialog_message);
		mPositiveButton = findViewById(R.id.dialog_positive);
		mNegativeButton = findViewById(R.id.dialog_negative);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		// A null or empty title sets GONE rather than INVISIBLE, so no blank strip stays above the
		// message; StringUtil.isNull decides what counts as empty.
		mTitle.setVisibility(null == title || StringUtil.isNull(title.toString()) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setOnPositiveListener(DialogInterface.OnClickListener listener) {
		setOnPositiveListener(getContext().getString(R.string.alert_ok), listener);
	}

	public void setOnPositiveListener(String text, DialogInterface.OnClickListener listener) {
		setButton(mPositiveButton, text, listener, BUTTON_POSITIVE);
	}

	public void setOnNegativeListener(DialogInterface.OnClickListener listener) {
		setOnNegativeListener(getContext().getString(R.string.alert_cancel), listener);
	}

	public void setOnNegativeListener(String text, DialogInterface.OnClickListener listener) {
		setButton(mNegativeButton, text, listener, BUTTON_NEGATIVE);
	}

	/**
	 * Shared by both buttons. which is BUTTON_POSITIVE or BUTTON_NEGATIVE and is passed back, so
	 * one listener can tell the two apart. The listener is called without a null check, so it must
	 * be set.
	 */
	private void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means a listener that finishes the activity or opens the next
				// dialog does so with this one already closed.
				dismiss();

				listener.onClick(MagazineCommonDialog.this, which);
			}
		});
	}
}
