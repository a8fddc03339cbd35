/*
 * Wraps one private SharedPreferences file so callers can read and write typed values by key with
 * a Context; every write goes through Editor.commit and returns its success flag.
 */
package com.lanvoro.androidaaa.login;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
	/**
	 * Public and mutable: reassigning it moves every later read and write to another preferences
	 * file.
	 */
	public static String prefsName = "Lanvoro";
	
	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		// commit writes synchronously and returns false if persisting fails, so the caller waits
		// for the disk write.
		return editor.commit();
	}
	
	public static boolean putString(Context context, String key,
			String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		return editor.commit();
	}
	
	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key){
		// Absent keys read as false.
		return getBoolean(context, key, false);
	}
	
	public static boolean getBoolean(Context context, String key, boolean defValue){
		SharedPreferences prefs = context.getSharedPreferences(prefsName,  
                Context.MODE_PRIVATE);  
		
        return prefs.getBoolean(key, defValue);
	}
	
	public static int getInt(Context context, String key, int defValue){
		SharedPreferences prefs = context.getSharedPreferences(prefsName, 
				  Context.MODE_PRIVATE);  
				
		return prefs.getInt(key, defValue);
	}
	
	public static String getString(Context context, String key, String defValue){
		SharedPreferences prefs = context.getSharedPreferences(prefsName,  
				Context.MODE_PRIVATE);  
				
		// Absent keys give defValue; reading a key that was stored under another type throws
		// ClassCastException.
		return prefs.getString(key, defValue);
	}
	
	public static String getString(Context context, String key){
		return getString(context, key, null);
	}
}
