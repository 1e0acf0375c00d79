/*
 * Gives read and write access to the tsm_cook table through CookOpenHelper, opening and closing
 * the database inside each method. insert, update and delete forward their arguments to
 * SQLiteDatabase and return what it reports. query turns every row into a CookBean, reading c_id,
 * c_cook, c_py, f_price and c_class as strings. getCount tells whether the table holds data, and
 * dropTable clears it.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.CookBean;

import java.util.ArrayList;
import java.util.List;

public class CookSQLService {
    private Context mContext;
    /**
     * One helper per service instance, reused by all methods.
     */
    private CookOpenHelper openHelper;

    /**
     * 构造函数
     *
     * @param mContext 上下文参数
     */
    public CookSQLService(Context mContext) {
        this.mContext = mContext;
        this.openHelper = new CookOpenHelper(mContext);
    }

    /**
     * 添加
     *
     * @param values ContentValues数组
     * @return 新插入行的ID long型
     */
    public long insert(ContentValues values) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // -1 marks a failed insert; otherwise this is the new row id.
        long result = db.insert("tsm_cook", null, values);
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
        // Placeholders in whereClause are filled from whereArgs in order; the result is the number
        // of rows changed.
        long result = db.update("tsm_cook", values, whereClause, whereArgs);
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
        // Passing null as whereClause removes every row.
        long result = db.delete("tsm_cook", whereClause, whereArgs);
        db.close();
        return result;
    }

    /**
     * @param selection     string类型，条件语句
     * @param selectionArgs 需要查询的字符串数组
     * @param sortOrder     string类型，排序
     * @return 查询结果列表
     */
    public List<CookBean> query(String selection, String[] selectionArgs,
                                String sortOrder) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // A null selection matches all rows, and a null sortOrder leaves the order to SQLite.
        Cursor cursor = db.query("tsm_cook",
                CookOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder);
        List<CookBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            CookBean user = new CookBean();
            String _cid = cursor.getString(cursor.getColumnIndex("c_id"));
            String _ccook = cursor.getString(cursor.getColumnIndex("c_cook"));
            String _cpy = cursor.getString(cursor.getColumnIndex("c_py"));
            // The price is read as text, so a stored 18 is returned as "18".
            String _price = cursor.getString(cursor.getColumnIndex("f_price"));
            String _cclass = cursor.getString(cursor.getColumnIndex("c_class"));

            user.setC_id(_cid);
            user.setC_cook(_ccook);
            user.setC_py(_cpy);
            user.setF_price(_price);
            user.setC_class(_cclass);

            result.add(user);
        }
        // Every row is copied into the list before the database is closed.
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
        String sql = "select count(*) from tsm_cook";
        Cursor cursor = db.rawQuery(sql, null);
        // count(*) always produces one row, so this read is safe even on an empty table, which
        // gives 0.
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
        String sql = "DROP TABLE IF EXISTS tsm_cook";
        // The table is dropped if present, then the helper's onCreate runs on this connection
        // before it closes.
        db.execSQL(sql);
        openHelper.onCreate(db);
        db.close();
    }

}
