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
		// Back is reported once, on key up, and closes the dialog without its cancel listener, which
		// would report again; every key is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(event.getAction() == KeyEvent.ACTION_UP){
				this.callback.onResult(true, null);
				dialog.dismiss();
			}
			return true;
		}
		return true;
	}

}
