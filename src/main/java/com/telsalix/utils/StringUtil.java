/*
 * String helpers for null handling, number parsing and formatting, and date display. nullToString
 * sets the base rule: null or "NULL" in any case becomes "", and anything else is trimmed. isNull,
 * nvl, parseInt and numberFormatter build on that rule, so blank text or "null" counts as absent
 * in each of them. Formatting uses the default locale and time zone wherever no locale is given.
 */
package com.telsalix.utils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtil {
    public static String addComma(int param){

        // Groups digits by the default locale; where that uses commas, 1234567 gives "1,234,567".
        return String.format("%,d", param);

    }

    public static String convertStandardJSONString(String data) {
        // Every backslash is removed first, so the quote replacements that follow see bare quotes.
        // Traced example: {"a":"{\"b\":1}"} becomes {"a":"{"b":1}"}, then {"a":{"b":1}"}, then
        // {"a":{"b":1}}. Escaped characters inside ordinary string values lose their backslashes
        // too.
        data = data.replace("\\", "");
        data = data.replace("\"{", "{");
        data = data.replace("}\",", "},");
        data = data.replace("}\"", "}");

        return data;
    }

    public static String formatDate(long dateValue) {
        Date date = new Date(dateValue);
        // Two-digit year in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");

        return sdf.format(date);
    }

    public static String formatTime(String value) {
        // The value is epoch milliseconds and must parse as a long, or this throws. The hour is
        // 1–12 and minutes are padded, so 14:05 gives "오후2:05".
        Long regDate = Long.valueOf(value);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(regDate);
        String amPmText = "";

        switch (cal.get(Calendar.AM_PM)) {
            case Calendar.AM:
                amPmText = "오전";
                break;
            case Calendar.PM:
                amPmText = "오후";
                break;
        }
        // Calendar.MONTH is zero-based
        String date = cal.get(Calendar.YEAR) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.DAY_OF_MONTH) + " " + amPmText
                + new SimpleDateFormat("h:mm").format(cal.getTime());

        return date;

    }

    public static boolean isNull(String nullstring) {

        // True for null, empty, whitespace-only and any-case "null" input.
        if ("".equals(nullToString(nullstring))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     *  정수를 판단하는 함수
     * @param str 처리할 문자열
     * @return
     */
    public static boolean isNumeric(String str) {
        boolean result = false;

        if (str != null) {
            result = true;
            for (char c : str.toCharArray()) {
                if (c < '0' || c > '9') {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public static String nullToString(String nullstring) {
        String returnStr = null;

        try {
            if (nullstring == null) {
                returnStr = "";
            } else if ("NULL".equals(nullstring.toUpperCase())) {
                returnStr = "";
            } else {
                returnStr = nullstring.trim();
            }

            return returnStr;
        } catch (Exception e) {
            System.out.println("Util.nullToString(String) Exception : (" + nullstring +")" + e);

            return "";
        }
    }

    public static String numberFormatter(String number)
    {
        if (isNull(number)) {
            number = "0";
        }

        NumberFormat nf = NumberFormat.getInstance();
        // Blank input is formatted as 0. Text that Double.valueOf cannot parse throws
        // NumberFormatException. With the default format, "1234.5678" gives "1,234.568" in a
        // comma-grouping locale.
        return nf.format(Double.valueOf(number));
    }

    public static String nvl(String s, String nvl) {
        // When s is not blank it is returned untrimmed.
        return ("".equals(nullToString(s))) ? nvl : s;
    }

    public static int parseInt(String value) {
        int returnValue = 0;

        if (!isNull(value)) {
            try {
                // The untrimmed value is parsed, so " 12" fails and gives 0. Out-of-range or
                // non-digit text also gives 0.
                returnValue = Integer.parseInt(value);
            } catch (Exception e) {
                returnValue = 0;
            }
        }

    return returnValue;
    }
}
