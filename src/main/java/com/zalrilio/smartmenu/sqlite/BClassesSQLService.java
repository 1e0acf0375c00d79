/*
 * Reads and writes rows of the cata_bclass table through BClassesOpenHelper. Each call opens a
 * connection and closes it before returning, so no connection is kept between calls. insert,
 * update and delete pass their arguments straight to SQLiteDatabase. The list query turns each row
 * into a BClassesBean, reading all four fields as text, and the one-argument query looks up a
 * single c_bclass by c_bid. getCount and dropTable let a caller check for data and wipe the table.
 */
package com.zalrilio.smartmenu.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrilio.smartmenu.sqlite.bean.BClassesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class BClassesSQLService {
    private Context mContext;
    /**
     * Created once in the constructor and shared by all methods; each call asks it for a database
     * and closes what it gets.
     */
    private BClassesOpenHelper openHelper;

    /**
     * 构造函数
     *
     * @param mContext 上下文参数
     */
    public BClassesSQLService(Context mContext) {
        this.mContext = mContext;
        this.openHelper = new BClassesOpenHelper(mContext);
    }

    /**
     * 添加
     *
     * @param values ContentValues数组
     * @return 新插入行的ID long型
     */
    public long insert(ContentValues values) {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        // Returns -1 when the row cannot be inserted, for example on a constraint failure.
        long result = db.insert("cata_bclass", null, values);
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
        // A null whereClause updates every row; the result is the number of rows changed.
        long result = db.update("cata_bclass", values, whereClause, whereArgs);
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
        // A null whereClause deletes every row.
        long result = db.delete("cata_bclass", whereClause, whereArgs);
        db.close();
        return result;
    }

    /**
     * @param selection     string类型，条件语句
     * @param selectionArgs 需要查询的字符串数组
     * @param sortOrder     string类型，排序
     * @return 查询结果列表
     */
    public List<BClassesBean> query(String selection, String[] selectionArgs,
                                    String sortOrder) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // A null selection returns all rows. The names read below must be in TABLE_COLUMNS,
        // because getColumnIndex gives -1 for a column outside the projection and getString then
        // fails.
        Cursor cursor = db.query("cata_bclass",
                BClassesOpenHelper.TABLE_COLUMNS, selection, selectionArgs, null, null, sortOrder);
        List<BClassesBean> result = new ArrayList<>();
        // The cursor starts before the first row, so an empty result skips the loop and an empty
        // list is returned.
        while (cursor.moveToNext()) {
            BClassesBean user = new BClassesBean();
            String _ord = cursor.getString(cursor.getColumnIndex("c_ord"));
            String _bid = cursor.getString(cursor.getColumnIndex("c_bid"));
            String _bclass = cursor.getString(cursor.getColumnIndex("c_bclass"));
            String _cneclass = cursor.getString(cursor.getColumnIndex("c_eclass1"));

            user.setC_ord(_ord);
            user.setC_bid(_bid);
            user.setC_bclass(_bclass);
            user.setC_eclass1(_cneclass);

            result.add(user);
        }
        db.close();
        cursor.close();
        return result;
    }

    /**
     * 按c_bid查询大类名称，无记录时返回空串
     */
    public String query(String s) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String selection = "c_bid=?";
        // The id is bound as an argument rather than joined into the SQL, so quotes in it need no
        // escaping.
        Cursor cursor = db.query("cata_bclass",
                BClassesOpenHelper.TABLE_COLUMNS, selection, new String[]{s}, null, null, null);
        String result = "";
        // When several rows share the id, only the first is used. When there are none, the empty
        // string set above is returned, so an unknown id gives "".
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String _bname = cursor.getString(cursor.getColumnIndex("c_bclass"));
            result = _bname;
        }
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
        String sql = "select count(*) from cata_bclass";
        // count(*) always yields exactly one row, so moveToFirst always has a row to land on, and
        // an empty table gives 0.
        Cursor cursor = db.rawQuery(sql, null);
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
        // IF EXISTS keeps the drop from failing when the table is already gone. The helper's
        // onCreate then runs on the same open connection before it is closed.
        String sql = "DROP TABLE IF EXISTS cata_bclass";
        db.execSQL(sql);
        openHelper.onCreate(db);
        db.close();
    }

}
