package com.zalrilio.smartmenu.util;

import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataUtils {

    private static final String COLUMN = "\t";
    private static final String ROW = "\r\n";
    private static final String COLON = ":";
    private static final String EQUAL = "=";

    private static LinkedHashMap<String, String> headerDataList;

    private static final String TAG = "DataUtils";

    /**
     * @param head   头数据
     * @param params 参数
     */
    public static String GetTUCommand( String head, Map<String, String> params ) {
        StringBuilder sb = new StringBuilder();
        sb.append( head );
        sb.append( COLON );

        Iterator entries = params.entrySet().iterator();
        while ( entries.hasNext() ) {

            Map.Entry entry = (Map.Entry) entries.next();

            sb.append( '\2' );
            sb.append( entry.getKey() );
            sb.append( EQUAL );
            sb.append( entry.getValue() );

            sb.append( '\3' );
        }

        return sb.toString();
    }

    public static synchronized LinkedHashMap<String, String> parseResponseHeader( String str ) {

        LinkedHashMap<String, String> strTUMap = new LinkedHashMap<>();
        String[] strs = str.split( "\u0003\u0002" );
        for ( int i = 0; i < strs.length; i++ ) {
            String[] strArr = strs[i].split( EQUAL );
            if ( strArr == null || strArr.length != 2 )
                continue;
            if ( strArr[0].contains( "\u0002RT" ) ) {
                strTUMap.put( "RT", strArr[1] );
            } else {
                strTUMap.put( strArr[0], strArr[1] );
            }
        }
        return strTUMap;
    }


    public static String getErrMessage( String data ) {
        LinkedHashMap<String, String> headerDataMap = parseResponseHeader( data );
        if ( headerDataList == null ) {
            headerDataList = new LinkedHashMap<>();
        }
        headerDataList = headerDataMap;
        if ( headerDataMap != null ) {
            return headerDataMap.get( "ERR" );
        }
        return "";
    }

    public static LinkedHashMap<String, String> getHeaderDataList() {
        return headerDataList;
    }

    public static synchronized LinkedHashMap<String, List<String>> parseResponseBody( String str ) {
        if ( TextUtils.isEmpty( str ) ) return null;
        LinkedHashMap<String, List<String>> stringListMap = new LinkedHashMap<>();

        String[] rowArr = str.split( ROW );

        for ( int i = 0; i < rowArr.length; i++ ) {
            if ( TextUtils.isEmpty( rowArr[i] ) ) continue;
            String[] columnArr = rowArr[i].split( COLUMN );
            if ( columnArr == null ) continue;
            if ( columnArr[0].contains( "RT=1" ) ) {
                if ( headerDataList == null ) {
                    headerDataList = new LinkedHashMap<>();
                }
                headerDataList = parseResponseHeader( columnArr[0] );
            } else {
                if ( columnArr == null || columnArr.length <= 1 )
                    continue;
                List<String> strVList = new ArrayList<>();
                for ( int j = 0; j < columnArr.length; j++ ) {
                    strVList.add( columnArr[j] );
                }
                //Android中的split默认忽略掉了尾部数据。
                if ( rowArr[i].endsWith( COLUMN ) )
                    strVList.add( "" );

                stringListMap.put( columnArr[0] + i, strVList );
            }
        }
        return stringListMap;
    }

    public static double parserDouble( String priceStr ) {
        try {
            return Double.parseDouble( priceStr );
        } catch ( NumberFormatException e ) {
            Log.e( TAG, e.getMessage() );
        }
        return 0;
    }

    private static float formatZero( Float priceStr ) {
        return java.math.BigDecimal.valueOf( priceStr ).stripTrailingZeros().floatValue();
    }

    public static float parserFloatZero( String priceStr ) {
        try {

            return formatZero( Float.parseFloat( priceStr ) );

        } catch ( NumberFormatException e ) {
            Log.e( TAG, e.getMessage() );
        }
        return 0f;
    }

    public static int parserInt( String intStr ) {
        try {
            return Integer.parseInt( intStr );
        } catch ( NumberFormatException e ) {
            Log.e( TAG, e.getMessage() );
        }
        return 0;
    }

    public static String formatPrice( String priceStr ) {
        if ( TextUtils.isEmpty( priceStr ) ) {
            return "";
        }
        if ( priceStr.indexOf( "." ) > 0 ) {
            priceStr = priceStr.replaceAll( "0+?$", "" );//去掉后面无用的零
            priceStr = priceStr.replaceAll( "[.]$", "" );//如小数点后面全是零则去掉小数点
        }
        return priceStr;
    }

    /**
     * 最多保留两位小数
     */
    public static String formatPrice2( double money ) {
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits( 2 );
        instance.setRoundingMode( RoundingMode.DOWN );//不进位
        String strMoney = instance.format( money );
        if ( strMoney.indexOf( "." ) > 0 ) {
            strMoney = strMoney.replaceAll( "0+?$", "" );//去掉后面无用的零
            strMoney = strMoney.replaceAll( "[.]$", "" );//如小数点后面全是零则去掉小数点
        }
        return strMoney;
    }

}
