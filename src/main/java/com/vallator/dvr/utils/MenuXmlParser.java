package com.vallator.dvr.utils;

import android.content.Context;
import android.util.Xml;

import com.vallator.dvr.bean.ApiResponse;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the camera's TempCameraSetting.xml into setting rows, one per Item:
 * {@code <Item name="VideoRes" title="..."><Option value="1080P30">1080P 30fps</Option></Item>}.
 * jsonData is the menu key (name), errorCode the title, params the option values with their labels
 * (for Volume and EV the two options are the minimum and the maximum).
 */
public class MenuXmlParser {
    public static ArrayList<ApiResponse> parseMenus(Context context, String xmlText) {
        ArrayList<ApiResponse> items = new ArrayList<>();
        if (xmlText == null) {
            return items;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlText));
            ApiResponse item = null;
            String optionValue = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "Item".equals(parser.getName())) {
                    item = new ApiResponse();
                    item.setJsonData(parser.getAttributeValue(null, "name"));
                    item.setErrorCode(parser.getAttributeValue(null, "title"));
                    item.setParams(new LinkedHashMap<>());
                } else if (event == XmlPullParser.START_TAG && "Option".equals(parser.getName()) && item != null) {
                    optionValue = parser.getAttributeValue(null, "value");
                    item.getParams().put(optionValue, optionValue);
                } else if (event == XmlPullParser.TEXT && optionValue != null && !parser.isWhitespace()) {
                    item.getParams().put(optionValue, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG && "Option".equals(parser.getName())) {
                    optionValue = null;
                } else if (event == XmlPullParser.END_TAG && "Item".equals(parser.getName()) && item != null) {
                    items.add(item);
                    item = null;
                }
            }
        } catch (Exception e) {
            LogUtils.error("MenuXmlParser", "parseMenus: " + e.getMessage());
        }
        return items;
    }
}
