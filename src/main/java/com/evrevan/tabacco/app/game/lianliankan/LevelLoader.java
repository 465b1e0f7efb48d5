/*
 * Fetches level data from a JSON web endpoint and turns comma-separated cell lists into game
 * boards. fetchLevels reads the whole HTTP response and checks a "flag" field. It then collects
 * the string arrays under keys "1" to "16" of the "data" object into a map. parseBoard fills a
 * fixed 7-row by 8-column int grid from one comma-separated string.
 */
package com.evrevan.tabacco.app.game.lianliankan;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LevelLoader {
	public static Map levelData	= null;
	
	/** Parses a comma-separated list of cell values into a 7x8 board, row by row. */
	public static int[][] parseBoard(String data)
	{
		int[][] board	= new int[7][8];
		
		String[] elements	= data.split(",");
		
		for (int i = 0; i < elements.length; i++) {
			int element	= Integer.parseInt(elements[i]);
			
			board[i / 8][i % 8]	= element;
		}
		
		return board;
	}
	
	/** Downloads the level list; returns levels "1".."16" mapped to their entries, or null on failure. */
	public static Map fetchLevels(String path) throws IOException, JSONException {
		URL url	= new URL(path);
		
		HttpURLConnection  conn = (HttpURLConnection)url.openConnection();
		
		// Both timeouts are 10 seconds, so a stalled server shows up as an IOException from
		// connect or read.
		conn.setReadTimeout(10000);
		conn.setConnectTimeout(10000);
		conn.connect();
		
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream input = conn.getInputStream();
		
			BufferedReader reader = new BufferedReader(new InputStreamReader(input));
			StringBuilder responseData	= new StringBuilder();
			String line;
			
			// readLine drops line terminators, so the lines are joined with no separators; JSON
			// parsing does not depend on them.
			while((line = reader.readLine()) != null) {
				responseData.append(line);
			}
			
			String data	= responseData.toString();
			
			if (!TextUtils.isEmpty(data)) {
				JSONObject json	= new JSONObject(data);
				
				// Only a flag of "1" counts as success, and a missing flag makes getString throw
				// JSONException.
				if ("1".equals(json.getString("flag"))) {
					JSONObject dataJson	= json.getJSONObject("data");
					
					if (dataJson != null) {
						Map levelData	= new HashMap();
						
						// Keys "1" through "16" are read in turn. A missing key makes getJSONArray
						// throw JSONException, which aborts the whole load. For example,
						// "data":{"1":["a","b"],...} yields "1" mapped to the list ["a","b"].
						for (int i = 1; i <= 16; i++) {
							JSONArray JArray	= dataJson.getJSONArray(String.valueOf(i));
							
							if (JArray != null) {
								List res	= new ArrayList();
									
								for (int j = 0; j < JArray.length(); j++) {
									String a	= JArray.getString(j);
									
									System.out.println(a);
									res.add(a);
								}
								
								levelData.put(String.valueOf(i), res);
							} else
								return null;
						}
						
						return levelData;
					} else
						return null;
				} else
					return null;
			}
		} else
			conn.disconnect();

		return null;
	}

}
