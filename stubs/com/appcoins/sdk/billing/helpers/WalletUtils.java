package com.appcoins.sdk.billing.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the AppCoins wallet SDK's helper (not served on the registries): it only tells
 * whether the wallet app is installed.
 */
public class WalletUtils {
	private static Context _ctx;

	public static void setContext(Context ctx) {_ctx = ctx;}

	public static boolean hasWalletInstalled() {
		try {
			_ctx.getPackageManager().getPackageInfo("com.appcoins.wallet", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
