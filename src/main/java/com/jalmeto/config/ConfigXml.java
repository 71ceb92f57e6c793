/*
 * Reads a config XML file into a string and copies login settings from it into public fields.
 * getXml returns the whole file text, or null on failure. parseXml walks that text with an Android
 * pull parser, handing each start tag to startElement and each text node to characters. Only Item
 * elements matter: their attributes fill server, port, username, password, domain, imsi,
 * information and rememberPassword. A field keeps its default if its attribute is absent or if
 * parsing fails before reaching it.
 */
package com.jalmeto.config;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

public class ConfigXml {
    private String key = null;

    public String server = "";
    public String port = "";
    public String username = "";
    public String password = "";
    public String domain = "";
    public String imsi = "";
    public String information = "";
    public boolean rememberPassword = false;

    /**
     * 获取XML
     */
    public String getXml(String xmlName) throws IOException {
        FileInputStream fis = null;
        String xmlStr = null;
        try {

            File appXmlFile = new File(xmlName);
            fis = new FileInputStream(appXmlFile);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // any exception is printed and leaves xmlStr null.
            int length = fis.available();
            byte[] xmlBuf = new byte[length];
            fis.read(xmlBuf);
            xmlStr = new String(xmlBuf, "UTF-8");
            fis.close();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return xmlStr;
    }


    /**
     * 解析配置XML
     */
    public void parseXml(String xml) {
        // xml must not be null: getBytes runs before the try, so a null throws out of this
        // method.
        ByteArrayInputStream ins = new ByteArrayInputStream(xml.getBytes());
        // Any parse error is swallowed here, so fields filled before the error keep their new
        // values and the rest keep their defaults.
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(ins);
            XmlPullParser parse = Xml.newPullParser();
            parse.setInput(inputStreamReader);
            boolean parsing = true;
            // Loops until END_DOCUMENT; end tags and other events fall through the switch
            // unhandled.
            while (parsing) {
                int event = parse.next();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        Log.d("KXmlParser", "起始节点：" + parse.getName());
                        break;
                    case XmlPullParser.START_TAG:
                        startElement(parse);
                        break;
                    case XmlPullParser.TEXT:
                        characters(parse);
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        parsing = false;
                        break;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Each start tag's name goes into key, and only tags named exactly Item are read. Attributes
     * are matched by exact name and unknown ones are ignored. A later Item overwrites values from
     * an earlier one. Example: <Item server="a" port="8300" remember="TRUE"/> sets server to "a",
     * port to "8300" and rememberPassword to true.
     */
    public void startElement(XmlPullParser parse) throws Exception {
        key = parse.getName();
        if (key.equals("Item")) {
            int count = parse.getAttributeCount();

            Log.d("KXmlParser", "count" + count);
            for (int i = 0; i < count; i++) {
                String parseKey = parse.getAttributeName(i);
                if (parseKey.equals("server")) {
                    server = parse.getAttributeValue(i);
                } else if (parseKey.equals("port")) {
                    port = parse.getAttributeValue(i);
                } else if (parseKey.equals("username")) {
                    username = parse.getAttributeValue(i);
                } else if (parseKey.equals("password")) {
                    password = parse.getAttributeValue(i);
                } else if (parseKey.equals("domain")) {
                    domain = parse.getAttributeValue(i);
                } else if (parseKey.equals("imsi")) {
                    imsi = parse.getAttributeValue(i);
                } else if (parseKey.equals("information")) {
                    information = parse.getAttributeValue(i);
                } else if (parseKey.equals("remember")) {
                    // Case-insensitive: "true" or "TRUE" gives true, and any other text gives
                    // false.
                    rememberPassword = parse.getAttributeValue(i).equalsIgnoreCase("true");
                }
            }
        }
    }

    public void endElement(XmlPullParser parse) {
    }

    /**
     * Logs each text node and clears key; parseXml calls it for every TEXT event, including text
     * between tags.
     */
    public void characters(XmlPullParser parse) {
        Log.d("ConfigXml", parse.getText());
        key = null;
    }

}
