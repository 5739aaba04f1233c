/*
 * Reports the warning dialog's OK button as accepted with no text; the button's dismissal does not
 * trigger the cancel listener.
 */
package app.net;

import android.content.DialogInterface;

/**
 * 警告确定监听
 */
class WarnOkListener implements DialogInterface.OnClickListener {
	final DialogHelper helper;
	final ResultCallback callback;
	
	WarnOkListener(DialogHelper helper, ResultCallback callback){
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onResult(true, null);
	}
}
