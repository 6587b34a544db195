/*
 * Converts strings to and from Base64 over UTF-8 bytes, returning an empty string for null input.
 */
package vip.mae.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

	public static String getBase64(String str) {
		if(str!=null) {
			try {
				byte[] b = str.getBytes("utf-8");
				// NO_WRAP keeps the encoded text on one line with no trailing newline.
				byte[] c = Base64.encode(b, Base64.NO_WRAP);
				return new String(c, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public static String getFromBase64(String s) {
		if (s != null) {
			try {
				byte[] b = Base64.decode(s, Base64.NO_WRAP);
				return new String(b,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
