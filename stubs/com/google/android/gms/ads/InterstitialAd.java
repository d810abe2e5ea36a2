package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's interstitial (the ad service is not rebuilt). It has no ad to
 * show: loadAd posts onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main looper, to the listener
 * set by then.
 */
public class InterstitialAd {
	private AdListener _listener;
	private String _unit;

	public InterstitialAd(Context ctx) {}

	public void setAdUnitId(String unit) {_unit = unit;}
	public void setAdListener(AdListener listener) {_listener = listener;}
	public boolean isLoaded() {return false;}
	public void show() {}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (_listener != null) _listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}
}
