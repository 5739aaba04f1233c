/*
 * Reads an XML resource into a tree of ViewConfig nodes wrapped in a ViewConfigResult. Each view
 * start tag makes a node from its attributes: type, factory, layout, visibility, source, name and
 * constraints, with any other named attribute kept in a generic map. The first node becomes the
 * root, and later nodes are attached under the node currently open. An end tag moves that cursor
 * back to the parent. A parse failure is logged, and whatever tree was built so far is returned.
 */
package app.net;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ViewConfigLoader {
    public static ViewConfigResult loadConfig(Context ctx, String name) {
        ResourceManager rm = new ResourceManager(ctx);
        InputStream in = rm.openStream(name);
        // Without a stream the caller gets null, not an empty result.
        if (in == null) return null;
        ViewConfigResult result = null;

        ViewConfig current = null;
        ViewConfig config = null;

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Other tags are logged and skipped, but views nested inside them are
                        // still read as children of the enclosing view.
                        if ("view".equalsIgnoreCase(parser.getName())) {
                            config = new ViewConfig();
                            String atName, atValue;

                            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                atName = parser.getAttributeName(i);
                                atValue = parser.getAttributeValue(i);

                                // Trimming and mapping null to empty lets the checks below skip
                                // null tests. An attribute whose name ends up empty is dropped.
                                atName = atName == null ? "" : atName.trim();
                                atValue = atValue == null ? "" : atValue.trim();

                                if ("name".equalsIgnoreCase(atName)) {
                                    config.setName(atValue);
                                } else if ("type".equalsIgnoreCase(atName)) {
                                    // Example: "abc:group/Foo" gives prefix "abc" and name
                                    // "group/Foo", while a bare "Foo" gets the default prefix
                                    // "zdz".
                                    String[] infos = splitPair(atValue, "zdz");
                                    config.setTypePrefix(infos[0]);
                                    config.setTypeName(infos[1]);
                                } else if ("factory".equalsIgnoreCase(atName)) {
                                    String[] infos = splitPair(atValue, "zdz");
                                    config.setFactoryPrefix(infos[0]);
                                    config.setFactoryName(infos[1]);
                                } else if ("visible".equalsIgnoreCase(atName)) {
                                    config.parseVisible(atValue);
                                } else if ("source".equalsIgnoreCase(atName)) {
                                    config.setSource(atValue);
                                } else if ("layout".equalsIgnoreCase(atName)) {
                                    String[] infos = splitPair(atValue, "zdz");
                                    config.setLayoutPrefix(infos[0]);
                                    config.setLayoutName(infos[1]);
                                } else if ("constraint".equalsIgnoreCase(atName)) {
                                    parseConstraints(config.getConstraints(), atValue);
                                } else if (atName.length() > 0) {
                                    config.getAttributes().put(atName, atValue);
                                }
                            }
                            // A second top-level view becomes a child of the root, since current
                            // never returns to null once set.
                            if (current != null) {
                                current.addChild(config);
                            } else {
                                result = new ViewConfigResult();
                                result.setConfig(config);
                            }
                            current = config;
                        } else {
                            Log.e("ViewConfigLoader", "Cannot parse tag " + parser.getName() + " while loading config " + name);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The root keeps the cursor at itself, because only nodes with a parent
                        // step back up.
                        if ("view".equalsIgnoreCase(parser.getName()) && current != null && current.getParent() != null)
                            current = current.getParent();
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("ViewConfigLoader", "load config " + name, e);
        }

        // The stream is closed whether or not parsing failed, and a close error is ignored.
        try {
            in.close();
        } catch (IOException e) {
        }

        return result;
    }

    public static boolean validateNode(ViewConfig node, String xsltName) {
        return false;
    }

    /**
     * Splits at the first colon only when that colon is past index 0, so ":x" keeps the colon in
     * the name and takes defValue as the prefix. Both parts are trimmed, and value must not be
     * null.
     */
    public static String[] splitPair(String value, String defValue) {
        String[] infos = new String[2];
        int idx = value.indexOf(':');
        if (idx > 0) {
            infos[0] = value.substring(0, idx).trim();
            infos[1] = value.substring(idx + 1).trim();
        } else {
            infos[0] = defValue.trim();
            infos[1] = value.trim();
        }
        return infos;
    }

    /**
     * Splits on semicolons and passes each piece to parseConstraint. For "left:4; top : 8;" the
     * map gets left=4 and top=8, and the empty tail after the last semicolon is ignored.
     */
    public static void parseConstraints(HashMap map, String atValue) {
        if (atValue == null || atValue.length() == 0) return;
        String pair;
        int idx = atValue.indexOf(';');
        while (idx >= 0) {
            pair = atValue.substring(0, idx).trim();
            parseConstraint(map, pair);
            atValue = atValue.substring(idx + 1).trim();
            idx = atValue.indexOf(';');
        }
        parseConstraint(map, atValue);
    }

    /**
     * Entries without a colon, or with nothing before it, are skipped. A later duplicate key
     * overwrites the earlier value.
     */
    private static void parseConstraint(HashMap map, String pair) {
        if (pair == null || pair.length() <= 0) return;
        int idx = pair.indexOf(':');
        if (idx <= 0) return;
        String key = pair.substring(0, idx).trim();
        String value = pair.substring(idx + 1).trim();
        if (key != null && key.length() > 0)
            map.put(key, value);
    }
}
