package com.renletro.config;

import android.content.Context;

import com.renletro.exception.ConfigException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * Reads settings from an XML file in the app's assets, e.g. config.xml with
 * {@code <config><debug>1</debug></config>}.
 */
public class ConfigReader {

    /**
     * Returns the int value of the element named key. Throws ConfigException when the file is
     * missing, unreadable, or has no such element.
     */
    public int readInt(Context context, String fileName, String key) throws ConfigException {
        try (InputStream in = context.getAssets().open(fileName)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    return Integer.parseInt(parser.nextText().trim());
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new ConfigException("读取配置失败：" + fileName + "/" + key + " " + e.getMessage());
        }
        throw new ConfigException("未找到配置项：" + fileName + "/" + key);
    }
}
