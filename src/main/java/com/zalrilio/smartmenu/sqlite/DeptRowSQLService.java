/*
 * Handles the dept_row table through DeptRowOpenHelper, with a database opened and closed within
 * each method. The write methods forward their values and conditions to SQLiteDatabase and return
 * its row id or row count. query reads c_id, c_dept and c_code of every row as strings into a
 * DeptRowBean. getCount and dropTable act on the whole table.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.DeptRowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class DeptRowSQLService {
    private Context mContext;
    /**
     * Created in the constructor and used by every method to open a database.
     */
    private DeptRowOpenHelper openHelper;

    /**
     * 构造函数
     *
     * @param mContext 上下文参数
     */
    public DeptRowSQLService(Context mContext) {
        this.mContext = mContext;
        this.openHelper = new DeptRowOpenHelper(mContext);
    }

    /**
     * 添加
     *
     * @param values ContentValues数组
     * @return 新插入行的ID long型
     */
    public long insert(ContentValues values) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Returns -1 if SQLite rejects the row.
        long result = db.insert("dept_row", null, values);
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
        // With a null whereClause all rows take the new values; the count of changed rows is
        // returned.
        long result = db.update("dept_row", values, whereClause, whereArgs);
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
        // A null whereClause clears the whole table.
        long result = db.delete("dept_row", whereClause, whereArgs);
        db.close();
        return result;
    }

    /**
     * @param selection     string类型，条件语句
     * @param selectionArgs 需要查询的字符串数组
     * @param sortOrder     string类型，排序
     * @return 查询结果列表
     */
    public List<DeptRowBean> query(String selection, String[] selectionArgs,
                                   String sortOrder) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Only columns in TABLE_COLUMNS are available to the reads below; any other name makes
        // getColumnIndex return -1.
        Cursor cursor = db.query("dept_row",
                DeptRowOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder);
        List<DeptRowBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            DeptRowBean user = new DeptRowBean();
            String id = cursor.getString(cursor.getColumnIndex("c_id"));
            // c_dept goes into the bean's dept field even though the local variable is called
            // name.
            String name = cursor.getString(cursor.getColumnIndex("c_dept"));
            String code = cursor.getString(cursor.getColumnIndex("c_code"));

            user.setC_id(id);
            user.setC_dept(name);
            user.setC_code(code);

            result.add(user);
        }
        // Closing happens after every row has been copied, so the list is complete.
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
        String sql = "select count(*) from dept_row";
        Cursor cursor = db.rawQuery(sql, null);
        // There is always exactly one result row here, holding 0 when the table is empty.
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
        String sql = "DROP TABLE IF EXISTS dept_row";
        // The drop is harmless on a missing table; onCreate is then run with the same open
        // connection.
        db.execSQL(sql);
        openHelper.onCreate(db);
        db.close();
    }

}
