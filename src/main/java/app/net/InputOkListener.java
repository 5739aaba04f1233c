/*
 * Reports the input dialog's positive button as accepted. It passes the field's text as read at
 * click time, which may be empty but is never null.
 */
package app.net;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 输入确定监听
 */
class InputOkListener implements DialogInterface.OnClickListener {
	final DialogHelper helper;
	final EditText inputField;
	final ResultCallback callback;
	
	InputOkListener(DialogHelper helper, EditText inputField, ResultCallback callback){
		this.helper = helper;
		this.inputField = inputField;
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String inputStr = this.inputField.getText().toString();
		this.callback.onResult(true, inputStr);
	}
}
