/*
 * Turns a recording's file name into "yyyy-MM-dd HH:mm:ss" text. Naming schemes are checked in a
 * fixed order (HPIM, FILE/EMER, IMG, REC/SOS, channel prefixes, .JPG), and the first match wins.
 * Each branch cuts digits out at fixed positions and inserts separators. The IMG and channel
 * branches, and names matching no scheme, return a fixed fallback timestamp. Names too short for
 * the positions used throw StringIndexOutOfBoundsException.
 */
package dvr.oneed.com.ait_wifi_lib.util;

import java.util.regex.Pattern;

public class FileNameParser {

    public static String parseTimestamp(String fileName) {

        // HPIM files: characters 4..17 hold a two-digit-year date and the time
        if (fileName.contains("HPIM")) {
            // For "HPIMYYMMDD-hhmmss", the 13 chars become "YYMMDDhhmmss". Separators go in from
            // right to left so earlier offsets stay valid, giving "YY-MM-DD-hh:mm:ss". The '-' at
            // index 8 then becomes a space and "20" is prefixed.
            String s = fileName.substring(4, 17).replace("-", "");
            StringBuffer sb = new StringBuffer(s);
            sb.insert(10, ":");
            sb.insert(8, ":");
            sb.insert(6, "-");
            sb.insert(4, "-");
            sb.insert(2, "-");
            sb.replace(8, 9, " ");
            return "20" + sb.toString();
        }

        // FILE/EMER files: date before the first '-', time after it
        if (fileName.startsWith("FILE") || fileName.startsWith("EMER")) {
            // A name without '-' has no strings[1] and throws ArrayIndexOutOfBoundsException; the
            // part after the first '-' needs at least six characters.
            String[] strings = fileName.split("-");
            String head = strings[0];
            String tail = strings[1].substring(0,6);
            String s1 = head.substring(4);
            StringBuffer sb1=new StringBuffer(s1+tail);
           // An 8-char date gives "YYYYMMDDhhmmss", which becomes "YYYY-MM-DD hh:mm:ss". Any other
           // length is treated as a 6-char "YYMMDD" date and gets the "20" prefix.
           if (s1.length()==8){
               // four-digit year
               sb1.insert(12, ":");
               sb1.insert(10, ":");
               sb1.insert(8, " ");
               sb1.insert(6, "-");
               sb1.insert(4, "-");
                return   sb1.toString();
           }else {
               // two-digit year
               sb1.insert(10, ":");
               sb1.insert(8, ":");
               sb1.insert(6," ");
               sb1.insert(4, "-");
               sb1.insert(2, "-");
               return "20"+sb1.toString();
           }
        }

        // IMG files: date and time separated by '-'
        if (fileName.contains("IMG")){
            // Expects "IMG" at the start: characters 3..18 hold the date, a '-', and the time.
            String substring = fileName.substring(3, 19);
            String[] split = substring.split("-");
            if (split.length>=2){
                if (split[0].length()==6){
                    // A six-digit date is widened to a four-digit year so both forms reach the
                    // same 14-digit layout.
                    split[0] = "20"+split[0];
                }
                String timestr = split[0]+split[1];
                if (timestr.length()>14){
                    // Anything after the seconds, such as an extension dot, is cut off.
                    timestr = timestr.substring(0,14);
                }

                if (timestr.length()==14){
                    // Inserts go at ascending offsets that count the characters already added, so
                    // "YYYYMMDDhhmmss" becomes "YYYY-MM-DD hh:mm:ss". Names without '-' or with
                    // fewer digits get the fallback.
                    StringBuffer sb1=new StringBuffer(timestr);
                    sb1.insert(4, "-");
                    sb1.insert(7, "-");
                    sb1.insert(10, " ");
                    sb1.insert(13, ":");
                    sb1.insert(16, ":");
                    return sb1.toString();
                }
            }
            return "2016-12-30 00:00:00";

        }
        // REC/SOS files
        if (fileName.contains("REC") ||fileName.contains("SOS")) {
            // The '-' between date and time becomes the space. Colons and then dashes are inserted
            // from the right, so "YYYYMMDD hhmmss" turns into "YYYY-MM-DD hh:mm:ss".
            String s = fileName.substring(3,19).replace("-", " ");
            StringBuffer sb = new StringBuffer(s);
            sb.insert(13, ":");
            sb.insert(11, ":");
            sb.insert(6,"-");
            sb.insert(4,"-");
            return sb.toString();
        }
        // Channel-prefixed files: the timestamp is built from all digits of the name
        if (fileName.toLowerCase().startsWith("ch1_")||fileName.toLowerCase().startsWith("ch2_")||fileName.toLowerCase().startsWith("ch1-")||fileName.toLowerCase().startsWith("ch2-")||fileName.toLowerCase().startsWith("ch3-")) {
            // The name needs a '.'; without one, lastIndexOf gives -1 and substring throws.
            int i=fileName.lastIndexOf(".");
            String substring = fileName.substring(0, i);
            // Every digit is kept, including the channel number, which is why one leading digit is
            // deleted below.
            String allNum = Pattern.compile("[^0-9]").matcher(substring).replaceAll("");
            StringBuffer sb = new StringBuffer(allNum);
            // 13 digits mean channel + "YYMMDDhhmmss". After the channel digit is dropped,
            // separators go in at ascending offsets and "20" is prefixed.
            if (allNum.length()==13){
                sb.delete(0,1);
                sb.insert(2, "-");
                sb.insert(5, "-");
                sb.insert(8, " ");
                sb.insert(11, ":");
                sb.insert(14, ":");
                return "20"+sb.toString();
            }

            // 15 digits mean channel + "YYYYMMDDhhmmss", formatted the same way without a prefix;
            // any other count gets the fallback.
            if (allNum.length()==15){
                sb.delete(0,1);
                sb.insert(4, "-");
                sb.insert(7, "-");
                sb.insert(10, " ");
                sb.insert(13, ":");
                sb.insert(16, ":");
                return  sb.toString();
            }


           return "2016-12-30 00:00:00";
        }


        // Other JPG files
        if (fileName.contains(".JPG")){
            // Same slicing and steps as the HPIM branch; only an upper-case ".JPG" name that
            // matched no earlier scheme reaches here.
            String s=fileName.substring(4, 17).replace("-", "");
            StringBuffer sb = new StringBuffer(s);
            sb.insert(10, ":");
            sb.insert(8, ":");
            sb.insert(6, "-");
            sb.insert(4, "-");
            sb.insert(2, "-");
            sb.replace(8, 9, " ");
            AppLogger.debug("20"+sb.toString());
            return "20"+sb.toString();

        }


        return "2016-12-30 00:00:00";
    }
}
