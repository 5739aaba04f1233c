/*
 * Converts bytes to lowercase two-digit hexadecimal text and back; null input gives null both
 * ways.
 */
package app.net;

/**
 * 16进制字符
 */
public class HexUtil {

	/**
	 * 转成Hex字符
	 * @param bytes
	 * @return
	 */
	public static String toHex(byte[] bytes){
		if(bytes == null){
			return null;
		}
		int len = bytes.length;
		String result = "";
		for (int i = 0; i < len; i++) {
			// Pads values below 16, e.g. byte 0x0A gives "0a" not "a", so every byte takes exactly
			// two characters.
			if ((bytes[i] & 0xFF) < 16) {
				result = result + "0" + Integer.toHexString(bytes[i] & 0xFF);
			} else {
				result = result + Integer.toHexString(bytes[i] & 0xFF);
			}
		}
		return result;
	}
	
	/**
	 * 从Hex字符还原成字节
	 * @param bytesHex
	 * @return
	 */
	public static byte[] fromHex(String bytesHex){
		if(bytesHex == null){
			return null;
		}
		
		// Text shorter than two characters returns null, and an odd final character is dropped,
		// e.g. "abc" gives the single byte 0xab.
		if(bytesHex.length() < 2){
			return null;
		}
		
		byte[] bytes = new byte[bytesHex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(bytesHex.substring(i * 2, i * 2 + 2), 16);
		}
		
		return bytes;
	}
}
