/*
 * Lets the user edit their presence note in a dialog shown over an untitled activity. onCreate
 * asks for dialog 3. That dialog queries the personal presence rows, moves the cursor to the row
 * whose type column equals 4 and fills the edit box from its data1 column. On OK the cursor is
 * moved to that row again and the stored note read once more, and an update-presence intent is
 * sent only when no note was stored or the text differs. Each way out of the dialog (OK, Cancel or
 * cancelling) finishes the activity.
 */
package com.evrizo.mobile.android.widgets;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.ui.BaseActivity;

public class NoteDialog extends BaseActivity {

	// Row type holding the presence note
	private static final int NOTE = 4;
	// Column holding the note text
	private static final String DATA_NOTE = "data1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is set. The dialog supplies its own title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		showDialog(3);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 3:
				final Cursor cursor = getContentResolver().query(ContactsProvider.PERSONAL_PRESENCE_URI, null, null, null, null);
				// Handing the cursor to the activity ties the cursor's lifecycle to the activity.
				// The OK listener relies on this, because it reads the same cursor later.
				startManagingCursor(cursor);
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(
						R.string.presence_note_tile));

				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(
						R.layout.edittext_with_clear_button, null);
				final ImageView clearButton = (ImageView) view
						.findViewById(R.id.clearButtonImageView);
				final EditText noteEdit = (EditText) view
						.findViewById(R.id.NoteEditText);

				noteEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				noteEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

				String note = null;

				findRowOfType(cursor, NOTE);

				// If no row has type 4, findRowOfType leaves the cursor after the last row and
				// note stays null. The column check covers a result without a data1 column.
				if (cursor.getColumnIndex(DATA_NOTE) != -1
						&& !cursor.isAfterLast()) {
					note = AppUtils.getColumnString(cursor, DATA_NOTE);
				}

				clearButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						noteEdit.setText("");
					}
				});
				if(note != null) {
					noteEdit.setText(note);
					// Puts the caret after the stored text so typing continues from there. For
					// example, after a 5-character note the caret sits at 5.
					noteEdit.setSelection(note.length());
				}
				// Added after the prefill, so setting the stored note does not fire it. The clear
				// button keeps its layout visibility until the first edit.
				noteEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// INVISIBLE rather than GONE keeps the button's space, so the field does
						// not resize as it empties and refills.
						if (s.length() == 0) {
							clearButton.setVisibility(View.INVISIBLE);
						} else
							clearButton.setVisibility(View.VISIBLE);

					}
				});


				builder.setView(view);
				builder.setPositiveButton(getString(R.string.button_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Seeks the note row again instead of trusting the position left
								// by the prefill read.
								seekNoteRow(NoteDialog.this, cursor, NOTE);

								String noteOld = null;
								if (cursor.getColumnIndex(DATA_NOTE) != -1
										&& !cursor.isAfterLast()) {
									noteOld = AppUtils.getColumnString(cursor, DATA_NOTE);
								}

								String noteNew = noteEdit.getText().toString();

								// Sends an update when no note was stored or the text differs. For
								// example, stored "Out" and typed "Out" sends nothing, while
								// clearing the field against a stored note sends an empty
								// set_note.
								if (noteOld == null || !noteOld.equals(noteNew)) {
									Intent updatePresenceIntent = new Intent(PersonalPresenceManager.UPDATE_PRESENCE_INTENT);
									updatePresenceIntent.putExtra("set_note", noteNew);
									updatePresenceIntent.setPackage(getPackageName());
									PersonalPresenceManager.getInstance().submitPresenceIntent(updatePresenceIntent);
								}
								// With power saving on, the activity finishes 700 ms later on the
								// main thread. Otherwise it finishes at once.
								if (AppUtils.isPowerSaveOn()) {
									EvrizoApplication.runOnMainThreadDelayed(() -> finishDialog(), 700);
								} else {
									finish();
								}
							}

							private void finishDialog() {
								finish();
							}
						});
				builder.setNegativeButton(getString(R.string.button_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						});
				// Back or a tap outside cancels the dialog. This listener finishes the activity
				// too, because the activity has no content of its own.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				return builder.create();
		}
		// Any other dialog id gets no dialog.
		return null;
	}

	/**
	 * Moves the cursor to the first row of the given type through the given dialog's
	 * findRowOfType.
	 */
	static void seekNoteRow(final NoteDialog noteDialog,
			final Cursor cursor, final int row) {
		noteDialog.findRowOfType(cursor, row);
	}

	/**
	 * Rewinds to before the first row and steps forward until the type column, read as a string,
	 * equals the number; for example, type 4 matches the text "4". When nothing matches, the loop
	 * ends with the cursor after the last row, which callers test with isAfterLast.
	 */
	private void findRowOfType(final Cursor cursor, final int type) {
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			if (Integer.toString(type).equals(
					AppUtils.getColumnString(cursor, "type")))
				break;
		}
	}

}
