/*
 * Callback for a message split into a type, two int arguments and an object; BaseActivity
 * implements it.
 */
package app.net;

public interface MessageHandler 
{
    public void handleMessage(int type, int arg1, int arg2, Object obj);
}
