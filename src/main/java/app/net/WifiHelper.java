/*
 * Wi-Fi utilities: normalizeSsid strips the quotes from a saved SSID so it can be compared with
 * scan results, and tryConnect turns a scan result into a saved network and asks the system to
 * join it.
 */
package app.net;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Helpers for WifiConnector.
 */
class WifiHelper
{
	/**
	 * Saved SSIDs carry surrounding double quotes; scan results do not. "\"MyNet\"" gives MyNet.
	 */
	static String normalizeSsid(String ssid)
	{
		// The length check keeps a lone quote from reaching substring(1, 0), which would throw;
		// null comes back unchanged.
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\""))
			return ssid.substring(1, ssid.length() - 1);
		return ssid;
	}

	/**
	 * Saves the network with the security its capabilities show, enables it alone and reconnects.
	 */
	static boolean tryConnect(WifiManager wifiManager, ScanResult scanResult, String password)
	{
		String caps = scanResult.capabilities == null ? "" : scanResult.capabilities;
		// WEP is tested before PSK. For example, "[WPA2-PSK-CCMP][ESS]" gives WPA and "[ESS]"
		// gives NO_PASSWORD.
		int flag = caps.contains("WEP") ? NetTool.WEP : caps.contains("PSK") ? NetTool.WPA : NetTool.NO_PASSWORD;
		WifiConfiguration config = NetTool.createConfig(scanResult.SSID, password, flag);
		int netId = wifiManager.addNetwork(config);
		// addNetwork returns -1 when the system rejects the config, and enabling is then not
		// tried. The reconnect below runs either way; the result reflects only the enable step.
		boolean enabled = netId != -1 && wifiManager.enableNetwork(netId, true);
		wifiManager.reconnect();
		return enabled;
	}
}
