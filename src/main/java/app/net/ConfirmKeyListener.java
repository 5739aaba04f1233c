package app.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 确认按键监听
 */
class ConfirmKeyListener implements DialogInterface.OnKeyListener {
	final DialogHelper helper;
	final ResultCallback callback;
	
	ConfirmKeyListener(DialogHelper helper, ResultCallback callback){
		this.helper = helper;
		this.callback = callback;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false for back lets default back handling go on; returning true consumes every
		// other key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.callback.onResult(false, null);
			return false;
		}
		return true;
	}

}
