/*
 * Reports a cancelled confirm dialog, including one closed through DialogHelper.dismiss(), to its
 * callback as not accepted with no text.
 */
package app.net;

import android.content.DialogInterface;

/**
 * 确认取消监听
 */
class ConfirmCancelListener implements DialogInterface.OnCancelListener {
	final DialogHelper helper;
	final ResultCallback callback;
	
	ConfirmCancelListener(DialogHelper helper, ResultCallback callback){
		this.helper = helper;
		this.callback = callback;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.callback.onResult(false, null);
	}
}
