/*
 * Reads a dict-style plist through Android's XML pull parser and returns a list with one String
 * map for each dict closed. A key element's text becomes the current key, and the next string
 * element's text is stored under it. For example, <dict><key>a</key><string>b</string></dict>
 * gives [{a=b}].
 */
package de.talriren.sickencoders.utils;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/*
* Simple Plist Parser for a dict style plist file
*/
public class PlistParser {

    protected PlistParser ()
    {
    }

    /**
     * Starts at the parser's current event and reads to the end of the document. On a parse or IO
     * error the stack trace is printed and the list holds only the dicts closed so far.
     */
    public static List<HashMap<String, String>> parse (XmlResourceParser parser)
    {
        HashMap<String, String> elementhash = new HashMap<String, String>();
        List<HashMap<String, String>> xmlmap = new ArrayList<HashMap<String, String>>();

        String key                      = null;
        boolean in_key                  = false;
        boolean in_string               = false;

        try
        {
            int eventType = parser.getEventType();

            while (eventType != XmlResourceParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlResourceParser.START_DOCUMENT:
                        break;

                    // Opening a key clears in_string, so a string only counts when it follows a
                    // key.
                    case XmlResourceParser.START_TAG:
                        if(parser.getName().equals("key"))
                        {
                            in_key = true;
                            in_string = false;
                        }
                        if(parser.getName().equals("string"))
                        {
                            in_string = true;
                        }
                        break;

                    case XmlResourceParser.END_TAG:
                        // Each closing dict pushes the current map and starts an empty one, so a
                        // dict with no pairs adds an empty map.
                        if(parser.getName().equals("dict"))
                        {
                            xmlmap.add(elementhash);
                            elementhash = new HashMap<String, String>();
                        }
                        break;

                    // Text is stored only when a key came before it; both flags are then cleared,
                    // so a second string after the same key is ignored.
                    case XmlResourceParser.TEXT:
                        if(in_key && !in_string)
                        {
                            key = parser.getText();
                        }
                        if(in_string && in_key)
                        {
                            elementhash.put(key, parser.getText());
                            in_key = false;
                            in_string = false;
                        }
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return xmlmap;
    }
}
