/*
 * Reports a cancelled warning dialog, including one closed through DialogHelper.dismiss(), as not
 * accepted with no text, unlike OK and Back.
 */
package app.net;

import android.content.DialogInterface;

/**
 * 警告取消监听
 */
class WarnCancelListener implements DialogInterface.OnCancelListener {
	final DialogHelper helper;
	final ResultCallback callback;
	
	WarnCancelListener(DialogHelper helper, ResultCallback callback){
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.callback.onResult(false, null);
	}
}
