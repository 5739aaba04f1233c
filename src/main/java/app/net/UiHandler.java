/*
 * Carries calls onto the main thread. Every dispatch overload fills missing arguments with 0 or
 * null and sends one Message; handleMessage later unpacks it into owner.handleMessage on the main
 * looper.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the main looper. Each dispatch sends one message (what = type), which handleMessage
 * hands on to the owner.
 */
public class UiHandler extends Handler {
	private final MessageHandler owner;

	public UiHandler(MessageHandler owner) {
		// Bound to the main looper whatever thread builds it, so owner always runs there.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	public void dispatch(int type) {
		dispatch(type, 0, 0, null);
	}

	public void dispatch(int type, Object obj) {
		dispatch(type, 0, 0, obj);
	}

	public void dispatch(int type, int arg1) {
		dispatch(type, arg1, 0, null);
	}

	public void dispatch(int type, int arg1, Object obj) {
		dispatch(type, arg1, 0, obj);
	}

	public void dispatch(int type, int arg1, int arg2) {
		dispatch(type, arg1, arg2, null);
	}

	/**
	 * obtainMessage takes a Message from the shared pool. For example, dispatch(3, obj) sends
	 * what=3, arg1=0, arg2=0 and obj.
	 */
	public void dispatch(int type, int arg1, int arg2, Object obj) {
		sendMessage(obtainMessage(type, arg1, arg2, obj));
	}

	@Override
	public void handleMessage(Message msg) {
		owner.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
	}
}
