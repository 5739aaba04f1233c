/*
 * Events for one connect request: onConnecting first, then onConnected or onFailed, each followed
 * by onResult.
 */
package app.net;

import android.net.wifi.WifiInfo;

public interface WifiCallback 
{
	void onConnecting(String ssid);
	void onConnected(WifiInfo wifiInfo);
	void onFailed();
	void onResult(boolean success);
}
