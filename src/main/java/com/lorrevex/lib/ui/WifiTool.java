/*
 * Declares Wi-Fi control: switching the radio on and off, scanning and reading scan results by
 * index, and reading the current connection's id, address, MAC and SSIDs. It also reads saved
 * configurations by index, connects with an SSID and password, holds a Wi-Fi lock, and checks
 * connection state, network type and tablet form.
 */
package com.lorrevex.lib.ui;

import android.net.wifi.WifiConfiguration;

public interface WifiTool
{
	void open();
	void close();
	
	//搜索环境中所有WIFI信号
	int checkNetCardState();	//检查网络状态
	int scan();
	int getScanSize();
	String getScanSSID(int index);
	String getScanBSSID(int index);
	String getScanCapabilities(int index);
	int getScanFrequency(int index);
	int getScanLevel(int index);
	int getScanDescribeContents(int index);
	
	//获取WIFI网络信息
	int getNetworkId();
	int getIPAddress();
	String getMacAddress();
	String getSSID();
	String getBSSID();
	int getConfig();
	String getConfigSSID(int index);
	String getConfigBSSID(int index);
	int getConfigID(int index);
	boolean isConfigEnable(int index);
	boolean isConfigDisable(int index);
	boolean isConfigConnect(int index);
	boolean checkConfig(String ssid);
	void connect(String ssid, String password);
	//连接wifi
	int addNetwork(WifiConfiguration config);
	//锁定wifi
	void acquireWifiLock();
	void releaseWifiLock();
	void creatWifiLock();
	//检测网络状态
	boolean isConnected(); //检查网络是否连接
	int getNetworkType(); //获取网络类型
	boolean isTabletDevice(); //检查是否为平板设备
	//直接打开
	void openWifi(String ssid, String password, int networkType);
}
