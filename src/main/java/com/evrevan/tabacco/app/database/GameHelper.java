/*
 * Each public method opens the database, does one insert, update or query and closes it again, so
 * no connection is kept between calls. GameInfo values map to columns through toValues on the way
 * in and readGames on the way out, and both must name the same sixteen columns. saveGame inserts
 * without checking, so saving the same app_id twice leaves two rows, and findByAppId then returns
 * the first row its query yields.
 */
package com.evrevan.tabacco.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evrevan.tabacco.app.model.GameInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of the "game" table: the game centre's list of games as the server last
 * sent it, with each game's download status. Rows are matched on app_id.
 */
public class GameHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "game.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Plain columns with no key, so app_id is not unique at the table level.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS game (app_id TEXT, app_name TEXT, "
			+ "version_code TEXT, version_name TEXT, package_name TEXT, app_desc TEXT, app_info TEXT, "
			+ "extra1 TEXT, extra2 TEXT, ico TEXT, download_path TEXT, user_count TEXT, "
			+ "download_status INTEGER, flag INTEGER, ranking_flag TEXT, apk_name TEXT);";

	public GameHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops the stored games together with their download statuses.
		db.execSQL("DROP TABLE IF EXISTS game");
		onCreate(db);
	}

	/**
	 * The helper whose database holds the "game" table: this object.
	 */
	public SQLiteOpenHelper getDbHelper() {
		return this;
	}

	/**
	 * Creates the "game" table if it does not exist yet.
	 */
	public void createTable() throws SQLException {
		// Runs the same IF NOT EXISTS statement as onCreate, so on an existing table it changes
		// nothing.
		SQLiteDatabase database = getWritableDatabase();
		database.execSQL(CREATE_TABLE);
		database.close();
	}

	private static ContentValues toValues(GameInfo game) {
		ContentValues values = new ContentValues();
		values.put("app_id", game.getAppId());
		values.put("app_name", game.getAppName());
		values.put("version_code", game.getVersionCode());
		values.put("version_name", game.getVersionName());
		values.put("package_name", game.getPackageName());
		values.put("app_desc", game.getDesc());
		values.put("app_info", game.getInfo());
		values.put("extra1", game.getExtra1());
		values.put("extra2", game.getExtra2());
		values.put("ico", game.getIco());
		values.put("download_path", game.getDownloadPath());
		values.put("user_count", game.getUserCount());
		// download_status and flag are stored as integers; every other field is stored as text.
		values.put("download_status", game.getDownloadStatus());
		values.put("flag", game.getFlag());
		values.put("ranking_flag", game.getRankingFlag());
		values.put("apk_name", game.getApkName());
		return values;
	}

	/**
	 * Turns each row of the cursor into a GameInfo, in cursor order, and closes the cursor.
	 */
	private static List<GameInfo> readGames(Cursor cursor) {
		List<GameInfo> games = new ArrayList<GameInfo>();
		// moveToNext starts before the first row, so an empty result gives an empty list; column
		// positions are looked up by name for every row.
		while (cursor.moveToNext()) {
			games.add(new GameInfo(cursor.getString(cursor.getColumnIndex("app_id")),
					cursor.getString(cursor.getColumnIndex("app_name")),
					cursor.getString(cursor.getColumnIndex("version_code")),
					cursor.getString(cursor.getColumnIndex("version_name")),
					cursor.getString(cursor.getColumnIndex("package_name")),
					cursor.getString(cursor.getColumnIndex("app_desc")),
					cursor.getString(cursor.getColumnIndex("app_info")),
					cursor.getString(cursor.getColumnIndex("extra1")),
					cursor.getString(cursor.getColumnIndex("extra2")),
					cursor.getString(cursor.getColumnIndex("ico")),
					cursor.getString(cursor.getColumnIndex("download_path")),
					cursor.getString(cursor.getColumnIndex("user_count")),
					cursor.getInt(cursor.getColumnIndex("download_status")),
					cursor.getInt(cursor.getColumnIndex("flag")),
					cursor.getString(cursor.getColumnIndex("ranking_flag")),
					cursor.getString(cursor.getColumnIndex("apk_name"))));
		}
		cursor.close();
		return games;
	}

	/**
	 * Adds one row for the game.
	 */
	public void saveGame(GameInfo game) throws SQLException {
		SQLiteDatabase database = getWritableDatabase();
		database.insert("game", null, toValues(game));
		database.close();
	}

	/**
	 * Writes every field of the game into the row with its app_id.
	 */
	public void updateGame(GameInfo game) {
		SQLiteDatabase database = getWritableDatabase();
		// Every row with a matching app_id is overwritten in all sixteen columns; with no matching
		// row nothing changes and no row is added.
		database.update("game", toValues(game), "app_id = ?",
				new String[] { game.getAppId() });
		database.close();
	}

	/**
	 * All games, in the order they were saved.
	 */
	public List<GameInfo> getAllGames() {
		SQLiteDatabase database = getWritableDatabase();
		// Sorting by the implicit rowid returns rows in the order they were inserted.
		List<GameInfo> games = readGames(database.query("game", null, null,
				null, null, null, "rowid"));
		database.close();
		return games;
	}

	/**
	 * The game with this app_id, or null if there is none.
	 */
	public GameInfo findByAppId(String appId) {
		SQLiteDatabase database = getWritableDatabase();
		List<GameInfo> games = readGames(database.query("game", null,
				"app_id = ?", new String[] { appId }, null, null, null));
		database.close();
		if (games.isEmpty()) {
			return null;
		}
		// When several rows share the app_id, only the first one the query returns is given back.
		return games.get(0);
	}
}
