/*
 * Orders saved network configurations by ascending priority; compare casts both arguments, so
 * anything else throws ClassCastException.
 */
package app.net;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

final class WifiPriorityComparator
		implements Comparator {

	public int comparePriority(WifiConfiguration wifiConfig1, WifiConfiguration wifiConfig2) {
        return wifiConfig1.priority-wifiConfig2.priority;
	}

	@Override
	public int compare(Object first, Object second) {
		return comparePriority((WifiConfiguration)first, (WifiConfiguration)second);
	}
}
