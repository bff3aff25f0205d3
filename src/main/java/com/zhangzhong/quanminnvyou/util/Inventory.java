/*
 * Holds one query's verified purchases; getAllPurchases returns that list itself.
 */
package com.zhangzhong.quanminnvyou.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	final List<Purchase> mPurchases = new ArrayList<>();

	public List<Purchase> getAllPurchases() {
		return mPurchases;
	}
}
