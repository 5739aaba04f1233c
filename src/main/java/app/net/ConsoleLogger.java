/*
 * Sends messages to the Android log at debug, info, warn or error level. The one-argument methods
 * use the stored tag, which starts empty unless given to the constructor. The two-argument forms
 * take their own tag and leave the stored one unchanged.
 */
package app.net;

import android.util.Log;

import com.lorrevex.lib.ui.ConsoleTool;

/**
 * 控制台输出
 */
public class ConsoleLogger implements ConsoleTool {
	private String tag = "";
	
	public ConsoleLogger(){
	}
	
	public ConsoleLogger(String tag){
		this.tag = tag;
	}
	
	@Override
	public String getTag(){
		return this.tag;
	}
	
	@Override
	public void setTag(String tag){
		this.tag = tag;
	}
	
	@Override
	public void debug(String msg){
		Log.d(this.tag, msg);
	}
	
	@Override
	public void debug(String tag, String msg){
		Log.d(tag, msg);
	}
	
	@Override
	public void info(String msg){
		Log.i(this.tag, msg);
	}
	
	@Override
	public void info(String tag, String msg){
		Log.i(tag, msg);
	}
	
	@Override
	public void warn(String msg){
		Log.w(this.tag, msg);
	}
	
	@Override
	public void warn(String tag, String msg){
		Log.w(tag, msg);
	}
	
	@Override
	public void error(String msg){
		Log.e(this.tag, msg);
	}
	
	@Override
	public void error(String tag, String msg){
		Log.e(tag, msg);
	}
}
