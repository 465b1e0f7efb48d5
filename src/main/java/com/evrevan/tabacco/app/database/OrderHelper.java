/*
 * Stores Article records in the SQLite table "article" and reads them back as lists of Article
 * objects. Writes build their row with toValues, which maps each Article field to a column. Reads
 * hand the query cursor to readArticles, which rebuilds one Article per row and closes the cursor.
 * The two filtered queries can run two SELECTs, an exact-match one built from a map and a
 * range-plus-text one built from arguments and checkbox states. They then keep the range results
 * whose name also appears in the map results.
 */
package com.evrevan.tabacco.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.CheckBox;

import com.evrevan.tabacco.app.model.Article;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Extends DatabaseHelper and also holds a second DatabaseHelper in dbHelper. insertArticle and
 * clearArticles open their database through that held helper. updateArticle and the query methods
 * call getWritableDatabase and onOpen on this instance itself.
 */
public class OrderHelper extends DatabaseHelper {
	/**
	 * Kept so getHelper can build the held helper on the same context.
	 */
	private Context context;
	/**
	 * Set by the constructor through getHelper, so it is non-null before clearArticles calls
	 * dbHelper.close() directly.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Projection used only by queryByColumn; the other queries use select *. It must list every
	 * column readArticles looks up, because getColumnIndex returns -1 for a column the cursor
	 * lacks. It holds the same 42 names that toValues writes, so a new column has to be added
	 * here, in toValues, in readArticles and in the Article constructor.
	 */
	private String[] columnNames = { "name", "code", "promote", "restrict",
			"price", "retail_price", "um_sale", "category", "is_multi",
			"is_co_multi", "is_co_lmt", "n_cgt_code", "short_code", "type",
			"company", "market", "short_name", "is_advise", "buy_number",
			"quantity_demanded", "order_quantity", "favorite", "shop_cart",
			"isvisible", "ischeck", "image_url", "image_version",
			"image_name", "recommend_flag", "cut_order_flag","cha",
			"nqty","chaparm" ,"lmt" ,"ngty_old" ,"whse","msold","sold","cps","ngty_oldest" ,"ngty_oldest1","top_flag"};

	/**
	 * getHelper is called here so dbHelper already exists when clearArticles closes it without
	 * going through getHelper.
	 */
	public OrderHelper(Context context) {
		super(context);
		this.context = context;
		getHelper();
	}

	/**
	 * Turns each remaining row of the cursor into an Article, in cursor order. The cursor must
	 * contain every column named below. An empty cursor gives an empty list, never null. The
	 * cursor is closed before returning.
	 */
	private static List readArticles(Cursor cursor) {
		// Raw list, so callers cast each element to Article, as the filtered queries below do.
		List articles = new ArrayList();
		while (cursor.moveToNext()) {

			String name = cursor.getString(cursor.getColumnIndex("name"));
			String code = cursor.getString(cursor.getColumnIndex("code"));
			String promote = cursor.getString(cursor.getColumnIndex("promote"));
			int restrict = cursor.getInt(cursor.getColumnIndex("restrict"));
			Double price = cursor.getDouble(cursor.getColumnIndex("price"));
			Double retail_price = cursor.getDouble(cursor
					.getColumnIndex("retail_price"));
			String um_sale = cursor.getString(cursor.getColumnIndex("um_sale"));
			String category = cursor
					.getString(cursor.getColumnIndex("category"));
			String is_multi = cursor.getString(cursor.getColumnIndex("is_multi"));
			String is_co_multi = cursor.getString(cursor
					.getColumnIndex("is_co_multi"));
			String is_co_lmt = cursor.getString(cursor
					.getColumnIndex("is_co_lmt"));
			String n_cgt_code = cursor.getString(cursor
					.getColumnIndex("n_cgt_code"));
			String short_code = cursor.getString(cursor
					.getColumnIndex("short_code"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String company = cursor.getString(cursor.getColumnIndex("company"));
			String market = cursor.getString(cursor.getColumnIndex("market"));
			String short_name = cursor.getString(cursor
					.getColumnIndex("short_name"));
			String is_advise = cursor.getString(cursor
					.getColumnIndex("is_advise"));
			int buy_number = cursor.getInt(cursor.getColumnIndex("buy_number"));
			int quantity_demanded = cursor.getInt(cursor
					.getColumnIndex("quantity_demanded"));
			int order_quantity = cursor.getInt(cursor
					.getColumnIndex("order_quantity"));
			int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
			int shop_cart = cursor.getInt(cursor.getColumnIndex("shop_cart"));
			int isvisible = cursor.getInt(cursor.getColumnIndex("isvisible"));
			int ischeck = cursor.getInt(cursor.getColumnIndex("ischeck"));
			String image_url = cursor.getString(cursor
					.getColumnIndex("image_url"));
			String image_version = cursor.getString(cursor
					.getColumnIndex("image_version"));
			String image_name = cursor.getString(cursor
					.getColumnIndex("image_name"));
			String recommend_flag = cursor.getString(cursor
					.getColumnIndex("recommend_flag"));
			String cut_order_flag = cursor.getString(cursor
					.getColumnIndex("cut_order_flag"));
			
			Integer cha = cursor.getInt(cursor.getColumnIndex("cha"));
			Integer nqty = cursor.getInt(cursor.getColumnIndex("nqty"));
			String chaparm = cursor.getString(cursor.getColumnIndex("chaparm"));
			Integer lmt = cursor.getInt(cursor.getColumnIndex("lmt"));
			Integer ngty_old = cursor.getInt(cursor.getColumnIndex("ngty_old"));
			Double whse = cursor.getDouble(cursor.getColumnIndex("whse"));
			Double msold = cursor.getDouble(cursor.getColumnIndex("msold"));
			Double sold = cursor.getDouble(cursor.getColumnIndex("sold"));
			Double cps = cursor.getDouble(cursor
					.getColumnIndex("cps"));
			// ngty_oldest1 is not among the values passed to the Article constructor, so it is set
			// on the article afterwards.
			Integer ngty_oldest = cursor.getInt(cursor.getColumnIndex("ngty_oldest"));
			Integer ngty_oldest1 = cursor.getInt(cursor.getColumnIndex("ngty_oldest1"));
			// Prints the position of top_flag to standard output once per row; a value of -1 would
			// show the cursor has no such column.
			System.out.println("cloumns:-->"+cursor.getColumnIndex("top_flag"));
			String top_flag = cursor.getString(cursor.getColumnIndex("top_flag"));
			Article article = new Article(name, code, promote, restrict, price,
					retail_price, um_sale, category, is_multi, is_co_multi,
					is_co_lmt, n_cgt_code, short_code, type, company, market,
					short_name, is_advise, buy_number, quantity_demanded,
					order_quantity, favorite, shop_cart, isvisible, ischeck,
					image_url, image_version, image_name, recommend_flag,
					cut_order_flag, cha,nqty,chaparm,lmt,ngty_old,whse,msold,sold,cps,ngty_oldest,top_flag);
			article.setNqtyOldest1(ngty_oldest1);
			articles.add(article);
		}

		// Callers get a filled list, never the cursor, so every query method hands its cursor over
		// and does not touch it afterwards.
		cursor.close();
		return (articles);
	}

	/**
	 * Creates the helper on first call and returns that same instance on every later call,
	 * including after clearArticles has closed it, since the field is never reset.
	 */
	private DatabaseHelper getHelper() {
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
		return dbHelper;
	}

	/**
	 * Fills one ContentValues with a value for every name in columnNames. Plain fields are read
	 * directly and the rest through getters. insertArticle and updateArticle both use it, so an
	 * update rewrites every column, not just the changed ones.
	 */
	private static ContentValues toValues(Article article) {
		ContentValues values = new ContentValues();
		values.put("name", article.name);
		values.put("code", article.code);
		values.put("promote", article.promote);
		values.put("restrict", article.restrict);
		values.put("price", article.price);
		values.put("retail_price", article.retailPrice);
		values.put("um_sale", article.umSale);
		values.put("category", article.category);
		values.put("is_multi", article.isMulti);
		values.put("is_co_multi", article.isCoMulti);
		values.put("is_co_lmt", article.isCoLmt);
		values.put("n_cgt_code", article.nCgtCode);
		values.put("short_code", article.shortCode);
		values.put("type", article.type);
		values.put("company", article.company);
		values.put("market", article.market);
		values.put("short_name", article.shortName);
		values.put("is_advise", article.isAdvise);
		values.put("buy_number", article.buyNumber);
		values.put("quantity_demanded", article.quantityDemanded);
		values.put("order_quantity", article.orderQuantity);
		values.put("favorite", article.favorite);
		values.put("shop_cart", article.shopCart);
		values.put("isvisible", article.isVisible);
		values.put("ischeck", article.isCheck);
		values.put("image_url", article.getImageUrl());
		values.put("image_version", article.getImageVersion());
		values.put("image_name", article.getImageName());
		values.put("recommend_flag", article.getRecommendFlag());
		values.put("cut_order_flag", article.getCutOrderFlag());
		
		values.put("cha", article.getCha());
		values.put("nqty", article.getNqty());
		values.put("chaparm", article.getChaparm());
		values.put("lmt", article.getLmt());
		values.put("ngty_old", article.getNgtyOld());
		values.put("whse", article.getWhse());
		values.put("msold", article.getMsold());
		values.put("sold", article.getSold());
		values.put("cps", article.getCps());
		values.put("ngty_oldest", article.getNgtyOldest());
		values.put("ngty_oldest1", article.getNqtyOldest1());
		values.put("top_flag", article.getTopFlag());
		return values;
	}

	public void insertArticle(Article article) {
		SQLiteDatabase database = getHelper().getWritableDatabase();
		// The null second argument is the column-hack parameter; it does not matter here because
		// the values are never empty.
		database.insert("article", null, toValues(article));
		database.close();
	}

	/**
	 * Empties article but keeps its table, then recreates articleimage with only code and
	 * image_version columns.
	 */
	public void clearArticles() {
		SQLiteDatabase database = getHelper().getWritableDatabase();
		database.delete("article", null, null);
		// The drop has to come before the create: with CREATE TABLE IF NOT EXISTS alone, an
		// existing articleimage table and its rows would stay.
		database.execSQL("DROP TABLE IF EXISTS articleimage");
		String sql = "CREATE TABLE IF NOT EXISTS articleimage (code TEXT, image_version TEXT );";
		Log.d("DatabaseHelper", "sql is "+sql);
		database.execSQL(sql);
		// Closes the held helper and then the database handle taken from it.
		dbHelper.close();
		database.close();
	}

	/**
	 * Matches rows on code and overwrites all of their columns with the article's values, code
	 * included. If no row has that code, nothing changes and no row is added.
	 */
	public void updateArticle(Article article) {
		SQLiteDatabase database = getWritableDatabase();
		database.update("article", toValues(article), "code = ?",
				new String[] { article.code });
		database.close();
	}

	public List queryByColumn(String columnName, Object columnValue) {
		SQLiteDatabase database = getWritableDatabase();
		// columnName goes into the WHERE text as given, while the value is bound as a "?" argument
		// through toString. For example, ("favorite", 1) binds the string "1". A null columnValue
		// throws NullPointerException at toString.
		Cursor cursor = database.query("article", columnNames, columnName
				+ "=?", new String[] { columnValue.toString() }, null, null,
				null);
		List articles = readArticles(cursor);
		return articles;
	}
	
	/**
	 * isAsc is unboxed, so null throws NullPointerException. fieldName is placed after ORDER BY
	 * unchanged; for example ("price", false) runs "select * from article order by price desc".
	 */
	public List queryAllOrdered(String fieldName, Boolean isAsc) {
		Cursor c;
		SQLiteDatabase database = getWritableDatabase();
		if(isAsc){		
			String sql = "select * from article order by "+fieldName;
			Log.d("OrderHelper", "sql is"+sql);
			c = database.rawQuery(sql, null);
		}else{
			String sql = "select * from article order by "+fieldName+" desc";
			Log.d("OrderHelper", "sql is"+sql);
			c = database.rawQuery(sql, null);
		}
		
		List articles = readArticles(c);
		return articles;
	}
	
	/**
	 * 
	 * @param columnName 要选择的字段的名称
	 * @param columnValue 该字段的最小值
	 * @param fieldName 字段的名称
	 * @param isAsc 是否升序
	 * @return List<Article>
	 */
	public List queryFromValue(String columnName, Object columnValue, String fieldName, Boolean isAsc) {
		Cursor c;
		SQLiteDatabase database = getWritableDatabase();
		if(isAsc){		
			// columnValue is inserted through its toString with no quotes. For example, ("price",
			// 10.5, "name", true) gives "select * from article where price >= 10.5 order by name".
			String sql = "select * from article where "+ columnName+" >= "+
				columnValue+" order by "+fieldName;
			Log.d("OrderHelper", "sql is"+sql);
			c = database.rawQuery(sql, null);
		}else{
			String sql = "select * from article where "+ 
				columnName+">= "+columnValue+" order by "+fieldName+" desc";
			Log.d("OrderHelper", "sql is"+sql);
			c = database.rawQuery(sql, null);
		}
		
		List articles = readArticles(c);
		return articles;
	}
	
	/**
	 * Runs an optional exact-match query from map and an optional range-and-text query, then
	 * merges them as shown below. checkbox2 keeps only rows with nqty of at least 1. checkbox3
	 * drops rows with cha = 0. checkbox4 picks promote is not null over promote is null. checkbox5
	 * adds is_co_multi = 2. Any exception is caught and the map result, or null, is returned.
	 */
	public List queryFilteredNqty(Map map, String columnName, Double columnValue1, Double columnValue2, 
									String editValue, CheckBox checkbox2, CheckBox checkbox3, 
									CheckBox checkbox4, CheckBox checkbox5,
									String fieldName, Boolean isAsc) {
		Cursor c;
		List articles2 = null;
		List articles3 = null;
		SQLiteDatabase database = getWritableDatabase();
		try{
			// Lower bound for nqty in "nqty between intcheck2 and 1000000": 0 by default, 1 when
			// checkbox2 is checked.
			int intcheck2 = 0;
			// Value excluded through "cha <> intcheck3". The default 1000000 drops only rows whose
			// cha equals 1000000; a checked checkbox3 makes it 0.
			int intcheck3 = 1000000;
			// Read only in the checkbox5 branches, where it is always 2; the unchecked branches
			// add no is_co_multi condition.
			int intcheck5 = 1;
			if(checkbox2.isChecked()){
				Log.d("OrderHelper", "checkbox2.isChecked():"+checkbox2.isChecked());
				intcheck2 = 1;
			}
			if(checkbox3.isChecked()){
				intcheck3=0;
			}
			if(checkbox5.isChecked()){
				Log.d("OrderHelper", "111111111111111111");
				intcheck5=2;				
			}
			// 转义单引号后再拼入 SQL
			if(editValue != null){
				editValue = editValue.replace("'", "''");
			}

			// With an empty map this query is skipped and articles3 stays null. Each entry adds
			// "and key='value'". The key is used as is, and quotes in the value are doubled. For
			// example, {category=A} gives "select * from article where 1=1 and category='A'". The
			// "1=1" lets every condition start with "and".
			if(map.size()>0){
				StringBuffer strb = new StringBuffer();
				Set set = map.entrySet();
				Iterator it = set.iterator();
				while(it.hasNext()){
					Entry en = (Entry) it.next();
					strb = strb.append("and "+ (String) en.getKey()+"='"+ String.valueOf(en.getValue()).replace("'", "''")+"'");
				}
				
				String sql1 = "select * from article where 1=1 "+ strb.toString();
				Log.d("OrderHelper", "map sql is "+sql1);
				Cursor c1 = database.rawQuery(sql1, null);
				articles3 = readArticles(c1);
			}
			
			// The range query is skipped only when columnValue2 is 0 and editValue is empty. For
			// example (0.0, "") leaves just the map result. A null columnValue2 throws
			// NullPointerException on unboxing, which the catch below turns into returning
			// articles3.
			if(columnValue2!=0 ||
					!"".equals(editValue)){
				if(isAsc){
					if(checkbox4.isChecked()){
						if("".equals(editValue)){
							if(checkbox5.isChecked()){
								// Example: columnName "price", 10.0 and 20.0, checkbox2 checked,
								// checkbox3 unchecked, fieldName "name" gives "... and promote is
								// not null and (price between 10.0 and 20.0) and (nqty between 1
								// and 1000000) and cha <> 1000000 and is_co_multi=2 order by
								// name".
								String sql = "select * from article where 1=1 " +
										" and promote is not null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and is_co_multi="+intcheck5+" order by "+fieldName;
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}else{
								String sql = "select * from article where 1=1 " +
										" and promote is not null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" order by "+fieldName;
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}
						}else{
							if(checkbox5.isChecked()){
								String sql = "select * from article where 1=1 " +
										" and promote is not null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
										" and is_co_multi="+intcheck5+" order by "+fieldName;
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}else{
								String sql = "select * from article where 1=1 " +
										" and promote is not null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
										" order by "+fieldName;
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}
						}
						
					}else{
						// Same four variants as the checkbox4 branch, but limited to rows whose
						// promote is null.
						if("".equals(editValue)){
							if(checkbox5.isChecked()){
								String sql = "select * from article where 1=1 " +
										" and promote is null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and is_co_multi="+intcheck5+" order by "+fieldName;
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
								Log.d("OrderHelper", "checkbox5 couponlistbetween is "+articles2.size()+"intcheck5 is " + intcheck5);
							}else{
								String sql = "select * from article where 1=1 " +
										" and promote is null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" order by "+fieldName;
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}
						}else{
							if(checkbox5.isChecked()){
								String sql = "select * from article where 1=1 " +
										" and promote is null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
										" and is_co_multi="+intcheck5+" order by "+fieldName;
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}else{
								String sql = "select * from article where 1=1 " +
										" and promote is null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
										" order by "+fieldName;
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}
							
							
						}
					}
				}else{
					// Mirrors the ascending branch case by case; the only change is " desc" after
					// fieldName.
					if(checkbox4.isChecked()){
						if("".equals(editValue)){
							if(checkbox5.isChecked()){					
								String sql = "select * from article where 1=1 "+
										" and promote is not null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and is_co_multi="+intcheck5+" order by "+fieldName+" desc";
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}else{
								String sql = "select * from article where 1=1 "+
										" and promote is not null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" order by "+fieldName+" desc";
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}
						}else{
							if(checkbox5.isChecked()){
								String sql = "select * from article where 1=1 "+
										" and promote is not null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
										" and is_co_multi="+intcheck5+" order by "+fieldName+" desc";
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}else{
								String sql = "select * from article where 1=1 "+
										" and promote is not null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
										" order by "+fieldName+" desc";
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}
						}
						
					}else{
						if("".equals(editValue)){
							if(checkbox5.isChecked()){
								String sql = "select * from article where 1=1 "+
										" and promote is null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and is_co_multi="+intcheck5+" order by "+fieldName+" desc";
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}else{
								String sql = "select * from article where 1=1 "+
										" and promote is null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" order by "+fieldName+" desc";
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}
						}else{
							if(checkbox5.isChecked()){
								String sql = "select * from article where 1=1 "+
										" and promote is null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
										" and is_co_multi="+intcheck5+" order by "+fieldName+" desc";
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}else{
								String sql = "select * from article where 1=1 "+
										" and promote is null and (" +
										columnName+" between "+columnValue1+" and "+
										columnValue2+") and (nqty between "+intcheck2+
										" and 1000000) and cha <> "+intcheck3+
										" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
										" order by "+fieldName+" desc";
								Log.d("OrderHelper", "sql is "+sql);
								c = database.rawQuery(sql, null);
								articles2 = readArticles(c);
							}
							
							
						}
					}
				}
			}
			
			// Null means neither query ran; a single list is returned unchanged when only one
			// query ran.
			if(articles2== null && articles3 == null){
				return null;
			}else if(articles2 == null && articles3!=null){
				return articles3;
			}else if(articles2 != null && articles3 == null){
				return articles2;
			}else{
				// Keeps each range-query article once for every map-query row with the same name,
				// so repeats are possible, and order follows articles2. A null name throws here,
				// and the catch then returns articles3, which still holds the map results.
				List temp = new ArrayList();
				for(int i = 0;i<articles2.size();i++){
					for(int j = 0; j<articles3.size();j++){
						Article article = (Article)articles2.get(i);
						Article mapArticle = (Article)articles3.get(j);
						if(article.name.equals(mapArticle.name)){
							temp.add(articles2.get(i));
						}
					}
				}
				// articles3 is reused as the result list. contains uses Article.equals, and the
				// candidates are the very objects from articles2, so each one is added only once
				// even if several map rows matched it.
				articles3.clear();
				for(Object object : temp){
					if(!articles3.contains(object)){
						articles3.add((Article)object);
					}
				}		
				return articles3;
			}		
		}catch(Exception e){
			e.printStackTrace();
			return articles3;
		}

	}

	/**
	 * 
	 * @param map 复选框延伸的表名和字段值
	 * @param columnName 要选择的字段的名称
	 * @param columnValue1 该字段的最小值
	 * @param columnValue2 该字段的最大值
	 * @param editValue 编辑框须筛选的内容
	 */
	public List queryFilteredWithMulti(Map map, String columnName, Double columnValue1, Double columnValue2, 
			String editValue, CheckBox checkbox1, CheckBox checkbox2, 
			CheckBox checkbox3, CheckBox checkbox4,CheckBox checkbox5,
			String fieldName,Boolean isAsc) {
		Cursor c;
		List articles2 = null;
		List articles3 = null;
		SQLiteDatabase database = getWritableDatabase();
		onOpen(database);
		
		// Each flag is the lower bound of a "between flag and 1000000" condition. Even at 0, that
		// condition drops rows whose column is null or outside 0..1000000, because BETWEEN on null
		// is not true in SQL.
		int intcheck1 = 0;
		int intcheck2 = 0;
		int intcheck3 = 0;
		int intcheck5 = 1;
		if(checkbox1.isChecked()){
			intcheck1 = 1;
		}
		if(checkbox2.isChecked()){
			System.out.println("checkbox2.isChecked():"+checkbox2.isChecked());
			intcheck2 = 1;
		}
		if(checkbox3.isChecked()){
			intcheck3 = 1;
		}
		if(checkbox5.isChecked()){
			Log.d("OrderHelper", "---------------------------------");
			intcheck5=2;
			
		}
		// 转义单引号后再拼入 SQL
		if(editValue != null){
			editValue = editValue.replace("'", "''");
		}

		// Builds the same exact-match query as queryFilteredNqty; an empty map leaves articles3
		// null.
		if(map.size()>0){
			StringBuffer strb = new StringBuffer();
			Set set = map.entrySet();
			Iterator it = set.iterator();
			while(it.hasNext()){
				Entry en = (Entry) it.next();
				strb = strb.append("and "+ (String) en.getKey()+"='"+ String.valueOf(en.getValue()).replace("'", "''")+"'");
			}
			
			String sql1 = "select * from article where 1=1 "+ strb.toString();
			Log.d("OrderHelper", "sql is "+sql1);
			Cursor c1= database.rawQuery(sql1, null);
			articles3 = readArticles(c1);
		}
		
		// Same gate as in queryFilteredNqty, but a null columnValue2 throws NullPointerException
		// out of this method.
		if(columnValue2!=0 ||
				!"".equals(editValue)){
			if(isAsc){
				if(checkbox4.isChecked()){
					if("".equals(editValue)){
						if(checkbox5.isChecked()){
							// Example: ("price", 5.0, 9.0), checkbox1 checked, checkbox2 and
							// checkbox3 unchecked, fieldName "price" gives "... and promote is not
							// null and (price between 5.0 and 9.0) and (order_quantity between 1
							// and 1000000) and (restrict between 0 and 1000000) and (favorite
							// between 0 and 1000000) and is_co_multi=2 order by price".
							String sql = "select * from article where 1=1 " +
									" and promote is not null and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and is_co_multi="+intcheck5+" order by "+fieldName;
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}else{
							String sql = "select * from article where 1=1 " +
									" and promote is not null and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000) order by "+fieldName;
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}
					}else{
						if(checkbox5.isChecked()){
							String sql = "select * from article where 1=1 " +
									" and promote is not null and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
									" and is_co_multi="+intcheck5+" order by "+fieldName;
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}else{
							String sql = "select * from article where 1=1 " +
									" and promote is not null and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
									" order by "+fieldName;
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}
					}
					
				}else{
					// Same variants as the checkbox4 branch, limited to rows with promote null.
					if("".equals(editValue)){
						if(checkbox5.isChecked()){
							Log.d("OrderHelper", "intcheck5 is " + intcheck5);
							String sql = "select * from article where 1=1 " +
									" and promote is null  and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and is_co_multi="+intcheck5+" order by "+fieldName;
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}else{
							String sql = "select * from article where 1=1 " +
									" and promote is null  and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000) order by "+fieldName;
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}
					}else{
						if(checkbox5.isChecked()){
							String sql = "select * from article where 1=1 " +
									" and promote is null  and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
									" and is_co_multi="+intcheck5+" order by "+fieldName;
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}else{
							String sql = "select * from article where 1=1 " +
									" and promote is null  and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
									" order by "+fieldName;
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}
					}
				}
			}else{
				// Descending counterpart of the branch above, with " desc" appended after
				// fieldName.
				if(checkbox4.isChecked()){
					if("".equals(editValue)){
						if(checkbox5.isChecked()){
							String sql = "select * from article where 1=1 "+
									" and promote is not null and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and is_co_multi="+intcheck5+" order by "+fieldName+" desc";
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}else{
							String sql = "select * from article where 1=1 "+
									" and promote is not null and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000) order by "+fieldName+" desc";
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}
					}else{
						if(checkbox5.isChecked()){
							String sql = "select * from article where 1=1 "+
									" and promote is not null and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
									" and is_co_multi="+intcheck5+" order by "+fieldName+" desc";
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}else{
							String sql = "select * from article where 1=1 "+
									" and promote is not null and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
									" order by "+fieldName+" desc";
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}
					}
					
				}else{
					if("".equals(editValue)){
						if(checkbox5.isChecked()){
							String sql = "select * from article where 1=1 "+
									" and promote is null  and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and is_co_multi="+intcheck5+" order by "+fieldName+" desc";
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}else{
							String sql = "select * from article where 1=1 "+
									" and promote is null  and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000) order by "+fieldName+" desc";
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}
					}else{
						if(checkbox5.isChecked()){
							String sql = "select * from article where 1=1 "+
									" and promote is null  and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
									" and is_co_multi="+intcheck5+" order by "+fieldName+" desc";
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}else{
							String sql = "select * from article where 1=1 "+
									" and promote is null  and (" +
									columnName+" between "+columnValue1+" and "+
									columnValue2+") and (order_quantity between "+intcheck1+
									" and 1000000)"+
									" and (restrict between "+intcheck2+" and 1000000)"+
									" and (favorite between "+intcheck3+" and 1000000)"+
									" and (short_name like '%"+editValue+"%' or name like '%"+editValue+"%')"+
									" order by "+fieldName+" desc";
							Log.d("OrderHelper", "sql is "+sql);
							c = database.rawQuery(sql, null);
							articles2 = readArticles(c);
						}
						
						
					}
				}
			}
		}
		
		// Null only when the map was empty and the range query was skipped.
		if(articles2== null && articles3 == null){
			return null;
		}else if(articles2 == null && articles3!=null){
			return articles3;
		}else if(articles2 != null && articles3 == null){
			return articles2;
		}else{
			// No deduplication here. For example, if the map query returns two rows named "A" and
			// the range query one article "A", that article appears twice in the result, in
			// articles2 order.
			List temp = new ArrayList();
			for(int i = 0;i<articles2.size();i++){
				for(int j = 0; j<articles3.size();j++){
					Article article = (Article)articles2.get(i);
					Article mapArticle = (Article)articles3.get(j);
					if(article.name.equals(mapArticle.name)){
						temp.add(articles2.get(i));
					}
				}
			}
			return temp;
		}		
	}
}
