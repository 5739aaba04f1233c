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

/**
 * Wraps WifiManager. The index getters read lists cached by the last scan() or getConfig() call,
 * so call those first; before then the cached list is null and a getter throws
 * NullPointerException.
 */
public class NetTool implements WifiTool {
	/**
	 * Security types passed as flag to openWifi; createConfig branches on exactly 0, 1 and 2.
	 */
	public static final int NO_PASSWORD = 0;
	public static final int WEP = 1;
	public static final int WPA = 2;

	/**
	 * Return codes of getNetworkType: 0 means no connection, 1 Wi-Fi, 2 WiMAX, and 3 to 5 are
	 * mobile variants.
	 */
	public static final int NETWORK_PROXY = 3;
	public static final int NETWORK_OTHER = 4;
	public static final int NETWORK_MOBILE_FAST = 5;
	
	private WifiManager wifiManager;
	private WifiLock wifiLock;
	private List configuredNetworks;
	private List scanResults;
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

	/**
	 * startScan only requests a scan, so the list read right after it can hold results from an
	 * earlier scan.
	 */
	public int scan() {
		wifiManager.startScan();
		this.scanResults = wifiManager.getScanResults();
		return scanResults != null ? getScanSize(): 0;
	}

	public int getScanSize() {
		return this.scanResults == null ? 0 : this.scanResults.size();
	}

	public String getScanSSID(int paramInt) {
		ScanResult localScanResult = (ScanResult)this.scanResults.get(paramInt);
		return localScanResult.SSID;
	}

	public String getScanBSSID(int paramInt) {
		ScanResult localScanResult = (ScanResult)this.scanResults.get(paramInt);
		return localScanResult.BSSID;
	}

	public String getScanCapabilities(int paramInt) {
		ScanResult localScanResult = (ScanResult)this.scanResults.get(paramInt);
		return localScanResult.capabilities;
	}

	public int getScanFrequency(int paramInt) {
		ScanResult localScanResult = (ScanResult)this.scanResults.get(paramInt);
		return localScanResult.frequency;
	}

	public int getScanLevel(int paramInt) {
		ScanResult localScanResult = (ScanResult)this.scanResults.get(paramInt);
		return localScanResult.level;
	}

	public int getScanDescribeContents(int paramInt) {
		ScanResult localScanResult = (ScanResult)this.scanResults.get(paramInt);
		return localScanResult.describeContents();
	}

	/**
	 * With no connection info these getters return 0 or the string "NULL" rather than null.
	 */
	public int getNetworkId() {
		WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
		return localWifiInfo == null ? 0 : localWifiInfo.getNetworkId();
	}

	public int getIPAddress() {
		WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
		return localWifiInfo == null ? 0 : localWifiInfo.getIpAddress();
	}

	public String getMacAddress() {
		WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
		return localWifiInfo == null ? "NULL" : localWifiInfo.getMacAddress();
	}

	public String getSSID() {
		WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
		return localWifiInfo == null ? "NULL" : localWifiInfo.getSSID();
	}

	public String getBSSID() {
		WifiInfo localWifiInfo = wifiManager.getConnectionInfo();
		return localWifiInfo == null ? "NULL" : localWifiInfo.getBSSID();
	}

	public int getConfig() {
		this.configuredNetworks = wifiManager.getConfiguredNetworks();
		return this.configuredNetworks == null ? 0 : this.configuredNetworks.size();
	}

	public String getConfigSSID(int paramInt) {
		WifiConfiguration wifiConfiguration = (WifiConfiguration)this.configuredNetworks.get(paramInt);
		return wifiConfiguration.SSID;
	}

	public String getConfigBSSID(int paramInt) {
		WifiConfiguration wifiConfiguration = (WifiConfiguration)this.configuredNetworks.get(paramInt);
		return wifiConfiguration.BSSID;
	}

	public int getConfigID(int paramInt) {
		WifiConfiguration wifiConfiguration = (WifiConfiguration)this.configuredNetworks.get(paramInt);
		return wifiConfiguration.networkId;
	}

	public boolean isConfigEnable(int paramInt) {
		WifiConfiguration wifiConfiguration = (WifiConfiguration)this.configuredNetworks.get(paramInt);
		// Status 2 is WifiConfiguration.Status.ENABLED.
		return wifiConfiguration.status == 2;
	}

	public boolean isConfigDisable(int paramInt) {
		WifiConfiguration wifiConfiguration = (WifiConfiguration)this.configuredNetworks.get(paramInt);
		// Status 1 is WifiConfiguration.Status.DISABLED.
		return wifiConfiguration.status == 1;
	}

	public boolean isConfigConnect(int paramInt) {
		WifiConfiguration wifiConfiguration = (WifiConfiguration)this.configuredNetworks.get(paramInt);
		// Status 0 is WifiConfiguration.Status.CURRENT, the network in use.
		return wifiConfiguration.status == 0;
	}

	public boolean checkConfig(String ssid) {
		return findConfig(ssid) != null;
	}
	
	/**
	 * Saved SSIDs carry surrounding double quotes, so MyNet matches the stored value "MyNet" with
	 * its quotes. The first match wins.
	 */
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
		connector.connect(ssid, password, null);
	}

	public int addNetwork(WifiConfiguration paramWifiConfiguration) {
		int i = this.wifiManager.addNetwork(paramWifiConfiguration);
		// The true argument disables every other saved network so this one is preferred.
		this.wifiManager.enableNetwork(i, true);
		return i;
	}
	

	public void acquireWifiLock() {
		// creatWifiLock must run first; otherwise wifiLock is null.
		this.wifiLock.acquire();
	}

	public void releaseWifiLock() {
		// Releasing a lock that is not held throws, hence the isHeld check.
		if (this.wifiLock.isHeld()) this.wifiLock.release();
	}

	public void creatWifiLock() {
		this.wifiLock = this.wifiManager.createWifiLock("WifiLock");
	}

	public boolean isConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != connectivityManager){
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (null != networkInfo && networkInfo.isConnected()
					&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks run in order Wi-Fi, WiMAX, mobile, so the first connected type decides the result.
	 */
	public int getNetworkType() {
		ConnectivityManager localConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (localConnectivityManager == null) return 0;

		if (this.findConnectedNetwork(localConnectivityManager, ConnectivityManager.TYPE_WIFI) != null) {
			return 1;
		}

		if (this.findConnectedNetwork(localConnectivityManager, ConnectivityManager.TYPE_WIMAX) != null) {
			return 2;
		}

		NetworkInfo localNetworkInfo = this.findConnectedNetwork(localConnectivityManager, ConnectivityManager.TYPE_MOBILE);
		if (localNetworkInfo != null) {
            // Only EVDO rev 0 and UMTS count as fast mobile. Other subtypes fall through to the
            // proxy test.
            if (localNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0) return NETWORK_MOBILE_FAST; 
            if (localNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS) return NETWORK_MOBILE_FAST; 

			String str = Proxy.getDefaultHost();
			// A non-empty default proxy host gives NETWORK_PROXY; otherwise NETWORK_OTHER.
			return (str == null) || (str.equals("")) ? 4 : 3;
		}
		return 0;
	}

	private NetworkInfo findConnectedNetwork(ConnectivityManager connectivityManager, int type) {
		NetworkInfo localNetworkInfo = connectivityManager.getNetworkInfo(type);
		if ((localNetworkInfo != null) && (localNetworkInfo.getState() == NetworkInfo.State.CONNECTED)) return localNetworkInfo;
		return null;
	}

	public boolean isTabletDevice() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Configuration config = context.getResources().getConfiguration();
			try {
				// Looked up by reflection. Any failure is logged and reported as not a tablet.
				Method method = config.getClass().getMethod("isLayoutSizeAtLeast", int.class);
				boolean result = (Boolean) method.invoke(config, Configuration.SCREENLAYOUT_SIZE_XLARGE);
				return result;
			} catch (Exception ex) {
				Log.e("NetTool", "Cannot get tablet device!", ex);
				return false;
			}
		}
		return false;
	}

	public void openWifi(String ssid, String password, int flag) {
		this.open();
		// State 2 is WIFI_STATE_ENABLING. This polls every 100 ms with no time limit and blocks
		// the calling thread until the radio leaves that state; an interrupt cancels the call.
		while (this.wifiManager.getWifiState() == 2) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException localInterruptedException) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		WifiConfiguration wifiConfig = createConfig(ssid, password, flag);
		if (wifiConfig == null) Log.d("NetTool", "wifiConfig is null!");
		else {
			// An existing entry for the same SSID is removed first, so only the new credentials
			// remain saved.
			WifiConfiguration old = findConfig(ssid);
			if (old != null) this.wifiManager.removeNetwork(old.networkId);

			int netId = this.wifiManager.addNetwork(wifiConfig);
			this.wifiManager.enableNetwork(netId, true);
			this.wifiManager.reconnect();
		}
	}

	/**
	 * Any flag other than 0, 1 or 2 yields a config with only the quoted SSID set.
	 */
	static WifiConfiguration createConfig(String ssid, String password, int flag) {
		WifiConfiguration localWifiConfiguration = new WifiConfiguration();
		localWifiConfiguration.allowedAuthAlgorithms.clear();
		localWifiConfiguration.allowedGroupCiphers.clear();
		localWifiConfiguration.allowedKeyManagement.clear();
		localWifiConfiguration.allowedPairwiseCiphers.clear();
		localWifiConfiguration.allowedProtocols.clear();
		localWifiConfiguration.SSID = ("\"" + ssid + "\"");

		if (flag == 0) {
			localWifiConfiguration.wepKeys[0] = "";
			// Key management index 0 is NONE, used for an open network.
			localWifiConfiguration.allowedKeyManagement.set(0);
			localWifiConfiguration.wepTxKeyIndex = 0;
		}

		if (flag == 1) {
			if ((password != null) && (password.length() > 0)) {
				// Hex WEP keys go in unquoted. Any other password is quoted as an ASCII key. A
				// null or empty password leaves wepKeys untouched.
				if (isWepHexKey(password)) {
					localWifiConfiguration.wepKeys[0] = password;
				} else {
					localWifiConfiguration.wepKeys[0] = ("\"" + password + "\"");
				}
			}
			// Allows both OPEN (0) and SHARED (1) authentication.
			localWifiConfiguration.allowedAuthAlgorithms.set(0);
			localWifiConfiguration.allowedAuthAlgorithms.set(1);
			localWifiConfiguration.allowedKeyManagement.set(0);
			localWifiConfiguration.wepTxKeyIndex = 0;
		}

		// WPA-PSK (key management 1), with TKIP and CCMP allowed as both group ciphers (2, 3) and
		// pairwise ciphers (1, 2).
		if (flag == 2) {
			localWifiConfiguration.preSharedKey = ("\"" + password + "\"");
			localWifiConfiguration.hiddenSSID = true;
			localWifiConfiguration.allowedAuthAlgorithms.set(0);
			localWifiConfiguration.allowedGroupCiphers.set(2);
			localWifiConfiguration.allowedKeyManagement.set(1);
			localWifiConfiguration.allowedPairwiseCiphers.set(1);
			localWifiConfiguration.allowedGroupCiphers.set(3);
			localWifiConfiguration.allowedPairwiseCiphers.set(2);
			localWifiConfiguration.status = 2;
		}
		return localWifiConfiguration;
	}

	private static boolean isWepHexKey(String password) {
		int i = password.length();
		// 10, 26 and 58 hex digits encode 5-, 13- and 29-byte WEP keys.
		if ((i == 10) || (i == 26) || (i == 58)) return isHexString(password);
		return false;
	}

	private static boolean isHexString(String paramString) {
		for (int i = paramString.length() - 1; i >= 0; --i) {
			char c = paramString.charAt(i);
			// Both upper- and lower-case hex digits are accepted.
			if (((c >= '0') && (c <= '9')) || ((c >= 'A') && (c <= 'F'))) {
				continue;
			}
			if ((c < 'a') || (c > 'f')) return false;
		}
		return true;
	}
}
