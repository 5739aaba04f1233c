/*
 * Fills a new object from a flat XML text: it creates clazz, walks the document with a pull
 * parser, and hands each direct child of the root, with its trimmed text, to
 * ViewConfigParser.setProperty.
 */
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
     * Returns null when the text is not XML or clazz cannot be created.
     */
    public static Object parse(String text, Class<?> clazz) {
        try {
            // An interface or abstract class cannot be created here, so Runnable.class, for
            // example, ends in the catch below.
            Object item = clazz.newInstance();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(text));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The root is depth 1, so depth 2 picks only its direct children and deeper
                // elements are passed over. For "<item><count>3</count></item>" this calls
                // setProperty with "count" and "3".
                if (eventType == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                    String name = parser.getName();
                    // nextText leaves the parser on the child's END_TAG. A child that holds
                    // elements of its own makes nextText throw, and the whole parse then returns
                    // null.
                    ViewConfigParser.getInstance().setProperty(clazz, item, name, parser.nextText().trim());
                }
                eventType = parser.next();
            }
            return item;
        } catch (Exception e) {
            Log.e("TextParser", "Cannot parse text to " + clazz, e);
        }
        return null;
    }
}
