/*
 * Stores and reads string and int values in one private SharedPreferences file. It is opened on
 * first use from whichever context is passed and then kept in a static field.
 */
package vip.mae.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {
	private static final String NAME = "mae";
	/**
	 * Shared by all four methods; once set, the context arguments of later calls are not used.
	 */
	private static SharedPreferences sp;

	/*设置string值*/
	public static void putString(Context context, String key, String values) {
		if (sp == null) {
			sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		// commit writes synchronously, so the caller waits until the value is saved.
		sp.edit().putString(key, values).commit();
	}

	/*获取string值*/
	public static String getString(Context context, String key, String defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		return sp.getString(key, defValue);
	}

	/*设置int值*/
	public static void putInt(Context context, String key, int values) {
		if (sp == null) {
			sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		sp.edit().putInt(key, values).commit();

	}

	/*获取int值*/
	public static int getInt(Context context, String key,  int defValue) {
		if (sp == null) {
			sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		return sp.getInt(key, defValue);
	}
}
