/*
 * Turns the JSON body of the customer-info response into 27 display strings held in one fixed
 * array. parse looks up each key of KEYS in the "data" object, in order, and stores the text at
 * the same index, and getProfileTextN returns index N-1. The array and KEYS must keep the same
 * length and order, since a key's position is the only link to its getter.
 */
package com.evrevan.tabacco.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Customer profile from API 16 (service/customer_info.do), shown on the two profile pages. Text N
 * goes to the N-th view given to ProfileResponseHandler; missing keys give "".
 */
public final class PagerInfo {

	/**
	 * Filled only by parse; an instance made with the implicit new PagerInfo() holds nulls in
	 * every slot.
	 */
	private final String[] profileTexts = new String[27];

	/**
	 * The key at index i is returned by getProfileText(i+1); for example "phone" sits at index 4
	 * and is read through getProfileText5.
	 */
	private static final String[] KEYS = {"userID", "nickName", "userTypeName", "comName", "phone", "mobile", "mail", "qq", "msn", "birthday", "mengID", "custCode", "shortCode", "rtlCustType", "custGeoType", "custSize", "custLmtType", "orderPeriods", "payType", "bankName", "account", "saleCenterName", "saleDeptName", "manager", "orderTel", "licenseCode", "licenseDate"};

	public static PagerInfo parse(String sJsons) {
		PagerInfo pagerInfo = new PagerInfo();
		JSONObject obj = null;
		// If the text is not JSON or has no "data" object, the exception is printed and obj stays
		// null, so every slot becomes "".
		try {
			obj = new JSONObject(sJsons).getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < KEYS.length; i++) {
			// optString gives "" for a missing key and the text form of any other value, so a
			// number 3 is stored as "3".
			pagerInfo.profileTexts[i] = obj == null ? "" : obj.optString(KEYS[i]);
		}
		return pagerInfo;
	}

	public String getProfileText1() {
		return profileTexts[0];
	}

	public String getProfileText2() {
		return profileTexts[1];
	}

	public String getProfileText3() {
		return profileTexts[2];
	}

	public String getProfileText4() {
		return profileTexts[3];
	}

	public String getProfileText5() {
		return profileTexts[4];
	}

	public String getProfileText6() {
		return profileTexts[5];
	}

	public String getProfileText7() {
		return profileTexts[6];
	}

	public String getProfileText8() {
		return profileTexts[7];
	}

	public String getProfileText9() {
		return profileTexts[8];
	}

	public String getProfileText10() {
		return profileTexts[9];
	}

	public String getProfileText11() {
		return profileTexts[10];
	}

	public String getProfileText12() {
		return profileTexts[11];
	}

	public String getProfileText13() {
		return profileTexts[12];
	}

	public String getProfileText14() {
		return profileTexts[13];
	}

	public String getProfileText15() {
		return profileTexts[14];
	}

	public String getProfileText16() {
		return profileTexts[15];
	}

	public String getProfileText17() {
		return profileTexts[16];
	}

	public String getProfileText18() {
		return profileTexts[17];
	}

	public String getProfileText19() {
		return profileTexts[18];
	}

	public String getProfileText20() {
		return profileTexts[19];
	}

	public String getProfileText21() {
		return profileTexts[20];
	}

	public String getProfileText22() {
		return profileTexts[21];
	}

	public String getProfileText23() {
		return profileTexts[22];
	}

	public String getProfileText24() {
		return profileTexts[23];
	}

	public String getProfileText25() {
		return profileTexts[24];
	}

	public String getProfileText26() {
		return profileTexts[25];
	}

	public String getProfileText27() {
		return profileTexts[26];
	}

}
