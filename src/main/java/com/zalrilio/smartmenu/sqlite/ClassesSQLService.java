/*
 * Wraps the cata_class table behind ClassesOpenHelper. Each method opens its own database and
 * closes it before returning, so calls share no open connection. The write methods forward the
 * caller's ContentValues and conditions to SQLiteDatabase. query reads the five columns of each
 * row as strings into a ClassesBean, including the c_bid that links a class to its group. getCount
 * and dropTable cover the whole table.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.ClassesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class ClassesSQLService {
    private Context mContext;
    /**
     * Set once in the constructor; every method gets and releases its own database through it.
     */
    private ClassesOpenHelper openHelper;

    /**
     * 构造函数
     *
     * @param mContext 上下文参数
     */
    public ClassesSQLService(Context mContext) {
        this.mContext = mContext;
        this.openHelper = new ClassesOpenHelper(mContext);
    }

    /**
     * 添加
     *
     * @param values ContentValues数组
     * @return 新插入行的ID long型
     */
    public long insert(ContentValues values) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // A failed insert returns -1 rather than throwing.
        long result = db.insert("cata_class", null, values);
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
        // The count of changed rows comes back; a null whereClause applies the values to all rows.
        long result = db.update("cata_class", values, whereClause, whereArgs);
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
        // Returns the number of deleted rows, and all of them when whereClause is null.
        long result = db.delete("cata_class", whereClause, whereArgs);
        db.close();
        return result;
    }

    /**
     * @param selection     string类型，条件语句
     * @param selectionArgs 需要查询的字符串数组
     * @param sortOrder     string类型，排序
     * @return 查询结果列表
     */
    public List<ClassesBean> query(String selection, String[] selectionArgs,
                                   String sortOrder) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // The column names read in the loop must be in TABLE_COLUMNS, or getColumnIndex returns -1
        // and the read fails.
        Cursor cursor = db.query("cata_class",
                ClassesOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder);
        List<ClassesBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            ClassesBean user = new ClassesBean();
            String _ord = cursor.getString(cursor.getColumnIndex("c_ord"));
            String _classid = cursor.getString(cursor.getColumnIndex("c_classid"));
            String _class = cursor.getString(cursor.getColumnIndex("c_class"));
            String _eclass = cursor.getString(cursor.getColumnIndex("c_eclass"));
            // c_bid is copied as-is, so callers can filter classes by group, for example with
            // selection "c_bid=?".
            String _bid = cursor.getString(cursor.getColumnIndex("c_bid"));

            user.setC_ord(_ord);
            user.setC_classid(_classid);
            user.setC_class(_class);
            user.setC_eclass(_eclass);
            user.setC_bid(_bid);

            result.add(user);
        }
        // The database closes only after the loop has copied every row.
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
        String sql = "select count(*) from cata_class";
        Cursor cursor = db.rawQuery(sql, null);
        // count(*) returns one row even for an empty table, giving 0.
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
        // IF EXISTS makes the drop safe to repeat, and onCreate is then called directly with this
        // connection.
        String sql = "DROP TABLE IF EXISTS cata_class";
        db.execSQL(sql);
        openHelper.onCreate(db);
        db.close();
    }

}
