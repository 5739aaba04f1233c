/*
 * Reports the confirm dialog's negative button as not accepted; the dialog then closes by
 * dismissal, so the cancel listener does not report again.
 */
package app.net;

import android.content.DialogInterface;

/**
 * 不确认
 */
class ConfirmNoListener implements DialogInterface.OnClickListener {
	final DialogHelper helper;
	final ResultCallback callback;
	
	ConfirmNoListener(DialogHelper helper, ResultCallback callback){
		this.helper = helper;
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onResult(false, null);
	}

}
