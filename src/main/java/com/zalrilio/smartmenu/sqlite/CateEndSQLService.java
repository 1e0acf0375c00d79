/*
 * Lets the rest of the app work on the cata_end table through CateEndOpenHelper, opening and
 * closing one database inside each method. Inserts, updates and deletes go straight to
 * SQLiteDatabase with the caller's values and conditions. query maps rows to Tsm_cataend_row
 * objects, reading c_id, c_desc, c_unit and f_quant as strings. getCount and dropTable work on the
 * table as a whole.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.Tsm_cataend_row;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class CateEndSQLService {
    private Context mContext;
    /**
     * Made once per service; every method draws a fresh database from it.
     */
    private CateEndOpenHelper openHelper;

    /**
     * 构造函数
     *
     * @param mContext 上下文参数
     */
    public CateEndSQLService(Context mContext) {
        this.mContext = mContext;
        this.openHelper = new CateEndOpenHelper(mContext);
    }

    /**
     * 添加
     *
     * @param values ContentValues数组
     * @return 新插入行的ID long型
     */
    public long insert(ContentValues values) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // The result is the new row id, or -1 if the insert failed.
        long result = db.insert("cata_end", null, values);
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
        // Returns the number of rows matched and changed; with a null whereClause all rows are
        // changed.
        long result = db.update("cata_end", values, whereClause, whereArgs);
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
        // With a null whereClause every row of cata_end is deleted.
        long result = db.delete("cata_end", whereClause, whereArgs);
        db.close();
        return result;
    }

    /**
     * @param selection     string类型，条件语句
     * @param selectionArgs 需要查询的字符串数组
     * @param sortOrder     string类型，排序
     * @return 查询结果列表
     */
    public List<Tsm_cataend_row> query(String selection, String[] selectionArgs,
                                       String sortOrder) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Passing null for selection and selectionArgs returns the whole table, ordered by
        // sortOrder when that is given.
        Cursor cursor = db.query("cata_end",
                CateEndOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder);
        List<Tsm_cataend_row> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            Tsm_cataend_row user = new Tsm_cataend_row();
            String _cid = cursor.getString(cursor.getColumnIndex("c_id"));
            String _cdesc = cursor.getString(cursor.getColumnIndex("c_desc"));
            String _cunit = cursor.getString(cursor.getColumnIndex("c_unit"));
            // The quantity comes back as text; a stored 2 is returned as "2".
            String _cquant = cursor.getString(cursor.getColumnIndex("f_quant"));

            user.setC_id(_cid);
            user.setC_desc(_cdesc);
            user.setC_unit(_cunit);
            user.setF_quant(_cquant);
            result.add(user);
        }
        // The rows are already copied into the list, so closing here does not affect the returned
        // objects.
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
        String sql = "select count(*) from cata_end";
        Cursor cursor = db.rawQuery(sql, null);
        // One row is always present for count(*), so moving to it cannot fail, and an empty table
        // reads 0.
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
        String sql = "DROP TABLE IF EXISTS cata_end";
        // The drop is skipped quietly if the table is missing, and the helper's onCreate then runs
        // on the still-open connection.
        db.execSQL(sql);
        openHelper.onCreate(db);
        db.close();
    }

}
