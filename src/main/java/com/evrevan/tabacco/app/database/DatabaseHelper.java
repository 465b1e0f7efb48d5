/*
 * Android calls onCreate the first time tobacco.db is opened, and onUpgrade when DATABASE_VERSION
 * is higher than the stored version; onUpgrade drops both tables, losing their rows, and recreates
 * them. Both create statements use IF NOT EXISTS, so running them against an existing table has no
 * effect.
 */
package com.evrevan.tabacco.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The SQLite helper of the local article store: creates the "article" table (one row per
 * catalogue article with its cart quantities) and the "articleimage" table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tobacco.db";
	/**
	 * Raising this number wipes article and articleimage on the next open through onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String CREATE_ARTICLE = "CREATE TABLE IF NOT EXISTS article (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "name TEXT, code TEXT, promote TEXT, restrict INTEGER, price REAL, retail_price REAL, um_sale TEXT, "
			+ "category TEXT, is_multi TEXT, is_co_multi TEXT, is_co_lmt TEXT, n_cgt_code TEXT, short_code TEXT, "
			+ "type TEXT, company TEXT, market TEXT, short_name TEXT, is_advise TEXT, buy_number INTEGER, "
			+ "quantity_demanded INTEGER, order_quantity INTEGER, favorite INTEGER, shop_cart INTEGER, "
			+ "isvisible INTEGER, ischeck INTEGER, image_url TEXT, image_version TEXT, image_name TEXT, "
			+ "recommend_flag TEXT, cut_order_flag TEXT, cha INTEGER, nqty INTEGER, chaparm TEXT, lmt INTEGER, "
			+ "ngty_old INTEGER, whse REAL, msold REAL, sold REAL, cps REAL, ngty_oldest INTEGER, "
			+ "ngty_oldest1 INTEGER, top_flag TEXT);";
	/**
	 * No key or constraint, so the same code can appear in several rows.
	 */
	private static final String CREATE_ARTICLE_IMAGE = "CREATE TABLE IF NOT EXISTS articleimage (code TEXT, image_version TEXT );";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DatabaseHelper", "sql is " + CREATE_ARTICLE);
		db.execSQL(CREATE_ARTICLE);
		db.execSQL(CREATE_ARTICLE_IMAGE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS article");
		db.execSQL("DROP TABLE IF EXISTS articleimage");
		onCreate(db);
	}
}
