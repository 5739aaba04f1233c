/*
 * Connects the device to a named Wi-Fi network, reporting progress through a WifiCallback. The
 * constructor registers a broadcast receiver whose events arrive in handleBroadcast, and creates a
 * ScanHandler that repeats scans until the target shows up or the attempts run out. connect either
 * reports success at once, when the device is already on the target, or restarts scanning. A found
 * network is joined through WifiHelper, and success is reported only when a network-state
 * broadcast shows the target SSID. stop unregisters the receiver and cancels scanning; after that,
 * only start registers the receiver again.
 */
package app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiConnector 
{
	final static String TAG = WifiConnector.class.getSimpleName();
	/**
	 * ScanHandler makes up to this many scan attempts, five seconds apart, before reporting
	 * failure.
	 */
	public final static int MAX_SCAN_ATTEMPTS = 3;
	
	final static int STATE_IDLE = 0;
	final static int STATE_CONNECTING = 1;
	final static int STATE_SCANNING = 2;
	final static int STATE_CONNECTED = 3;
	
	WifiManager wifiManager;

    private Context context;
    private final IntentFilter intentFilter;
    private final BroadcastReceiver receiver;
    private String targetSsid;
    private String password;
    private boolean ignoreCase;

    void handleBroadcast(Context context,Intent intent)
    {
        String action = intent.getAction();
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            // Scan results count only while ScanHandler marks a scan in progress. Once the target
            // is found, cancelScan clears that mark, so later result broadcasts are ignored.
            if(scanning) {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                for (ScanResult result : scanResults) {
                    String normalizedSSID = WifiHelper.normalizeSsid(targetSsid);
                    boolean found = ignoreCase ?
                            normalizedSSID.equalsIgnoreCase(result.SSID) :
                            normalizedSSID.equals(result.SSID);
                    if (found) {
                        scanHandler.cancelScan();
                        // When the join request is accepted nothing is reported here; the outcome
                        // comes later from the network-state branch.
                        boolean connected = WifiHelper.tryConnect(wifiManager, result, password);
                        if(!connected) {
                            if(callback!=null) {
                                callback.onFailed();
                                callback.onResult(false);
                            }
                            stop();
                        }
                        break;
                    }
                }
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))  {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            // Any broadcast showing a connected network whose SSID matches the target ends the
            // request, whether or not this connector started the join.
            if(connectionInfo!=null && info.isConnected()&&connectionInfo.getSSID()!=null) {
                String normalizedSSID = WifiHelper.normalizeSsid(targetSsid);
                boolean found = ignoreCase ?
                        normalizedSSID.equalsIgnoreCase(connectionInfo.getSSID()) :
                        normalizedSSID.equals(connectionInfo.getSSID());
                if (found) {
                    if(callback!=null) {
                        callback.onConnected(connectionInfo);
                        callback.onResult(true);
                    }
                    stop();
                }
            }
        }
    }

    public WifiConnector(Context context)
    {
    	this.context = context;
    	this.wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        receiver = new WifiEventReceiver(this);
        context.registerReceiver(receiver,intentFilter);
        registered = true;
        // SSIDs are compared case-insensitively at every match point: the current connection, scan
        // results and network-state changes.
        ignoreCase = true;

        scanHandler = new ScanHandler(this);
    }

    public void stop()
    {
        if(registered) {
            // The registered flag keeps unregisterReceiver from running twice, which would throw.
            context.unregisterReceiver(receiver);
            registered = false;
        }
        scanHandler.cancelScan();
    }

    public void start()
    {
        if(!registered) {
            context.registerReceiver(receiver,intentFilter);
            registered = true;
        }
        // scheduleScan adds a scan message only when none is pending, unlike restartScan in
        // connect.
        scanHandler.scheduleScan();
    }

    public void connect(String targetSsid, String password, WifiCallback callback)
    {
        this.callback = callback;
        this.targetSsid = targetSsid;
        this.password = password;

        if(callback!=null) {
            callback.onConnecting(targetSsid);
        }

        // When the device is already on the target, success is reported without scanning, and the
        // receiver stays registered.
        WifiInfo curWifi = wifiManager.getConnectionInfo();
        String normalizedSSID = WifiHelper.normalizeSsid(this.targetSsid);
        boolean isCurrentConnection = ignoreCase ?
                normalizedSSID.equalsIgnoreCase(curWifi.getSSID()) :
                normalizedSSID.equals(curWifi.getSSID());
        if (isCurrentConnection) {
            if(callback!=null) {
                callback.onConnected(curWifi);
                callback.onResult(true);
            }
            return;
        }

        scanHandler.restartScan();
    }

    /**
     * These are package-visible so ScanHandler can report failures and set the scanning flag.
     */
    WifiCallback callback;
    boolean scanning;
    private final ScanHandler scanHandler;

	private boolean registered;

}
