/*
 * Singleton wrapper over one private SharedPreferences file named "tangthuvien", using Gson to
 * store objects as JSON strings. Calls must go getInstance, then init with a context, then
 * openPreferences. Every getter and putter reads the static preferences field that openPreferences
 * sets, so calling them earlier throws NullPointerException.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PrefsHelper {

  public static PrefsHelper instance;

  public static SharedPreferences preferences;
  public int mode = Context.MODE_PRIVATE;
  public Context context;
  public String prefsName = "tangthuvien";

  synchronized public static PrefsHelper getInstance() {
    if (instance == null) {
      instance = new PrefsHelper();
    }
    return instance;
  }

  public PrefsHelper init(Context context) {
    // Only the application context is kept, so an Activity passed here is not retained.
    this.context = context.getApplicationContext();
    return this;
  }

  public SharedPreferences openPreferences() {
    preferences = context.getSharedPreferences(prefsName, mode);
    return preferences;
  }

  public int getInt(String key, int defValue) {
    return preferences.getInt(key, defValue);
  }

  public <T> Object getObject(String key, String defValue, T t) {
    String json = preferences.getString(key, defValue);
    // The target type is t's runtime class, so t must be non-null, and defValue must itself be
    // JSON.
    return new Gson().fromJson(json, t.getClass());
  }

  public String getString(String key, String defValue) {
    return preferences.getString(key, defValue);
  }

  public boolean getBoolean(String key, boolean defValue) {
    return preferences.getBoolean(key, defValue);
  }

  public void remove(String key) {
    if (key != null) {
      // commit writes synchronously on the calling thread, and each put below does the same.
      edit().remove(key).commit();
    }
  }

  public SharedPreferences.Editor edit() {
    return preferences.edit();
  }

  public void putInt(String key, int value) {
    edit().putInt(key, value).commit();
  }

  public void putObject(String key, Object value) {
    String json = new Gson().toJson(value);
    if (json != null) {
      edit().putString(key, json).commit();
    }
  }

  public void putString(String key, String value) {
    edit().putString(key, value).commit();
  }

  public void putBoolean(String key, boolean value) {
    edit().putBoolean(key, value).commit();
  }
}
