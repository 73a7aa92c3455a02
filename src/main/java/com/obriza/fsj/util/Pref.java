/*
 * Persists app state in the private SharedPreferences file "SHPF", obtained from the App instance.
 * It stores the logged-in user and the last location as JSON through JsonUtil, plus the auto-login
 * flag, the area id and name, and the day of the last shake. Callers reach it through the lazily
 * created singleton. Every setter writes with commit, which saves synchronously before returning.
 */
package com.obriza.fsj.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obriza.fsj.App;
import com.obriza.fsj.data.FSJLocation;
import com.obriza.fsj.response.UserResponseBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Pref {

    public static final String KEY_USER = "user";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_AUTO_LOGIN = "autoLogin";
    public static final String AREAID = "areaid";
    public static final String AREANAME = "areaname";
    public static  final String KEY_HAS_SHAKE = "hasShake";
    
    private static Pref sInstance;
    public static Pref getInstance() {
        if (sInstance == null) {
            sInstance  = new Pref();
        }
        return sInstance;
    }

    
    public SharedPreferences getDefaultPref() {
        return App.getApp().getSharedPreferences("SHPF", Context.MODE_PRIVATE);
    }
    
    @SuppressLint("SimpleDateFormat")
    public void shakeTodey(){
        // The date is formatted in the default time zone, so hasShakeToday turns false once the
        // local calendar day changes.
        SimpleDateFormat formatter  = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(new Date());
        getDefaultPref().edit().putString(KEY_HAS_SHAKE, date).commit();
    }
    
    
    @SuppressLint("SimpleDateFormat")
    public boolean hasShakeToday(){
        SimpleDateFormat formatter  = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter.format(new Date());
        String shakeDate = getDefaultPref().getString(KEY_HAS_SHAKE, "");
        // An unset key reads as an empty string, which never equals a formatted date, so a fresh
        // install returns false.
        return date.equals(shakeDate);
    }
    
    public void setUser(UserResponseBean user){
        if (user == null) {
            // An empty string stands for no user, and getUserInfo returns null for it.
            getDefaultPref().edit().putString(KEY_USER, "").commit();
        } else {
            if (!TextUtils.isEmpty(getDefaultPref().getString(KEY_USER, ""))) {
                getDefaultPref().edit().remove(KEY_USER).commit();
            }
            // The old entry is removed in its own commit before the new JSON is written.
            getDefaultPref().edit().putString(KEY_USER, JsonUtil.jsonFromObject(user)).commit();
        }
    }
    
    public UserResponseBean getUserInfo(){
        UserResponseBean userInfo = null;
        final String sUser = getDefaultPref().getString(KEY_USER,"");
        if(!TextUtils.isEmpty(sUser)){
            // A stored value that fails to parse also yields null, because objectFromJson logs the
            // error and returns null.
            userInfo = JsonUtil.objectFromJson(sUser, UserResponseBean.class);
        }
        return userInfo;
    }
    
    public void setAutoLogin(boolean isAutoLogin){
            getDefaultPref().edit().putBoolean(KEY_AUTO_LOGIN, isAutoLogin).commit();
    }
    
    public boolean isAutoLogin(){
       return  getDefaultPref().getBoolean(KEY_AUTO_LOGIN, false);
    }
    
    
    public void saveLocation(FSJLocation location){
    	getDefaultPref().edit().putString(KEY_LOCATION, JsonUtil.jsonFromObject(location)).commit();
    }
    
    public FSJLocation getLocation(){
        final String s = getDefaultPref().getString(KEY_LOCATION, "");
    	// An empty value means nothing was saved; a value that fails to parse also returns null.
    	if(TextUtils.isEmpty(s))return null;
    	return JsonUtil.objectFromJson(s, FSJLocation.class);
    }
    
    public void setAreaid(String areaid) {
        if (areaid == null) {
            getDefaultPref().edit().putString(AREAID, "").commit();
        } else {
            if (!TextUtils.isEmpty(getDefaultPref().getString(AREAID, ""))) {
                getDefaultPref().edit().remove(AREAID).commit();
            }
            getDefaultPref().edit().putString(AREAID, areaid).commit();
        }
    }
    public int getAreaid() {
        // The default is "0" when the key is unset, which gives 0.
        String areaid = getDefaultPref().getString(AREAID, "0");
        // setAreaid(null) stores an empty string
        if (TextUtils.isEmpty(areaid)) {
            return 0;
        }
        // A non-numeric stored id makes Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(areaid);
    }
    
    public void setAreaname(String areaname) {
        if (areaname == null) {
            getDefaultPref().edit().putString(AREANAME, "").commit();
        } else {
            if (!TextUtils.isEmpty(getDefaultPref().getString(AREANAME, ""))) {
                getDefaultPref().edit().remove(AREANAME).commit();
            }
            getDefaultPref().edit().putString(AREANAME, areaname).commit();
        }
    }
    public String getAreaname() {
        // The result is empty when the name was never set or was cleared with null.
        return getDefaultPref().getString(AREANAME, "");
    }
}
