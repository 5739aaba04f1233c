/*
 * Forwards every broadcast it receives to its WifiConnector's handleBroadcast, with no filtering
 * of its own.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiEventReceiver extends BroadcastReceiver 
{
	final WifiConnector owner;

	WifiEventReceiver(WifiConnector owner) {
		this.owner = owner;
	}
	

	public void onReceive(Context context, Intent intent)
    {
		owner.handleBroadcast(context, intent); 
	}
}
