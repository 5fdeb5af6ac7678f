/*
 * A list row holding one day's date; its constructor marks it as itemType 1.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

/**
 * The date row ("yyyy-MM-dd") put above the files of that day.
 */
public class DateHeader extends BrowserItem {

    public String date;

    public DateHeader(String date) {
        this.date = date;
        this.itemType = 1;
    }
}
