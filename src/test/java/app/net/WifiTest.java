/*
 * Checks the app's Wi-Fi helpers under Robolectric, where the shadow WifiManager plays the part of
 * the radio. Each test starts the launcher through StartApp.launch, takes its WifiManager, and
 * seeds scan results built by scan(). It then checks the configurations the code saved or enabled,
 * found through saved(). Scans here only deliver results when the test broadcasts
 * SCAN_RESULTS_AVAILABLE_ACTION and idles the main looper, so the tests do both by hand at the
 * points where a scan is awaited.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lorrevex.lib.ui.StartApp;
import com.lorrevex.lib.ui.WifiTool;
import com.lorrevex.lib.ui.ZDZWebLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	/**
	 * Builds a scan result with a fixed BSSID, frequency and level of -40, so only the SSID and
	 * the capabilities string vary; the tests use the capabilities, such as "[WEP]", "[ESS]" or
	 * "[WPA2-PSK-CCMP][ESS]", to steer which security the saved configuration gets.
	 */
	private static ScanResult scan(String ssid, String caps) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = "00:11:22:33:44:55";
		result.capabilities = caps;
		result.frequency = 2412;
		result.level = -40;
		return result;
	}

	/**
	 * Returns the first saved configuration whose SSID equals the argument, or null when none
	 * does; callers pass the name wrapped in double quotes, as "\"Home\"", because that is the
	 * form the saved configurations carry.
	 */
	private static WifiConfiguration saved(WifiManager wifi, String quotedSsid) {
		for (WifiConfiguration config : wifi.getConfiguredNetworks())
			if (quotedSsid.equals(config.SSID))
				return config;
		return null;
	}

	/**
	 * Connecting by name waits for a scan: the first idle lets connect ask for one, the broadcast
	 * hands over the seeded list holding "Home", and the second idle runs whatever reacted to it.
	 */
	@Test
	public void pageConnectsToScannedNetworkWithItsPassword() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		WifiManager wifi = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Other", "[ESS]"), scan("Home", "[WPA2-PSK-CCMP][ESS]")));

		// Child 0 of the stack is the index page, the only page right after launch.
		StartApp.zdz(launcher.getGroupContent().getChildAt(0)).getWifiTool().connect("Home", "secret");
		ShadowLooper.idleMainLooper();
		launcher.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		ShadowLooper.idleMainLooper();

		WifiConfiguration config = saved(wifi, "\"Home\"");
		// The key is saved wrapped in quotes, and the network is marked WPA_PSK because its
		// capabilities name WPA2-PSK.
		assertEquals("\"secret\"", config.preSharedKey);
		assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		assertTrue(shadowOf(wifi).isNetworkEnabled(config.networkId));
		// getLastEnabledNetwork gives a pair whose first element is the network id, so this proves
		// Home was the last network enabled.
		assertEquals(Integer.valueOf(config.networkId), shadowOf(wifi).getLastEnabledNetwork().first);
	}

	/**
	 * tryConnect takes a scan result directly, so no scan is needed; it returns true for both a
	 * WEP network and an open one with a null password.
	 */
	@Test
	public void wepAndOpenNetworksGetTheirSecurity() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		WifiManager wifi = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
		assertTrue(WifiHelper.tryConnect(wifi, scan("Cafe", "[WEP]"), "0123456789"));
		// The ten-digit WEP key is stored in wepKeys[0] without added quotes, unlike the WPA key
		// above.
		assertEquals("0123456789", saved(wifi, "\"Cafe\"").wepKeys[0]);
		assertTrue(WifiHelper.tryConnect(wifi, scan("Park", "[ESS]"), null));
		assertTrue(saved(wifi, "\"Park\"").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		// normalizeSsid strips one pair of surrounding quotes and leaves an unquoted name
		// unchanged.
		assertEquals("Cafe", WifiHelper.normalizeSsid("\"Cafe\""));
		assertEquals("Cafe", WifiHelper.normalizeSsid("Cafe"));
	}

	@Test
	public void connectorReportsFailureWhenNoScanShowsTheNetwork() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		WifiManager wifi = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Other", "[ESS]")));
		// Wi-Fi is off and comes on too late for the first scan, which is tried again.
		wifi.setWifiEnabled(false);
		// With Wi-Fi off and startScan failing, the first attempt finds nothing, so only
		// onConnecting has fired after the first idle.
		shadowOf(wifi).setStartScanSucceeds(false);
		List<String> events = new ArrayList<>();
		WifiConnector connector = new WifiConnector(launcher);
		connector.connect("Home", "secret", new WifiCallback() {
			public void onConnecting(String ssid) {
				events.add("connecting " + ssid);
			}

			public void onConnected(WifiInfo wifiInfo) {
				events.add("connected");
			}

			public void onFailed() {
				events.add("failed");
			}

			public void onResult(boolean success) {
				events.add("result " + success);
			}
		});
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("connecting Home"), events);
		shadowOf(wifi).setStartScanSucceeds(true);
		// Runs MAX_SCAN_ATTEMPTS + 1 rounds; for example, if it is 3 the loop runs for i = 0 to 3.
		// Each round advances the clock by 5 seconds and delivers results that lack "Home", so
		// every retry misses.
		for (int i = 0; i <= WifiConnector.MAX_SCAN_ATTEMPTS; i++) {
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
			launcher.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}
		// The last idle lets the final pending step run; the callback must then get onFailed
		// followed by onResult(false), and never onConnected.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("connecting Home", "failed", "result false"), events);
	}

	@Test
	public void wifiToolReadsScansConfigurationsAndNetworkState() {
		ZDZWebLauncher launcher = StartApp.launch().get();
		WifiManager wifi = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
		WifiTool tool = StartApp.zdz(launcher.getGroupContent().getChildAt(0)).getWifiTool();
		shadowOf(wifi).setScanResults(Arrays.asList(scan("Home", "[WEP]")));

		// close turns Wi-Fi off, so checkNetCardState reports WIFI_STATE_DISABLED; open turns it
		// back on before scanning.
		tool.close();
		assertEquals(WifiManager.WIFI_STATE_DISABLED, tool.checkNetCardState());
		tool.open();
		assertTrue(wifi.isWifiEnabled());
		// scan returns the number of results and keeps them, so the getScan getters read them by
		// position.
		assertEquals(1, tool.scan());
		assertEquals("Home", tool.getScanSSID(0));
		assertEquals("[WEP]", tool.getScanCapabilities(0));
		assertEquals(-40, tool.getScanLevel(0));

		// Saving the same SSID twice keeps one configuration and replaces its key: getConfig
		// counts 1, and the key is "\"new\"".
		tool.openWifi("Home", "old", NetTool.WPA);
		tool.openWifi("Home", "new", NetTool.WPA);
		assertEquals(1, tool.getConfig());
		assertEquals("\"Home\"", tool.getConfigSSID(0));
		assertTrue(tool.isConfigEnable(0));
		assertEquals("\"new\"", saved(wifi, "\"Home\"").preSharedKey);
		// checkConfig takes the bare name and matches it against the quoted saved SSID.
		assertTrue(tool.checkConfig("Home"));
		assertFalse(tool.checkConfig("Away"));

		// The lock must be created before it is acquired; acquire and release move the shadow's
		// active lock count from 1 back to 0.
		tool.creatWifiLock();
		tool.acquireWifiLock();
		assertEquals(1, shadowOf(wifi).getActiveLockCount());
		tool.releaseWifiLock();
		assertEquals(0, shadowOf(wifi).getActiveLockCount());

		ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The same connected Wi-Fi info is set as both the per-type and the active network info,
		// so isConnected sees a connection. getNetworkType then returns 1, the value of
		// ConnectivityManager.TYPE_WIFI.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
		shadowOf(cm).setActiveNetworkInfo(info);
		assertTrue(tool.isConnected());
		assertEquals(1, tool.getNetworkType());
		assertFalse(tool.isTabletDevice());
	}
}
