/*
 * Turns the camera's settings XML into ApiResponse rows with a pull parser in one forward pass. A
 * menu start tag opens a new row, and each option start tag after it adds to that row's params.
 * The result keeps document order for the menus and for the options within each menu.
 */
package com.vallator.dvr.utils;

import android.content.Context;
import android.util.Xml;

import com.vallator.dvr.bean.ApiResponse;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the camera's /TempCameraSetting.xml into the rows of SettingAdapter:
 * &lt;menu key="VideoRes" title="..."&gt;&lt;option value="1080P30fps"&gt;1080P30fps&lt;/option&gt;...&lt;/menu&gt;.
 * jsonData is the Camera.Menu key, params maps each option's value (sent to the camera) to its label.
 */
public class MenuXmlParser {

    /**
     * One row per menu element, in the file's order. A title naming a string resource of the app becomes
     * that resource's id as decimal text (SettingAdapter looks digits up); any other title is kept as written.
     * Rows read before a parse error are kept.
     */
    public static ArrayList<ApiResponse> parseMenus(Context context, String xml) {
        ArrayList<ApiResponse> menus = new ArrayList<>();
        // The row currently being filled; options are added to it until the next menu tag.
        ApiResponse menu = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("menu")) {
                    menu = new ApiResponse();
                    // Every row gets "show" here.
                    menu.setErrorMessage("show");
                    menu.setJsonData(parser.getAttributeValue("", "key"));
                    String title = parser.getAttributeValue("", "title");
                    // getIdentifier returns 0 when the app has no string resource of that name.
                    int id = context.getResources().getIdentifier(title, "string", context.getPackageName());
                    menu.setErrorCode(id == 0 ? title : String.valueOf(id));
                    // LinkedHashMap keeps the options in file order, which is the order
                    // SettingDialog lists them.
                    menu.setParams(new LinkedHashMap<>());
                    menus.add(menu);
                } else if (eventType == XmlPullParser.START_TAG && parser.getName().equals("option") && menu != null) {
                    String value = parser.getAttributeValue("", "value");
                    // nextText() leaves the parser on the option's end tag, so next() carries on
                    // after it. A repeated value overwrites the earlier label but keeps its
                    // position.
                    menu.getParams().put(value, parser.nextText());
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menus;
    }
}
