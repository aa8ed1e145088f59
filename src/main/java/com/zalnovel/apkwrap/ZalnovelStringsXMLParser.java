/*
 * Loads a strings.xml from the app's assets into a map. It streams the file through a pull parser
 * and resolves backslash escapes in each string's text, and the stream is closed even when parsing
 * fails.
 */
package com.zalnovel.apkwrap;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a strings.xml kept in assets, where aapt leaves it as plain XML.
 */
public final class ZalnovelStringsXMLParser {

    private static final String STRING_TAG = "string";
    private static final String NAME_ATTRIBUTE = "name";

    private ZalnovelStringsXMLParser() {
    }

    /**
     * Maps the name of each &lt;string&gt; under &lt;resources&gt; to its text, with Android's
     * escapes (\n, \t, \', \", \\) resolved.
     *
     * @param assetPath path inside assets, e.g. "values/strings.xml"
     */
    public static Map<String, String> parseStringFile(Context context, String assetPath)
            throws IOException, XmlPullParserException {
        Map<String, String> strings = new HashMap<>();
        InputStream inputStream = context.getAssets().open(assetPath);

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Any string start tag matches, whatever its parent. nextText throws
                // XmlPullParserException when the element holds child tags such as bold markup.
                if (event == XmlPullParser.START_TAG && STRING_TAG.equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, NAME_ATTRIBUTE);
                    String value = unescape(parser.nextText());
                    // Entries without a name are dropped, and a repeated name keeps the last value
                    // read.
                    if (name != null) {
                        strings.put(name, value);
                    }
                }
                // nextText leaves the parser on the end tag, so this moves past the element.
                event = parser.next();
            }
        } finally {
            inputStream.close();
        }

        return strings;
    }

    private static String unescape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                // Any other escaped character is kept alone, e.g. a backslash then a quote gives
                // the quote. A lone backslash at the very end fails the bounds check and is copied
                // unchanged.
                sb.append(next == 'n' ? '\n' : next == 't' ? '\t' : next);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
