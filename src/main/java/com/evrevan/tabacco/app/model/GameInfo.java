/*
 * Represents one downloadable app entry, built in bulk by parseList from a JSON "data" array or
 * one by one through the full constructor. Besides the parsed strings, it carries state that JSON
 * never sets: a download status, a flag and a new-tag value. updateNewTag reads that new-tag value
 * from an int preference keyed by the current username plus a caller-chosen suffix, and caches it
 * on the object. It implements Serializable, and every field is a String or an Integer. extra1 and
 * extra2 are set only through the constructor.
 */
package com.evrevan.tabacco.app.model;

import android.content.Context;
import android.util.Log;

import com.evrevan.tabacco.app.common.PreferenceStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameInfo implements Serializable {
    private String appId;
    private String appName;
    private String versionCode;
    private String versionName;
    private String packageName;
    private String desc;
    private String info;
    private String extra1;
    private String extra2;
    private String ico;
    private String downloadPath;
    /**
     * These three start at 0 rather than null, so a parsed object returns 0 from getDownloadStatus
     * and getFlag until a setter changes them.
     */
    private Integer downloadStatus = Integer.valueOf(0);
    private Integer flag = Integer.valueOf(0);
    private Integer newTag = Integer.valueOf(0);
    private String rankingFlag;
    private String userCount;
    private String apkName;

    public GameInfo() {
    }

    /**
     * Sets every field except newTag, which keeps its default 0. The icon argument is stored in
     * ico.
     */
    public GameInfo(String appId, String appName, String versionCode,
                    String versionName, String packageName, String desc, String info,
                    String extra1, String extra2, String icon, String downloadPath, String userCount,
                    Integer downloadStatus, Integer flag, String rankingFlag, String apkName) {
        super();
        this.appId = appId;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.desc = desc;
        this.info = info;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.ico = icon;
        this.downloadPath = downloadPath;
        this.userCount = userCount;
        this.downloadStatus = downloadStatus;
        this.flag = flag;
        this.rankingFlag = rankingFlag;
        this.apkName = apkName;

    }

    /**
     * Returns a raw List of GameInfo, one per element of the root's "data" array, in array order;
     * an empty array gives an empty list. A missing key in any element aborts the whole parse and
     * returns null, not the games read so far. Callers must therefore null-check the result.
     */
    public static List parseList(String json) {
        List games = new ArrayList();
        JSONObject rootObj = null;
        try {
            rootObj = new JSONObject(json);

            JSONArray gamesObj = rootObj.getJSONArray("data");

            for (int i = 0; i < gamesObj.length(); i++) {
                JSONObject jsonObject = gamesObj.optJSONObject(i);
                GameInfo game = new GameInfo();
                // Every key here is required, and extra1, extra2, downloadStatus, flag and newTag
                // keep their defaults on parsed games.
                game.downloadPath = jsonObject.getString("appDownloadPath");
                game.ico = jsonObject.getString("appIco");
                game.appId = jsonObject.getString("appId");
                game.info = jsonObject.getString("appInfo");
                game.setAppName(jsonObject.getString("appName"));
                game.packageName = jsonObject.getString("appPackageName");
                game.userCount = jsonObject.getString("appUserCount");
                game.versionCode = jsonObject.getString("appVersionCode");
                game.versionName = jsonObject.getString("appVersionName");
                game.desc = jsonObject.getString("appDesc");
                game.apkName = jsonObject.getString("apkName");
                game.setRankingFlag(jsonObject.getString("rankingFlag"));
                games.add(game);
            }
        } catch (JSONException e) {
            Log.e("Game", "JSONException", e);
            return null;
        }
        return games;

    }

    /**
     * Builds the preference key as the username (via String.valueOf) followed by what. For
     * example, username "u1" and what "_tag" read key "u1_tag". The int found there replaces
     * newTag and is also returned.
     */
    public final Integer updateNewTag(Context mContext, String what) {
        PreferenceStore.getInstance();
        PreferenceStore.getInstance();
        Integer result = PreferenceStore.getIntPref(String.valueOf(PreferenceStore.getUsername(mContext))
                + what, mContext);
        newTag = result;
        // Logs the value just read under the "Game" tag.
        Log.d("Game", "game_newtag is " + result);
        return result;
    }

    public final String getApkName() {
        return this.apkName;
    }



    public final void setFlag(Integer flag) {
        this.flag = flag;
    }

    public final void setRankingFlag(String rankingFlag) {
        this.rankingFlag = rankingFlag;
    }

    public final String getRankingFlag() {
        return this.rankingFlag;
    }

    public final void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final Integer getFlag() {
        return this.flag;
    }


    public final Integer getDownloadStatus() {
        return this.downloadStatus;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getVersionCode() {
        return this.versionCode;
    }

    public final String getVersionName() {
        return this.versionName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getInfo() {
        return this.info;
    }

    public final String getExtra1() {
        return this.extra1;
    }

    public final String getExtra2() {
        return this.extra2;
    }

    public final String getIco() {
        return this.ico;
    }


    public final String getDownloadPath() {
        return this.downloadPath;
    }

    public final String getUserCount() {
        return this.userCount;
    }
}
