/*
 * Keeps the app's SQLite data, which is a word table, a key/value config table, error-word, store,
 * phrase and file-path tables, behind static methods that share one DatabaseHelper in myDB and one
 * Context. Callers must set context and call createDB before anything else, then init创建表 once.
 * That step creates missing tables and records a "creatTable-" marker per table in
 * AppConfig.prefs, so later runs skip the work. Most write methods first check the context's
 * package name with isMyPackage and then insert a row only if no row has the same key (hanZi or
 * path). Config values are kept both in the config table and in prefs, and initConfDate reconciles
 * the two.
 */
package com.xyz.wubixuexi.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.xyz.wubixuexi.bean.Word;

import app.ui.util.LogUtil;
import app.storage.AppConfig;
import app.storage.DatabaseHelper;
import app.storage.FileHelper;
import app.common.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Dao {
	/**
	 * Shared by every method that calls isMyPackage, and used for Toasts and DatabaseHelper; it
	 * must be set before any of them runs or they fail on a null context.
	 */
	public static Context context;
	/**
	 * Single shared helper; methods other than createDB and saveConf* assume it is already
	 * non-null.
	 */
	public static DatabaseHelper myDB;
	final static String tag = "Dao";
	/**
	 * File name passed to DatabaseHelper; the table-name fields below are spliced straight into
	 * SQL text and into the "creatTable-" prefs keys, so renaming one orphans its marker.
	 */
	public static String dbName = new String(new char[] { 'w', 'u', 'b', 'i',
			'l', 'e', 'a', 'r', 'n', '_', 'd', 'b' });// wubilearn_db
	public static String tb_WordName = new String(new char[] { 't', 'b', '_',
			'w', 'o', 'r', 'd' });// tb_word
	/**
	 * Config table of key/value rows: dvalue holds the value, dtype the key, and dtype is unique.
	 */
	public static String tb_CofName = new String(new char[] { 't', 'b', '_',
			'c', 'o', 'f', 'g' });
	public static String tb_ErrorName = new String(new char[] { 't', 'b', '_',
			'e', 'r', 'r', 'o', 'r' });// 易错字
	public static String tb_StoreName = new String(new char[] { 't', 'b', '_',
			's', 't', 'o', 'r', 'e' });// 生字本
	public static String tb_ChiZhuName = new String(new char[] { 't', 'b', '_',
			'c', 'h', 'i', 'z', 'h', 'u' });// 词组
	public static String tb_FileName = new String(new char[] { 't', 'b', '_',
			'f', 'i', 'l', 'e' });// path
	public static boolean isOldDb = false;

	/**
	 * Expected package name that isMyPackage compares against the running context.
	 */
	public static final String packageN = new String(new char[] { 'c', 'o', 'm', '.',
			'x', 'y', 'z', '.', 'w', 'u', 'b', 'i', 'x', 'u', 'e', 'x', 'i' });
	/**
	 * Guards init创建表 so concurrent callers create tables and set isHasInitWords only once.
	 */
	private static Object dbLockObject = new Object();
	/**
	 * 是否建表
	 */
	private static boolean isHasInitWords = false;
	static String tagString = Dao.class.getSimpleName();
	/**
	 * 是否第一次
	 */
	public static boolean isOne = true;
	static Object wzczsObjects = new Object();

	/**
	 * 创建数据库
	 */
	public static void createDB() {
		// Only builds a helper when none exists, so repeated calls are cheap; reSetDb nulls the
		// field first to force a rebuild.
		if (myDB == null) {
			try {
				myDB = new DatabaseHelper(context, dbName);
			} catch (Exception e) {
				e.printStackTrace();
				// On a failed open, the copy flag and version name are reset in prefs and
				// committed; myDB stays null.
				AppConfig.prefs.put("copyDataBase", false);
				AppConfig.prefs
						.put("currentVersionName",
								"4.1.0");
				AppConfig.prefs.commit();
			}
		}
	}

	/**
	 * 判断是否是自身的包
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMyPackage(Context context) {
		String packageName = context.getPackageName();
		// Exact, case-sensitive comparison; any other package name makes the guarded methods
		// return early without touching the database.
		if (!packageName.equals(packageN)) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 关闭数据库
	 */
	public static void closeDB() {
		if (myDB != null) {
			try {
				LogUtil.logDebug("", "closeDB ...");
				// Only the underlying database is closed; myDB stays non-null, so a later createDB
				// does nothing, and reSetDb is what replaces the helper.
				myDB.getDatabase().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void modTb() {
	}

	/**
	 * 创建表
	 */
	public static void init创建表() {
		// Requires context to be set; a different package skips all table setup and leaves
		// isHasInitWords false.
		if (!isMyPackage(context)) {
			return;
		}
		// The flag check happens inside the lock, so a second thread that waited here returns at
		// once instead of repeating the work.
		synchronized (dbLockObject) {
			// 已建表则直接返回
			if (isHasInitWords) {
				return;
			}
			try {
				// 初始化表
				LogUtil.logDebug(tagString, "开始创建表");
				// Each table has its own prefs marker; a missing key reads as "未开始" and triggers
				// creation, and "已完成" afterwards prevents repeats.
				String obj = AppConfig.prefs
						.get("creatTable-" + Dao.tb_WordName,
								"未开始").toString();
				if ("未开始".equals(obj)) {
					LogUtil.logDebug(tagString, "创建表:" + Dao.tb_WordName);
					// 建汉字索引
					myDB.execSql("create index  IF NOT EXISTS idxTw on "
							+ tb_WordName + "(hanZi);");
					AppConfig.prefs.put("creatTable-" + Dao.tb_WordName,
							"已完成");

				}
				obj = AppConfig.prefs
						.get("creatTable-" + Dao.tb_CofName,
								"未开始").toString();
				if ("未开始".equals(obj)) {
					LogUtil.logDebug(tagString, "创建表:" + Dao.tb_CofName);
					// dtype is unique, so each key can appear once; later inserts of an existing
					// key are rejected by the constraint.
					myDB.createTable(Dao.tb_CofName,
							"(id INTEGER PRIMARY KEY AUTOINCREMENT, dvalue TEXT"
									+ ", dtype VARCHAR(155) unique )");
					// The install time is stored as a millisecond string in both the table and
					// prefs; initConfDate later keeps the smaller of the two.
					String initString = "" + System.currentTimeMillis();
					ContentValues values = new ContentValues();
					values.put("dvalue", initString);
					values.put("dtype", "instTime");
					myDB.getDatabase().insert(tb_CofName, null, values);
					ContentValues values2 = new ContentValues();
					values2.put("dvalue", 200);
					values2.put("dtype", "tc");
					myDB.getDatabase().insert(tb_CofName, null, values2);
					// The default of 200 goes into the static counter at once, so the value is
					// available before initConfDate runs.
					ComZg.tipTotalNum = 200;
					AppConfig.prefs.put("instTime", initString);
					AppConfig.prefs.put("creatTable-" + Dao.tb_CofName,
							"已完成");
				}
				
				// These helpers only put their markers; the commit below persists them together
				// with the ones above.
				createErrorTB();
				createChiZhuTB();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Runs even after an SQLException, so markers already put are saved and isHasInitWords
			// is set, which means a failed step is not retried in this process.
			AppConfig.prefs.commit();
			isHasInitWords = true;

		}

	}

	/**
	 * 创建错字表
	 */
	public static void createErrorTB() {
		// Not synchronized and does not commit; when called outside init创建表, the caller must
		// commit prefs or the table is created again next launch.
		String obj = AppConfig.prefs
				.get("creatTable-" + Dao.tb_ErrorName,
						"未开始").toString();
		if ("未开始".equals(obj)) {
			LogUtil.logDebug(tagString, "创建表:" + Dao.tb_ErrorName);
			// errorText is VARCHAR(10); saveErrorWordToDB cuts text to 10 characters on updates to
			// match.
			myDB.createTable(tb_ErrorName,
					"(id INTEGER PRIMARY KEY AUTOINCREMENT, hanZi VARCHAR(4)"
							+ ", pingYin VARCHAR(10), wuBiBianMa VARCHAR(5), "
							+ "leiXing INTEGER, errorTime INTEGER, errorText VARCHAR(10))");
			AppConfig.prefs.put("creatTable-" + Dao.tb_ErrorName,
					"已完成");
		}

	}

	/**
	 * 创建词组表
	 */
	public static void createChiZhuTB() {
		LogUtil.logDebug(tagString, "创建表:" + Dao.tb_ChiZhuName);
		String obj = AppConfig.prefs
				.get("creatTable-" + Dao.tb_ChiZhuName,
						"未开始").toString();
		// Creates the phrase table plus a hanZi index, used by getChiZhu, saveCZToDB and saveCZ2DB
		// lookups.
		if ("未开始".equals(obj)) {
			myDB.createTable(tb_ChiZhuName,
					"(id INTEGER PRIMARY KEY AUTOINCREMENT, hanZi VARCHAR(20)"
							+ ", pingYin VARCHAR(30), wuBiBianMa VARCHAR(5), "
							+ "wuBiQuanMa VARCHAR(50), leiXing INTEGER)");
			// 建词组索引
			myDB.execSql("create index  IF NOT EXISTS idxChiZhu on "
					+ tb_ChiZhuName + "(hanZi);");
			AppConfig.prefs.put("creatTable-" + Dao.tb_ChiZhuName,
					"已完成");
		}

	}

	/**
	 * 判断表格是否存在
	 * 
	 * @param tableName
	 * @return
	 */
	public static boolean tabbleIsExist(String tableName) {
		boolean result = false;
		// A null name returns false before the database is touched; other names are trimmed before
		// the lookup.
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = myDB.getDatabase();
			// sqlite_master lists every schema object, so filtering on type='table' ignores
			// indexes such as idxTw.
			String sql = "select count(*) as c from sqlite_master  where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			// count(*) always yields one row; any exception, for example from a null myDB, is
			// swallowed and reported as false.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 按名称获取配置值
	 * 
	 * @param dtype
	 * @return
	 */
	public static String getConfValue(String dtype) {
		Cursor cursor = null;
		String va = null;
		try {
			// Because dtype is unique, at most one row matches; the first one read is the value.
			cursor = myDB.getDatabase()
					.rawQuery(
							"select dvalue from "
									+ Dao.tb_CofName + " where dtype=?",
							new String[] { dtype });
			// Returns null both when the key is absent and, via the catch, when the query fails,
			// so callers cannot tell the two apart.
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToFirst();
			va = cursor.getString(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return va;
	}

	/**
	 * 初始化软件信息
	 */
	public static void initConfDate() {
		if (!isMyPackage(context)) {
			return;
		}
		Cursor cursor = null;
		try {

			// Reads all config rows; the loop below depends on the column order id, dvalue, dtype
			// set in init创建表.
			cursor = myDB.getDatabase().query(Dao.tb_CofName, null, null, null,
					null, null, null, null);
			// An empty table is seeded like a first install: instTime = now, tc = "200", and
			// instTime is mirrored into prefs.
			if (cursor == null || cursor.getCount() == 0) {
				String initString = "" + System.currentTimeMillis();
				ContentValues values = new ContentValues();
				values.put("dvalue", initString);
				values.put("dtype", "instTime");
				myDB.getDatabase().insert(tb_CofName, null, values);
				ContentValues values2 = new ContentValues();
				values2.put("dvalue", "200");
				values2.put("dtype", "tc");
				myDB.getDatabase().insert(tb_CofName, null, values2);
				AppConfig.prefs.put("instTime", initString);
				AppConfig.prefs.commit();
			} else {
				// A missing prefs instTime reads as 0 and a missing tc as 200; a non-numeric
				// stored value throws and is swallowed by the catch below.
				long ins = Long.parseLong(AppConfig.prefs
						.get("instTime", "0").toString());
				int tc = Integer.parseInt(AppConfig.prefs
						.get("tc", "200").toString());
				// 读东西
				long insd = 0;
				int tcd = 0;
				// 取配置数据
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					String ty = cursor.getString(2);
					String va = cursor.getString(1);
					if (ty.equals("instTime")) {
						insd = Long.parseLong(va);
					} else if (ty.equals("tc")) {
						tcd = Integer.parseInt(va);
					}
					cursor.moveToNext();
				}

				// Keeps the earlier install time: prefs 5000 and table 3000 gives 3000 in prefs,
				// and an unset prefs value of 0 always takes the table value.
				if (insd < ins || ins == 0) {
					AppConfig.prefs.put("instTime", insd);
					AppConfig.prefs.commit();
				}
				// Keeps the smaller tc, so prefs 200 and table 150 gives 150; a table with no tc
				// row leaves tcd at 0, which is below any positive stored value and so is written.
				if (tcd < tc) {
					AppConfig.prefs.put("tc", tcd);
					AppConfig.prefs.commit();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Runs even when the guard passes but the query failed, and falls back to the counter's
		// current value when prefs has no tc.
		ComZg.tipTotalNum = Integer.parseInt(AppConfig.prefs
				.get("tc", ComZg.tipTotalNum).toString());
	}

	/**
	 * 保存数据
	 */
	public static void saveConfVal(String key, String val) {
		try {
			if (!isMyPackage(context)) {
				return;
			}
			// Builds the helper on demand, so this call also works before the app's normal setup.
			Dao.createDB();
			ContentValues values = new ContentValues();
			values.put("dvalue", val);
			values.put("dtype", key);
			// Plain insert, so a key already present conflicts with the unique dtype column and no
			// new row is added.
			myDB.getDatabase().insert(tb_CofName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,
					"保存出错，多次尝试仍出错可尝试删除软件后下载最新版本哦~",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 保存配置
	 */
	public static void saveConf() {
		if (!isMyPackage(context)) {
			return;
		}
		Dao.createDB();
		// Default here is "100", unlike the 200 used elsewhere; the value is written as a new tc
		// row under the same unique-key rule.
		int tc = Integer.parseInt(AppConfig.prefs
				.get("tc", "100").toString());

		ContentValues values = new ContentValues();
		values.put("dvalue", tc);
		values.put("dtype", "tc");
		myDB.getDatabase().insert(tb_CofName, null, values);
	}

	/**
	 * 读取所有的数据，测试使用
	 */
	public static void printAll(String tbName, String limit) {
		// Debug dump of the whole table: limit is not applied, and columns the table lacks print
		// as null.
		Cursor cursor = myDB.getDatabase().query(tbName, null, null, null,
				null, null, null, null);

		List<Map<String, Object>> list = DatabaseHelper.cursorToList(cursor);
		Iterator<Map<String, Object>> it = list.iterator();

		while (it.hasNext()) {
			Map<String, Object> map = it.next();

			Log.e("printAll", "id=" + map.get("id") + " hanZi=" + map.get("hanZi")
					+ " pingYin=" + map.get("pingYin") + " wuBiBianMa="
					+ map.get("wuBiBianMa") + " leiXing=" + map.get("leiXing")
					+ " errorTime=" + map.get("errorTime") + " errorText="
					+ map.get("errorText"));
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 获取易错字
	 * 
	 * @param tbName
	 * @param orderStr
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public static Cursor getErrorWords(String tbName, String orderStr,
			int pageIndex, int pageSize) {
		// orderStr and tbName are joined into the SQL text, so they must be trusted column and
		// table names; only the paging values are bound.
		String sql = "select * from " + tbName + " order by " + orderStr
				+ " limit ?,?";
		// 不指定排序
		if (orderStr == null) {
			sql = "select * from " + tbName + " limit ?,?";
		}
		// pageIndex is 1-based: page 3 with size 20 gives offset 40 and returns rows 41 to 60. The
		// open cursor is returned, and the caller must close it.
		Cursor mCursor = myDB.getDatabase().rawQuery(
				sql,
				new String[] { String.valueOf((pageIndex - 1) * pageSize),
						String.valueOf(pageSize) });
		return mCursor;
	}

	/**
	 * 获取词组
	 * 
	 * @param cz
	 * @param wzIndex
	 * @param leiXing
	 * @return
	 */
	public static Map<String, String> getChiZhu(String cz, int wzIndex,
			int leiXing) {
		// An unmatched phrase yields an empty map, never null; only the first matching row is
		// read.
		Map<String, String> map = new HashMap<String, String>();
		String whereString = "  where hanZi=? ";

		String sql = "select * from " + tb_ChiZhuName + whereString;
		// cz must be non-null because it is trimmed before binding.
		Cursor cursor = myDB.getDatabase().rawQuery(sql,
				new String[] { cz.trim() });
		if (cursor == null || cursor.getCount() == 0) {
			return map;
		} else {
			cursor.moveToFirst();
			// All values are stored as strings, including id and leiXing.
			int id = cursor.getInt(cursor.getColumnIndex("id"));
			map.put("id", id + "");
			map.put("hanZi", cursor.getString(cursor.getColumnIndex("hanZi")));
			map.put("pingYin",
					cursor.getString(cursor.getColumnIndex("pingYin")));
			map.put("wuBiBianMa",
					cursor.getString(cursor.getColumnIndex("wuBiBianMa")));
			map.put("leiXing",
					cursor.getString(cursor.getColumnIndex("leiXing")));
			cursor.close();
			return map;
		}

	}

	public static boolean saveTxTToDB(Context context, String fileName) {
		try {
			if (!isMyPackage(context)) {
				return false;
			}

			String text = FileHelper.readAssetText(context, fileName);
			// Each line of the asset becomes one Word; line parsing and its failure cases are up
			// to the Word constructor.
			String[] linesStrings = text.split("\n");
			for (String word12 : linesStrings) {
				Word word = new Word(word12);
				// The per-word boolean is ignored, so a word that fails to save does not stop the
				// import or change the result.
				saveWordToDB(word);
			}
			// true means the file was read and walked; any thrown exception, such as a missing
			// asset, gives false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}

	public static void delAllErrorWord() {
		// Deletes every error-word row; the table itself is kept.
		myDB.getDatabase().delete(Dao.tb_ErrorName, null, null);
	}

	/**
	 * 保存数据到汉字表
	 * 
	 * @param word
	 */
	public static boolean saveWordToDB(Word word) {
		Cursor cursor = null;
		try {
			if (!isMyPackage(context)) {
				return false;
			}

			// hanZi acts as a unique key by convention: the lookup-then-insert keeps one row per
			// character but is not atomic.
			cursor = myDB.getDatabase().query(Dao.tb_WordName, null,
					"hanZi=?", new String[] { word.hanZi },
					null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				// 插入新数据
				ContentValues values = new ContentValues();
				values.put("hanZi", word.hanZi);
				values.put("pingYin", word.pingYin);
				values.put("wuBiBianMa", word.wuBiBianMa);
				values.put("leiXing", word.leiXing);
				values.put("wuBiQuanMa", word.wuBiQuanMa);
				myDB.getDatabase().insert(tb_WordName, null, values);
			}
			// Also true when the word already existed and nothing was written.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 保存数据到易错字表
	 * 
	 * @param word
	 */
	public static boolean saveErrorWordToDB(Word word, String errorText) {
		Cursor cursor = null;

		try {
			if (!isMyPackage(context)) {
				return false;
			}
			// Existing entries are updated, not duplicated, and each repeat bumps a per-character
			// counter.
			cursor = myDB.getDatabase().query(Dao.tb_ErrorName, null,
					"hanZi=?", new String[] { word.hanZi },
					null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				// 插入新数据
				ContentValues values = new ContentValues();
				values.put("hanZi", word.hanZi);
				values.put("pingYin", word.pingYin);
				values.put("wuBiBianMa", word.wuBiBianMa);
				values.put("leiXing", word.leiXing);
				values.put("errorTime", 1);
				values.put("errorText", errorText);
				myDB.getDatabase().insert(Dao.tb_ErrorName, null, values);
			} else {
				// Counts up from the stored value: a stored errorTime of 2 becomes 3.
				int errorTime = 1;
				if (cursor.moveToNext()) {
					errorTime = cursor
							.getInt(cursor
									.getColumnIndex("errorTime")) + 1;
				}
				// Truncation happens only on this update path; the insert branch stores errorText
				// at its full length.
				if (errorText.length() > 10) {
					errorText = errorText.substring(0, 10);
				}
				ContentValues values = new ContentValues();
				values.put("hanZi", word.hanZi);
				values.put("pingYin", word.pingYin);
				values.put("wuBiBianMa", word.wuBiBianMa);
				values.put("leiXing", word.leiXing);
				values.put("errorTime", errorTime);
				values.put("errorText", errorText);
				// 插入一个更新的操作，first:更新后的数据，second：更新where语句，third：更新条件的参数
				myDB.getDatabase()
						.update(Dao.tb_ErrorName, values, "hanZi"
								+ "=?", new String[] { word.hanZi });
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 创建生字本表
	 */
	public static void createStoreTB() {
		// Like the other create helpers, this one only puts the marker; the caller must commit
		// prefs.
		String obj = AppConfig.prefs
				.get("creatTable-" + Dao.tb_StoreName,
						"未开始").toString();
		if ("未开始".equals(obj)) {
			// The store table is not created by init创建表, so this must run before the saveStore*
			// methods.
			myDB.createTable(tb_StoreName,
					"(id INTEGER PRIMARY KEY AUTOINCREMENT, hanZi VARCHAR(4)"
							+ ", pingYin VARCHAR(10), wuBiBianMa VARCHAR(5), "
							+ "leiXing INTEGER)");
			AppConfig.prefs.put("creatTable-" + Dao.tb_StoreName,
					"已完成");
		}

	}

	/**
	 * 保存数据到生字本
	 * 
	 * @param word
	 */
	public static boolean saveStoreWordToDB(Word word) {
		Cursor cursor = null;

		try {
			if (!isMyPackage(context)) {
				return false;
			}
			// Duplicates by hanZi are skipped, and true is returned either way.
			cursor = myDB.getDatabase().query(Dao.tb_StoreName, null,
					"hanZi=?", new String[] { word.hanZi },
					null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				// 插入新数据
				ContentValues values = new ContentValues();
				values.put("hanZi", word.hanZi);
				values.put("pingYin", word.pingYin);
				values.put("wuBiBianMa", word.wuBiBianMa);
				values.put("leiXing", word.leiXing);

				myDB.getDatabase().insert(Dao.tb_StoreName, null, values);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 保存数据到生字本
	 * 
	 * @param hanZi
	 */
	public static boolean saveStoreToDB(String hanZi) {
		Cursor cursor = null;

		try {
			if (!isMyPackage(context)) {
				return false;
			}
			// Inserts a bare character with empty pinyin and code; a character already stored
			// keeps its existing details.
			cursor = myDB.getDatabase().query(Dao.tb_StoreName, null,
					"hanZi=?", new String[] { hanZi }, null,
					null, null, null);
			if (cursor == null || cursor.getCount() == 0) {

				// 插入新数据
				ContentValues values = new ContentValues();
				values.put("hanZi", hanZi);
				values.put("pingYin", "");
				values.put("wuBiBianMa", "");
				// leiXing is given as the string "0" and stored in the INTEGER column.
				values.put("leiXing", "0");
				myDB.getDatabase().insert(Dao.tb_StoreName, null, values);
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 保存词组数据
	 * 
	 * @param wuBiBianMa
	 * @param hanZi
	 * @return
	 */
	public static boolean saveCZToDB(String hanZi, String wuBiBianMa,
			String wuBiBianMaQuan) {
		Cursor cursor = null;

		try {
			if (!isMyPackage(context)) {
				return false;
			}
			// hanZi must be non-null because its length is used below.
			cursor = myDB.getDatabase().query(Dao.tb_ChiZhuName, null,
					"hanZi=?", new String[] { hanZi }, null,
					null, null, null);
			if (cursor == null || cursor.getCount() == 0) {

				// 插入新数据
				if (wuBiBianMaQuan == null || "".equals(wuBiBianMaQuan.trim())) {
					// A blank or null full code is stored as two single-quote characters, not as
					// an empty value.
					wuBiBianMaQuan = "''";
				}

				ContentValues values = new ContentValues();
				values.put("hanZi", hanZi);
				values.put("pingYin", "");
				values.put("wuBiBianMa", wuBiBianMa);
				// The type is the phrase's character count: "中国人" gives 3.
				values.put("leiXing", hanZi.length());
				values.put("wuBiQuanMa", wuBiBianMaQuan);
				LogUtil.logVerbose("sddfs", "save cz to db:" + hanZi);
				LogUtil.logVerbose("sddfs", "save cz to db:" + wuBiBianMa);
				myDB.getDatabase().insert(Dao.tb_ChiZhuName, null, values);
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static void delAllStoreWord() {
		myDB.getDatabase().delete(Dao.tb_StoreName, null, null);
	}

	public static void saveTxtToDB_Cz() {
	}

	protected static void saveCZ2DB(String content) {
		if (content == null) {
			return;
		}
		// Each line is expected as hanZi,pinyin,code,type; lines that are blank or have no comma
		// are skipped.
		final String[] sts = content.split("\n");
		if (sts.length == 0) {
			return;
		}

		for (int j = 0; j < sts.length; j++) {
			if (!"".equals(sts[j].trim()) && sts[j].contains(",")) {
				// A line with fewer than four fields throws on the missing index; the catch logs
				// it and moves on to the next line.
				String[] wordStrings = sts[j].split(",");
				Cursor cursor = null;
				try {
					cursor = myDB.getDatabase().query(
							Dao.tb_ChiZhuName,
							null,
							"hanZi=?",
							new String[] { wordStrings[0] },
							null,
							null,
							null,
							null);
					// Only the first field is left untrimmed, so spaces around the phrase become
					// part of the stored key.
					if (cursor == null || cursor.getCount() == 0) {
						ContentValues values = new ContentValues();
						values.put("hanZi", wordStrings[0]);
						values.put("pingYin",
								wordStrings[1].trim());
						values.put("wuBiBianMa",
								wordStrings[2].trim());
						values.put("leiXing",
								wordStrings[3].trim());
						LogUtil.logDebug("insertDB", wordStrings[0]);
						myDB.getDatabase().insert(Dao.tb_ChiZhuName, null,
								values);

					}
					if (j % 50 == 0) {
						Thread.sleep(3000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}

		}
		// Only a request to the VM after the bulk insert.
		System.gc();
	}

	/**
	 * 打印总数
	 * 
	 * @param table
	 * @return
	 */
	public static int printCount(String table) {
		// table is joined into SQL unbound; an aggregate always returns one row, so the zero
		// branch is for a null cursor.
		String sql = "select count(*) as total from " + table;
		Cursor cursor = myDB.getDatabase().rawQuery(sql, null);
		if (cursor == null || cursor.getCount() == 0) {
			return 0;
		} else {
			cursor.moveToFirst();
			// The value is read through the alias "total" given in the query.
			int i = cursor.getInt(cursor.getColumnIndex("total"));
			cursor.close();
			return i;

		}

	}

	/**
	 * 重设数据库
	 */
	public static void reSetDb() {
		// Dropping the reference makes createDB build a fresh DatabaseHelper instead of returning
		// early.
		myDB = null;
		createDB();
	}

	/**
	 * 创建保存文件路径的表
	 */
	public static void createMyFileTB() {
		try {

			// No prefs marker guards this call, so each call asks the helper to create the table
			// again; exceptions are caught and shown as a Toast.
			myDB.createTable(tb_FileName,
					"(id INTEGER PRIMARY KEY AUTOINCREMENT, path VARCHAR(550) "
							+ " unique , fileName VARCHAR(150))");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,
					"保存出错，多次尝试仍出错可尝试删除软件后下载最新版本哦~",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 保存文件路径到文件表
	 */
	public static boolean saveFilePathToDB(String path, String fileName) {
		Cursor cursor = null;

		try {
			if (!isMyPackage(context)) {
				return false;
			}

			// Empty paths are rejected before the query; path is also unique in the table.
			if (StringUtils.isEmpty(path)) {
				return false;
			}
			// A known path is left as it is, so a different fileName for the same path is not
			// stored.
			cursor = myDB.getDatabase().query(Dao.tb_FileName, null,
					"path=?", new String[] { path }, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {

				// 插入新数据
				ContentValues values = new ContentValues();
				values.put("path", path);
				values.put("fileName", fileName);
				LogUtil.logVerbose("sddfs", "save path to db:" + path);
				LogUtil.logVerbose("sddfs", "save fileName to db:" + fileName);
				myDB.getDatabase().insert(Dao.tb_FileName, null, values);
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 清空全部自定义文件路径
	 */
	public static void delAllMyFilePath() {
		// Clears all saved paths but keeps the table.
		myDB.getDatabase().delete(Dao.tb_FileName, null, null);
	}

	/**
	 * 非一次性的初始化
	 */
	public static void setNotOne() {
		if (!isMyPackage(context)) {
			return;
		}
		// A missing instTime marks a first run: the current time is stored and isOne stays true.
		String insObject = AppConfig.prefs.get("instTime", "-1")
				.toString();
		if ("-1".equals(insObject)) {
			AppConfig.prefs.put("instTime", ""
					+ System.currentTimeMillis());
			AppConfig.prefs.commit();
			isOne = true;
			return;
		}

		// A missing word table also counts as a first run, even when instTime is already set.
		if (!Dao.tabbleIsExist(Dao.tb_WordName)) {

			isOne = true;
			return;
		}
		// 改非一次
		isOne = false;
	}

	/**
	 * 按名称删除配置
	 */
	public static void delConfigByKey(String key) {
		// Since dtype is unique, this removes at most one row.
		myDB.getDatabase().delete(Dao.tb_CofName,
				"dtype=?", new String[] { key });
	}
}
