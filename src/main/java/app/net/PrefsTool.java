/*
 * Wraps the private SharedPreferences file LocalUserInfo for reads and staged writes. Getters read
 * the file directly, and the one-argument forms fall back to zero, false or an empty string.
 * Writes need an order: edit() opens an editor, the set methods stage values on it, and commit()
 * applies them and closes it. Set calls made with no open editor do nothing.
 */
package app.net;

import android.app.Activity;
import android.content.SharedPreferences;

import com.lorrevex.lib.ui.PreferencesTool;

public class PrefsTool implements PreferencesTool
{
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static final String PREFS_NAME = "LocalUserInfo";

    public PrefsTool(Activity activity)
    {
        prefs = activity.getSharedPreferences(PREFS_NAME,Activity.MODE_PRIVATE);
    }

    public boolean getBool(String key) { return prefs.getBoolean(key,false); }
    public boolean getBool(String key,boolean defaultVal) { return prefs.getBoolean(key,defaultVal); }
    public String getString(String key) { return prefs.getString(key,""); }
    public String getString(String key,String defaultVal) { return prefs.getString(key,defaultVal); }
    public int getInt(String key) { return prefs.getInt(key,0); }
    public int getInt(String key,int defaultVal) { return prefs.getInt(key,defaultVal); }
    public long getLong(String key) { return prefs.getLong(key,0); }
    public long getLong(String key,long defaultVal) { return prefs.getLong(key,defaultVal); }
    public float getFloat(String key) { return prefs.getFloat(key,0); }
    public float getFloat(String key,float defaultVal) { return prefs.getFloat(key,defaultVal); }
    /**
     * Doubles are kept as floats, so a value written by setDouble reads back at float precision.
     */
    public double getDouble(String key) { return prefs.getFloat(key,0); }
    public double getDouble(String key,double defaultVal) { return prefs.getFloat(key,(float)defaultVal); }

    public void edit()
    {
        // A still-open editor is dropped without being committed, so anything staged on it is lost
        // before a fresh one starts.
        if(editor!=null)
        {
            editor.clear();
            editor = null;
        }
        editor = prefs.edit();
    }
    public void setBool(String key,boolean val) { if(editor!=null) editor.putBoolean(key,val); }
    public void setString(String key,String val) { if(editor!=null) editor.putString(key,val); }
    public void setInt(String key,int val) { if(editor!=null) editor.putInt(key,val); }
    public void setLong(String key,long val) { if(editor!=null) editor.putLong(key,val); }
    public void setFloat(String key,float val) { if(editor!=null) editor.putFloat(key,val); }
    public void setDouble(String key,double val) { if(editor!=null) editor.putFloat(key,(float)val); }

    public boolean commit()
    {
        if(editor!=null)
        {
            // The editor is released whatever commit returns, and false also comes back when
            // edit() was never called.
            boolean ret = editor.commit();
            editor = null;
            return ret;
        }
        return false;
    }

    public void clear()
    {
        // Drops the open editor without committing, so neither its staged values nor the clear it
        // requests reach the stored file.
        if(editor!=null)
        {
            editor.clear();
            editor = null;
        }
    }
}
