/*
 * Wraps the Android Wi-Fi and connectivity services to switch the radio on and off, scan, read the
 * current connection, list saved networks, build and install network configurations, and classify
 * the active connection. scan() and getConfig() each store a snapshot list that the index-based
 * getters read, so one of them must run before its getters, with indexes taken from the count it
 * returned. creatWifiLock must run before acquireWifiLock or releaseWifiLock. openWifi enables the
 * radio, waits for it, builds a configuration with createConfig, replaces any saved entry with the
 * same SSID, then enables and reconnects.
 */
package app.net;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lorrevex.lib.ui.WifiTool;

import java.lang.reflect.Method;
import java.util.List;

public class NetTool implements WifiTool {
	/**
	 * Security flags read by createConfig and openWifi.
	 */
	public static final int NO_PASSWORD = 0;
	public static final int WEP = 1;
	public static final int WPA = 2;

	/**
	 * Return codes of getNetworkType, which also returns the literals 0 (nothing connected), 1
	 * (Wi-Fi) and 2 (WiMAX).
	 */
	public static final int NETWORK_PROXY = 3;
	public static final int NETWORK_OTHER = 4;
	public static final int NETWORK_MOBILE_FAST = 5;
	
	private WifiManager wifiManager;
	private WifiLock wifiLock;
	/**
	 * Snapshot replaced on each getConfig call; the getConfig* and isConfig* getters throw
	 * NullPointerException if it was never filled.
	 */
	private List<WifiConfiguration> configuredNetworks;
	/**
	 * Snapshot replaced on each scan call and read by the getScan* getters.
	 */
	private List<ScanResult> scanResults;
	private Context context;

	public NetTool(Context context) {
		this.context = context;
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	}

	public void open() {
		if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
	}

	public void close() {
		if (wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(false);
	}

	public int checkNetCardState() {
		return wifiManager.getWifiState();
	}

	public int scan() {
		// startScan only requests a scan, so the results read next may come from an earlier scan.
		wifiManager.startScan();
		this.scanResults = wifiManager.getScanResults();
		return scanResults != null ? getScanSize(): 0;
	}

	public int getScanSize() {
		return this.scanResults == null ? 0 : this.scanResults.size();
	}

	public String getScanSSID(int index) {
		// index must lie in 0 to getScanSize()-1 of the last scan, otherwise get throws
		// IndexOutOfBoundsException.
		return this.scanResults.get(index).SSID;
	}

	public String getScanBSSID(int index) {
		return this.scanResults.get(index).BSSID;
	}

	public String getScanCapabilities(int index) {
		return this.scanResults.get(index).capabilities;
	}

	public int getScanFrequency(int index) {
		return this.scanResults.get(index).frequency;
	}

	public int getScanLevel(int index) {
		return this.scanResults.get(index).level;
	}

	public int getScanDescribeContents(int index) {
		return this.scanResults.get(index).describeContents();
	}

	public int getNetworkId() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// With no connection info, the int getters return 0 and the String getters return the
		// literal "NULL" rather than null.
		return wifiInfo == null ? 0 : wifiInfo.getNetworkId();
	}

	public int getIPAddress() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo == null ? 0 : wifiInfo.getIpAddress();
	}

	public String getMacAddress() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo == null ? "NULL" : wifiInfo.getMacAddress();
	}

	public String getSSID() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo == null ? "NULL" : wifiInfo.getSSID();
	}

	public String getBSSID() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo == null ? "NULL" : wifiInfo.getBSSID();
	}

	public int getConfig() {
		// Re-reads the saved list and replaces the snapshot, so indexes from an earlier call may
		// now point at other networks.
		this.configuredNetworks = wifiManager.getConfiguredNetworks();
		return this.configuredNetworks == null ? 0 : this.configuredNetworks.size();
	}

	public String getConfigSSID(int index) {
		return this.configuredNetworks.get(index).SSID;
	}

	public String getConfigBSSID(int index) {
		return this.configuredNetworks.get(index).BSSID;
	}

	public int getConfigID(int index) {
		return this.configuredNetworks.get(index).networkId;
	}

	public boolean isConfigEnable(int index) {
		return this.configuredNetworks.get(index).status == WifiConfiguration.Status.ENABLED;
	}

	public boolean isConfigDisable(int index) {
		return this.configuredNetworks.get(index).status == WifiConfiguration.Status.DISABLED;
	}

	public boolean isConfigConnect(int index) {
		return this.configuredNetworks.get(index).status == WifiConfiguration.Status.CURRENT;
	}

	public boolean checkConfig(String ssid) {
		// Reads a fresh list from the system rather than the getConfig snapshot.
		return findConfig(ssid) != null;
	}
	
	private WifiConfiguration findConfig(String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		// the list is null while wifi is disabled
		if (configs == null)
			return null;
		for (WifiConfiguration config: configs)
			if (config.SSID.equals("\"" + ssid + "\""))
				return config;
		
		return null;
	}

	public void connect(final String ssid, final String password) {
		WifiConnector connector = new WifiConnector(context);
		// The third argument is passed as null.
		connector.connect(ssid, password, null);
	}

	public int addNetwork(WifiConfiguration config) {
		int netId = this.wifiManager.addNetwork(config);
		// true makes the system disable the other saved networks so it tries only this one.
		this.wifiManager.enableNetwork(netId, true);
		return netId;
	}
	

	public void acquireWifiLock() {
		// wifiLock stays null until creatWifiLock runs.
		this.wifiLock.acquire();
	}

	public void releaseWifiLock() {
		// The isHeld check keeps release from being called on a lock that is not held.
		if (this.wifiLock.isHeld()) this.wifiLock.release();
	}

	public void creatWifiLock() {
		this.wifiLock = this.wifiManager.createWifiLock("WifiLock");
	}

	public boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != connectivityManager){
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			// Both checks must pass for the active network to count as connected.
			if (null != networkInfo && networkInfo.isConnected()
					&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks in fixed order, so Wi-Fi wins over WiMAX and WiMAX over mobile. A mobile link on
	 * EVDO_0 or UMTS gives NETWORK_MOBILE_FAST; any other mobile subtype gives NETWORK_PROXY when
	 * a system default proxy host is set and NETWORK_OTHER when it is null or empty. No service or
	 * no connected type gives 0.
	 */
	public int getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) return 0;

		if (this.findConnectedNetwork(connectivityManager, ConnectivityManager.TYPE_WIFI) != null) {
			return 1;
		}

		if (this.findConnectedNetwork(connectivityManager, ConnectivityManager.TYPE_WIMAX) != null) {
			return 2;
		}

		NetworkInfo networkInfo = this.findConnectedNetwork(connectivityManager, ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null) {
            if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) return NETWORK_MOBILE_FAST; 
            if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) return NETWORK_MOBILE_FAST; 

			String proxyHost = Proxy.getDefaultHost();
			return (proxyHost == null) || (proxyHost.equals("")) ? NETWORK_OTHER : NETWORK_PROXY;
		}
		return 0;
	}

	private NetworkInfo findConnectedNetwork(ConnectivityManager connectivityManager, int type) {
		// getNetworkInfo returns null for a type the device lacks, which counts the same as not
		// connected.
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(type);
		if ((networkInfo != null) && (networkInfo.getState() == NetworkInfo.State.CONNECTED)) return networkInfo;
		return null;
	}

	public boolean isTabletDevice() {
		// Below Honeycomb the result is always false; otherwise isLayoutSizeAtLeast is called by
		// reflection, and any failure is logged and treated as not a tablet.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Configuration config = context.getResources().getConfiguration();
			try {
				Method method = config.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				return (Boolean) method.invoke(config, Configuration.SCREENLAYOUT_SIZE_XLARGE);
			} catch (Exception ex) {
				Log.e("NetTool", "Cannot get tablet device!", ex);
				return false;
			}
		}
		return false;
	}

	public void openWifi(String ssid, String password, int flag) {
		// open() returns as soon as it has asked for the radio to turn on; the loop below waits
		// for that to finish.
		this.open();
		// This polls every 100 ms with no time limit and blocks the calling thread until the radio
		// leaves the enabling state; an interrupt cancels the call.
		while (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		WifiConfiguration wifiConfig = createConfig(ssid, password, flag);
		if (wifiConfig == null) Log.d("NetTool", "wifiConfig is null!");
		else {
			// Removing the saved entry for this SSID makes the new configuration replace it
			// instead of sitting beside it.
			WifiConfiguration old = findConfig(ssid);
			if (old != null) this.wifiManager.removeNetwork(old.networkId);

			int netId = this.wifiManager.addNetwork(wifiConfig);
			this.wifiManager.enableNetwork(netId, true);
			this.wifiManager.reconnect();
		}
	}

	/**
	 * Any flag other than NO_PASSWORD, WEP or WPA yields a config with only the quoted SSID set.
	 */
	static WifiConfiguration createConfig(String ssid, String password, int flag) {
		WifiConfiguration config = new WifiConfiguration();
		// Clearing every bit set leaves only the bits that the chosen flag sets below.
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = ("\"" + ssid + "\"");

		if (flag == NO_PASSWORD) {
			// An open network uses no key management and an empty WEP key.
			config.wepKeys[0] = "";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}

		if (flag == WEP) {
			// A null or empty password leaves wepKeys[0] unset, and only the auth and
			// key-management bits are applied.
			if ((password != null) && (password.length() > 0)) {
				// A hex key is stored raw and any other key is quoted as an ASCII key;
				// "0123456789" is stored as is, while "secret" becomes "\"secret\"".
				if (isWepHexKey(password)) {
					config.wepKeys[0] = password;
				} else {
					config.wepKeys[0] = ("\"" + password + "\"");
				}
			}
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		}

		// WPA-PSK, with TKIP and CCMP allowed as both group and pairwise ciphers.
		if (flag == WPA) {
			config.preSharedKey = ("\"" + password + "\"");
			// Setting hiddenSSID makes the system probe for this SSID by name, which reaches
			// networks that do not broadcast it.
			config.hiddenSSID = true;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			config.status = WifiConfiguration.Status.ENABLED;
		}
		return config;
	}

	private static boolean isWepHexKey(String password) {
		int length = password.length();
		// Only these three lengths can be hex keys; a 6-character "abcdef" returns false and is
		// quoted as ASCII.
		if ((length == 10) || (length == 26) || (length == 58)) return isHexString(password);
		return false;
	}

	private static boolean isHexString(String text) {
		// Checks every character from the end; both upper- and lower-case A to F count as hex.
		for (int i = text.length() - 1; i >= 0; --i) {
			char c = text.charAt(i);
			if (((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'F'))) {
				continue;
			}
			if ((c < 'a') || (c > 'f')) return false;
		}
		return true;
	}
}
