/*
 * Reads a bank account number from the data.bank_acc key of a JSON reply.
 */
package com.evrevan.tabacco.app.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankAccount {
	
	private String accountNumber;

	public static BankAccount parseBankAccount(String sJsons) {
		BankAccount bankAccount = new BankAccount();
		try {
			JSONObject obj = new JSONObject(sJsons);
			obj = obj.getJSONObject("data");
			bankAccount.accountNumber = obj.getString("bank_acc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bankAccount;
	}
	
	public String getAccountNumber() {
		return accountNumber;
	}

}
