package app.net;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Message what 0 is the only message, and each one runs one scan attempt. The no-argument Handler
 * constructor binds it to the constructing thread's Looper.
 */
class ScanHandler extends Handler 
{
    final WifiConnector owner;
    private int scanCount = 0;

    ScanHandler(WifiConnector owner)
    {
    	this.owner = owner;
    }
    
    /**
     * Resets the count so the next cycle gets the full number of attempts.
     */
    void cancelScan() {
        scanCount = 0;
        owner.scanning = false;
    	removeMessages(0);
    }
    
    void scheduleScan() {
    	if (!hasMessages(0))
        	sendEmptyMessage(0);
    }
    
    void restartScan() {
    	removeMessages(0);
    	sendEmptyMessage(0);
    }
    
    public void handleMessage(Message msg)
    {
        // Attempts are 5000 ms apart. With 3 attempts, scans start at 0, 5 and 10 s, and the
        // fourth message at 15 s reports failure.
        if (scanCount < WifiConnector.MAX_SCAN_ATTEMPTS) {
            scanCount++;
            owner.scanning = true;
            // Turns Wi-Fi on when it is off, since scanning needs it. Wi-Fi comes on later, so a scan
            // refused right after is tried again at the next attempt.
            boolean enabling = !owner.wifiManager.isWifiEnabled();
            if (enabling) {
                owner.wifiManager.setWifiEnabled(true);
            }
            boolean startScanSuccess = owner.wifiManager.startScan();
            Log.d(WifiConnector.TAG, "startScan:" + startScanSuccess);
            // A scan refused while Wi-Fi was on fails the whole connection at once.
            if (!startScanSuccess && !enabling)
            {
                if(owner.callback!=null) {
                    owner.callback.onFailed();
                    owner.callback.onResult(false);
                }
                owner.stop();
            } else {
                sendEmptyMessageDelayed(0, 5000);
            }
        } else {
            scanCount = 0;
            owner.scanning = false;
            if(owner.callback!=null) {
                owner.callback.onFailed();
                owner.callback.onResult(false);
            }
            owner.stop();
        }
    }
}
