package app.net;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 警告键盘关闭监听
 */
class WarnKeyListener implements DialogInterface.OnKeyListener {
	final DialogHelper helper;
	final ResultCallback callback;
	
	WarnKeyListener(DialogHelper helper, ResultCallback callback){
		this.helper = helper;
		this.callback = callback;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning false for back lets default back handling go on; returning true consumes every
		// other key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.callback.onResult(true, null);
			return false;
		}
		return true;
	}

}
