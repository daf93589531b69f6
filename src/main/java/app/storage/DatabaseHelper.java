/*
 * Copies a bundled SQLite file from R.raw.wubilearn_db into the app's database folder and keeps an
 * open SQLiteDatabase over it. The constructor sets DB_DIR and calls init. init copies the file
 * when preference copyDataBase is still false or isCopyDataBase is true, then opens the database.
 * copyDatabase records the copy in AppConfig.prefs, so later constructions skip it. cursorToList
 * turns query results into maps.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.xyz.wubixuexi.R;
import app.ui.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper {
    /**
     * Static and shared, so each constructor overwrites it for all instances.
     */
    private static String DB_DIR = "/data/data/com.xyz.wubixuexi/databases/";
    private String dbName = "";
    private Context context;
    private SQLiteDatabase db = null;

    public DatabaseHelper(Context context, String dbName) throws Exception {
        this.context = context;
        this.dbName = dbName;
        // The folder openOrCreateDatabase uses; /data/data/<package>/databases/ on a phone.
        DB_DIR = context.getDatabasePath(dbName).getParent() + "/";
        init();
    }

    /**
     * After init, db is never null; a closed handle is replaced by a fresh one.
     */
    public SQLiteDatabase getDatabase() {
        if (db.isOpen())
            return db;
        return db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public void init() throws Exception {
        try {
            // A missing key makes PreferenceStore.get store false in its cache as a side effect.
            // First run gives copy false, so it copies; afterwards copyDataBase is true and
            // isCopyDataBase is false, so it skips. Setting isCopyDataBase true forces a new copy.
            boolean copy = (Boolean) AppConfig.prefs.get("copyDataBase", false);
            boolean isCopyDataBase = (Boolean) AppConfig.prefs.get("isCopyDataBase", false);
            if (!copy || isCopyDataBase) {
                copyDatabase();
            }
        } catch (Exception e) { 
            // Every failure here, including IOException or a ClassCastException from a non-Boolean
            // value, becomes java.lang.Error.
            throw new Error("Error copying database");
        }

        if (db == null)
            db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /**
     * The open handle is closed first so the file is not overwritten under it. After the copy it
     * is reopened, and both flags are saved synchronously.
     */
    public void copyDatabase() throws IOException {

        LogUtil.printLog("begin copy db....");
        if (db != null) {
            try { 
                db.close();
                db = null;
            } catch (Exception e) { 
                e.printStackTrace();
            }

        }
        copyDbFile();
        if (db == null)
            db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);

        LogUtil.printLog("end copy db....");

        AppConfig.prefs.put("copyDataBase", true);
        AppConfig.prefs.put("isCopyDataBase", false);
        AppConfig.prefs.save();
    }

    public boolean isDatabaseExists() {
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(DB_DIR + dbName, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {

        }

        if (checkDB != null) {

            checkDB.close();
        }

        return checkDB == null ? false : true;
    }

    /**
     * FileOutputStream truncates an existing file. mkdir creates only the last folder level.
     */
    public void copyDbFile() throws IOException {

        String databaseFilenames = DB_DIR + dbName;
        File dir = new File(DB_DIR);
        if (!dir.exists())
            dir.mkdir();

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(databaseFilenames);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        InputStream is = context.getResources().openRawResource(R.raw.wubilearn_db);
        byte[] buffer = new byte[8192];
        int count = 0;
        try {
            // Copies in 8192-byte chunks and stops when read returns -1 at end of stream.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
                os.flush();
            }
        } catch (IOException e1) {
            try {
                is.close();
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            throw e1;
        }
        try {
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * clounStr is appended straight after the name. For example, ("t", "(id INTEGER, name TEXT)")
     * runs CREATE TABLE IF NOT EXISTS t(id INTEGER, name TEXT).
     */
    public void createTable(String tableName, String clounStr) throws SQLException {
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + clounStr;
        execSql(sql);
    }

    public void execSql(String sql) throws SQLException {
        db.execSQL(sql);
    }

    /**
     * Cursor转为List，第一列按整数读取，其余列按字符串读取；结束后关闭Cursor。
     * 
     * @param cursor
     * @return
     */
    public static List<Map<String, Object>> cursorToList(Cursor cursor) {
        // A null or empty cursor gives an empty list. After an exception, the rows read so far are
        // returned. Columns (id, name) with row (7, "abc") give {id=7, name="abc"}.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(cursor.getColumnName(0), cursor.getInt(0));
                    for (int j = 1; j < cursor.getColumnCount(); j++) {
                        map.put(cursor.getColumnName(j), cursor.getString(j));
                    }
                    list.add(map);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
