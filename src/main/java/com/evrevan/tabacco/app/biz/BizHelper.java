/*
 * Creates one BizHelper on the first getInstance call and returns that same object on every later
 * call.
 */
package com.evrevan.tabacco.app.biz;

/**
 * Shared helper instance that the home and message screens fetch before their message requests.
 */
public final class BizHelper {
	private static BizHelper instance = null;

	/**
	 * 获取共享实例
	 * 
	 * @return BizHelper *
	 */
	public static BizHelper getInstance() {
		if (instance == null) {
			instance = new BizHelper();
		}
		return instance;
	}
}
