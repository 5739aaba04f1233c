package app.net;

import android.util.Log;
import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an XML reply into an object: each child element of the root sets the property of its tag
 * name through ViewConfigParser.setProperty.
 */
public class TextParser {
    /**
     * Returns null when the text holds no XML element or clazz cannot be created.
     */
    public static Object parse(String text, Class<?> clazz) {
        try {
            Object item = clazz.newInstance();
            boolean hasRoot = false;
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    hasRoot = true;
                    if (parser.getDepth() == 2) {
                        String name = parser.getName();
                        ViewConfigParser.getInstance().setProperty(clazz, item, name, parser.nextText().trim());
                    }
                }
                eventType = parser.next();
            }
            return hasRoot ? item : null;
        } catch (Exception e) {
            Log.e("TextParser", "Cannot parse text to " + clazz, e);
        }
        return null;
    }
}
