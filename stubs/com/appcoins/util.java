package com.appcoins;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the AppCoins SDK's proof-of-attention start (not served on the registries): the
 * stand-in has no wallet to talk to, so it does nothing.
 */
public class util {
	public static void startPOA(Application app, Activity act) {}
}
