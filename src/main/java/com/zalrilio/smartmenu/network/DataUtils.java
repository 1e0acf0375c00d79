/*
 * Builds text commands and parses text replies for the network layer. GetTUCommand writes head, a
 * colon and each key=value pair framed by 0x02 and 0x03; parseResponseHeader splits such a frame
 * back into a map, and parseResponseBody splits a reply into tab-separated rows. The static
 * headerDataList holds the last header parsed by getErrMessage or by a body row containing "RT=1",
 * and getHeaderDataList returns it. parserDouble and parserInt return 0 instead of throwing on bad
 * numbers.
 */
package com.zalrilio.smartmenu.network;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据管理类
 */
public class DataUtils {

    private static final String TAG = "DataUtils";
    private static final String ROW = "\r\n";
    private static final String COLUMN = "\t";
    private static final String COLON = ":";
    private static final String EQUAL = "=";
	
    /**
     * May be null until a header has been parsed, and each parse replaces it whole rather than
     * merging into it.
     */
    private static LinkedHashMap<String, String> headerDataList;
    
	/**
	 * 拼接命令：头部加":"，其后每个 key=value 以0x02开头、0x03结尾
	 * 
	 * @param head
	 * @param toMap
	 * @return 拼接后的命令
	 */
    public static String GetTUCommand(String head, Map<String, String> toMap) {
        StringBuilder sb = new StringBuilder();
        sb.append(head);
        sb.append(":");

        // Pairs follow toMap's iteration order; {A=1, B=2} under head "Q" gives "Q:", then 0x02
        // A=1 0x03, then 0x02 B=2 0x03.
        for (Map.Entry<String, String> entry : toMap.entrySet()) {
            sb.append((char) 0X02);
            sb.append(entry.getKey());
            sb.append(EQUAL);
            sb.append(entry.getValue());
            sb.append((char) 0X03);
        }
        return sb.toString();
    }

    public static synchronized LinkedHashMap<String, String> parseResponseHeader(String value) {
        if (value == null) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Splitting on 0x03 then 0x02 leaves the leading 0x02 on the first pair and the trailing
        // 0x03 on the last value, e.g. 0x02 RT=1 0x03 0x02 ERR=x 0x03 maps RT to "1" and ERR to
        // "x" followed by 0x03.
        String[] pairs = value.split("" + (char) 0X03 + (char) 0X02);
        for (int i = 0; pairs != null && i < pairs.length; i++) {
            // The limit of 2 keeps any later '=' inside the value; pieces without '=' are dropped,
            // and a repeated key keeps its last value.
            String[] keyValue = pairs[i].split(EQUAL, 2);
            if ((keyValue != null && keyValue.length == 2)) {
                // Only the first key still carries the leading 0x02, so RT is stored without it.
                if (keyValue[0].contains((char) 0X02 + "RT")) {
                    map.put("RT", keyValue[1]);
                } else {
                    map.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return map;
    }

    /**
     * 取得错误信息
     * 
     * @param value
     * @return
     */
    public static String getErrMessage(String value) {
    	// Returns "" only for null input; otherwise it returns the ERR value, or null when the
    	// reply has none. The static header is replaced by this parse in both cases.
    	LinkedHashMap<String, String> headerDataList = DataUtils.parseResponseHeader(value);
        String errorMsg = "";
        if (DataUtils.headerDataList == null) {
            DataUtils.headerDataList = new LinkedHashMap<String, String>();
        }
        DataUtils.headerDataList = headerDataList;
        if (headerDataList != null) {
            errorMsg = headerDataList.get("ERR");
        }
        return errorMsg;
    }

    public static LinkedHashMap<String, String> getHeaderDataList() {
        return headerDataList;
    }

    /**
     * Returns null for null or empty input; rows split on CR LF and columns on tab, and
     * single-column rows are skipped.
     */
    public static synchronized LinkedHashMap<String, List<String>> parseResponseBody(String value) {
        if (TextUtils.isEmpty(value))
            return null;
        LinkedHashMap<String, List<String>> bodyDataList = new LinkedHashMap<String, List<String>>();
        String[] rows = value.split(ROW);
        for (int row = 0; row < rows.length; row++) {
            if (TextUtils.isEmpty(rows[row])) {
                continue;
            }
            String[] columns = rows[row].split(COLUMN);
            if (columns == null) {
                continue;
            }
            if (columns[0].contains("RT=1")) { // 对于列表查询，第一行表头记录是不需要的
                if (headerDataList == null) {
                    headerDataList = new LinkedHashMap<String, String>();
                }
                // Only the first column of that row is parsed as the header, replacing
                // headerDataList.
                headerDataList = parseResponseHeader(columns[0]);
            } else if (columns != null) {
                if (columns.length > 1) {
                    List<String> valueList = new ArrayList<String>();
                    for (int i = 0; i < columns.length; i++) {
                        valueList.add(columns[i]);
                    }
                    // String.split drops trailing empty strings, so one "" is added back for a
                    // trailing tab: "A\tB\t" gives [A, B, ""]; several trailing tabs still add
                    // only one.
                    if (rows[row].endsWith(COLUMN)) {
                        valueList.add("");
                    }
                    // The row index is appended so equal first columns on different rows do not
                    // collide; "A\tB" on row 2 is keyed "A2".
                    bodyDataList.put(columns[0] + row, valueList);
                }
            }
        }
        return bodyDataList;
    }

    /**
     * Null or empty text gives 0 without logging; unparsable text is logged and gives 0.
     */
    public static double parserDouble(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return 0;
            }
            return Double.parseDouble(value);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getMessage());
        }
        return 0;
    }

    /**
     * There is no empty check here: null or empty text makes parseInt throw NumberFormatException,
     * which is logged and gives 0.
     */
    public static int parserInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            Log.e(TAG, nfe.getMessage());
        }
        return 0;
    }
}
