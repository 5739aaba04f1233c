/*
 * Calls a public no-argument method, looked up by name on the view's runtime class, and discards
 * its result.
 */
package app.net;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

public class ViewLogger
{
    public static void log(View view, String tag, String name)
    {
        Method m = null;
        try{
            m = view.getClass().getMethod(name);
        }catch (Exception ex){
        }
        // A missing method is skipped silently; only failures of the call itself are logged.
        if(m!=null) {
            try {
                m.invoke(view);
            } catch (Exception ex) {
                Log.e(tag, "Cannot invoke view " + view, ex);
            }
        }
    }
}
