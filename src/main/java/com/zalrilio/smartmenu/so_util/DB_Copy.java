/*
 * Copies a file named libtsm.so between the root of external storage and the app's private files
 * folder, and can also check for or delete the private copy. The constructor fixes the private
 * folder once, from the package name, and every method builds its full path from it.
 * copyToDataBase pulls the external file in. copyDataBaseToSdcard pushes the private file out
 * under another name and does nothing when the private file is absent. Failures are printed and
 * swallowed, so a caller learns of them only by checking the files afterwards, for example with
 * isDataBaseExist.
 */
package com.zalrilio.smartmenu.so_util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库复制.
 *
 */
public class DB_Copy {

    /**
     * Kept so copyToDataBase can open its target through openFileOutput.
     */
    private Context mContext = null;
    private String mDB_PATH;
    private String mDATABASE_NAME;

    public DB_Copy(Context mContext) {
        this.mDATABASE_NAME = "libtsm.so";//定义数据库名称
        this.mContext = mContext;//获得context
        // Hard-coded private folder that the other methods append the file name to; for package
        // a.b the file is /data/data/a.b/files/libtsm.so.
        mDB_PATH = "/data/data/" + mContext.getPackageName() + "/files/";
    }

    /**
     * 查询数据库文件是否存在 此方法须在context初始化之后使用
     */
    public boolean isDataBaseExist() {
        // True whenever anything exists at the fixed path, and a directory with that name also
        // counts.
        File file = new File(mDB_PATH + mDATABASE_NAME);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除数据库文件
     */
    public void delteFile() {
        String dbf = mDB_PATH + mDATABASE_NAME;
        File file = new File(dbf);
        // The boolean result is ignored, so a missing file or a failed delete goes unnoticed.
        file.delete();

    }

    /**
     * 复制外部存储根目录下的libtsm.so至/data/data/<包名>/files/下
     */
    public void copyToDataBase() {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String dbfile = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "libtsm.so";
            File file2 = new File(dbfile);
            inputStream = new FileInputStream(file2);
            // Mode 0 is private mode, which truncates an existing file, so a repeated copy
            // replaces the old contents rather than appending to them.
            outputStream = mContext.openFileOutput(mDATABASE_NAME,
                    0);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks; read returns -1 at end of file, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {

                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The partly written private file is removed only when the output had been opened. If
            // the source was missing, the exception comes before that point, and an earlier
            // private copy is left as it was.
            if (outputStream != null) {
                closeQuietly(outputStream);
                delteFile();
            }
        } finally {
            // Streams already closed in the try are closed again here. A second close on a closed
            // stream has no effect, and closeQuietly drops any IOException.
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    /**
     * 复制/data/data/<包名>/files/下数据库文件至外部存储TSM_menu/sys/libtupadcom.so
     */
    public void copyDataBaseToSdcard() {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String dbfile = mDB_PATH + mDATABASE_NAME;
            File file2 = new File(dbfile);
            // With no source there is nothing to copy, and external storage is not touched.
            if (!file2.exists()) {
                return;
            }
            inputStream = new FileInputStream(file2);
            String file_str = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TSM_menu/sys/libtupadcom.so";
            File file = new File(file_str);
            // Deleting and then creating empties the target. createNewFile needs the TSM_menu/sys
            // folders to exist already, because nothing here creates them; its IOException lands
            // in the catch.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {

                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            // Unlike in copyToDataBase, a failure here leaves any partly written target in place.
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
        }
    }

    /**
     * Null-tolerant close used by both finally blocks, so a failure closing one stream does not
     * stop the other from being closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

}
