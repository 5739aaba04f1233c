/*
 * Reports the confirm dialog's positive button as accepted with no text; the button's own
 * dismissal does not fire the cancel listener.
 */
package app.net;

import android.content.DialogInterface;

/**
 * 确认
 */
class ConfirmOkListener implements DialogInterface.OnClickListener {
	final DialogHelper helper;
	final ResultCallback callback;
	
	ConfirmOkListener(DialogHelper helper, ResultCallback callback){
		this.helper = helper;
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onResult(true, null);
	}

}
