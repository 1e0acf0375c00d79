/*
 * Manages the tam_kitroom table through KitRoomOpenHelper, opening a database for each method and
 * closing it before the method returns. insert, update and delete pass the caller's values and
 * conditions to SQLiteDatabase. query fills a KitRoom with only i_kitchen and c_name from each
 * row, both read as strings. getCount and dropTable work on the whole table.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.KitRoom;

import java.util.ArrayList;
import java.util.List;

public class KitRoomSQLService {
    private Context mContext;
    /**
     * Built once and reused; no database stays open between calls.
     */
    private KitRoomOpenHelper openHelper;

    /**
     * 构造函数
     *
     * @param mContext 上下文参数
     */
    public KitRoomSQLService(Context mContext) {
        this.mContext = mContext;
        this.openHelper = new KitRoomOpenHelper(mContext);
    }

    /**
     * 添加
     *
     * @param values ContentValues数组
     * @return 新插入行的ID long型
     */
    public long insert(ContentValues values) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Returns the new row id, or -1 on failure.
        long result = db.insert("tam_kitroom", null, values);
        db.close();
        return result;
    }

    /**
     * @param values      ContentValues数组
     * @param whereClause string类型，条件语句
     * @param whereArgs   需要查询的字符串数组
     * @return 更新的行数
     */
    public long update(ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // whereArgs are bound to the ? marks in whereClause; the return value is the number of
        // rows changed.
        long result = db.update("tam_kitroom", values, whereClause, whereArgs);
        db.close();
        return result;
    }

    /**
     * @param whereClause string类型，条件语句
     * @param whereArgs   需要查询的字符串数组
     * @return 删除的行数
     */
    public long delete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Every row goes when whereClause is null.
        long result = db.delete("tam_kitroom", whereClause, whereArgs);
        db.close();
        return result;
    }

    /**
     * @param selection     string类型，条件语句
     * @param selectionArgs 需要查询的字符串数组
     * @param sortOrder     string类型，排序
     * @return 查询结果列表
     */
    public List<KitRoom> query(String selection, String[] selectionArgs,
                               String sortOrder) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Passing null for selection returns the whole table.
        Cursor cursor = db.query("tam_kitroom",
                KitRoomOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder);
        List<KitRoom> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            KitRoom user = new KitRoom();
            // The kitchen number is read as text, so a stored 3 comes back as "3".
            String _ikit = cursor.getString(cursor.getColumnIndex("i_kitchen"));
            String name = cursor.getString(cursor.getColumnIndex("c_name"));
            user.setI_kitchen(_ikit);
            user.setC_name(name);
            result.add(user);
        }
        // The list is complete before the database is closed.
        db.close();
        cursor.close();
        return result;
    }

    /**
     * 统计数据库表内记录
     *
     * @return 记录条数 long型
     */
    public long getCount() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String sql = "select count(*) from tam_kitroom";
        Cursor cursor = db.rawQuery(sql, null);
        // count(*) always gives one row, so moveToFirst succeeds; an empty table reads 0.
        cursor.moveToFirst();
        long result = cursor.getLong(0);
        db.close();
        cursor.close();
        return result;
    }

    /**
     * 清空表中所有数据
     */
    public void dropTable() {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String sql = "DROP TABLE IF EXISTS tam_kitroom";
        // IF EXISTS avoids an error on a missing table; onCreate is then handed this same
        // connection before it is closed.
        db.execSQL(sql);
        openHelper.onCreate(db);
        db.close();
    }

}
