/*
 * Wraps one SharedPreferences file, named by the package name given to the first getInstance call,
 * in a static singleton. It stores a "next" flag, a fullscreen flag and the time of the last data
 * update, which DataLoader reads and writes in seconds. Each setter commits its change at once.
 */
package project.clips.hot.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
	private static SharedPreferenceUtils mInstance;
	private SharedPreferences mSharedPreference;
	
	private String SETTING_NEXT = "setting_next";
	private String SETTING_FULLSCREEN ="setting_fullscreen";
	private String TIME_SAVED = "time_saved";

	private boolean NEXT_DEFAULT = true;
	private boolean FULLSCREEN_DEFAULT = false;
	/**
	 * A default of 0 makes DataLoader treat the data as older than 12 hours and fetch it.
	 */
	private long TIME_SAVE_DEFAULT = 0;
	
	private SharedPreferenceUtils(Context context, String pkgName){
		// The preferences come from the application context, not from the context passed in.
		mSharedPreference = context.getApplicationContext().getSharedPreferences(pkgName, Context.MODE_PRIVATE);
	}
	
	public static SharedPreferenceUtils getInstance(Context context, String pkName){
		// The first call decides the preferences file, and any later context or name passed in is
		// ignored.
		if(mInstance == null){
			mInstance = new SharedPreferenceUtils(context, pkName);
		}
		return mInstance;
	}
	
	public void set_IsFullScreen(boolean check){
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putBoolean(SETTING_FULLSCREEN, check);
		// commit writes synchronously and returns a success flag, which these setters do not
		// check.
		editor.commit();
	}
	
	public void set_EnableNext(boolean check){
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putBoolean(SETTING_NEXT, check);
		editor.commit();
	}
	
	public void set_TimeSaved(long t){
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putLong(TIME_SAVED, t);
		editor.commit();
	}
	
	public long getTimeSaved(){
		return mSharedPreference.getLong(TIME_SAVED, TIME_SAVE_DEFAULT);
	}
	
	public boolean get_EnableNext(){
		return mSharedPreference.getBoolean(SETTING_NEXT, NEXT_DEFAULT);
	}
	
	public boolean get_IsFullScreen(){
		return mSharedPreference.getBoolean(SETTING_FULLSCREEN, FULLSCREEN_DEFAULT);
	}
}
