/*
 * Reports the input dialog's cancel button as not accepted with no text, and the typed text is
 * discarded.
 */
package app.net;

import android.content.DialogInterface;

/**
 * 输入取消监听
 */
class InputNoListener implements DialogInterface.OnClickListener {
	final DialogHelper helper;
	final ResultCallback callback;
	
	InputNoListener(DialogHelper helper, ResultCallback callback){
		this.helper = helper;
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.callback.onResult(false, null);
	}

}
