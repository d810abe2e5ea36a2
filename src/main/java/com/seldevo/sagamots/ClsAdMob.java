/*
 * Shows a spinner dialog as soon as it is built. Online, it also requests an interstitial ad,
 * shows it once it loads, and when the ad is closed or fails to load it dismisses the spinner and
 * calls HandleEnd on the listener, if one is set. Offline, no ad is requested, so the dialog stays
 * until the user cancels it and the listener is never called. A listener added with addadsListener
 * is called only if it is in place before the ad callback fires.
 */
package com.seldevo.sagamots;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ClsAdMob {

	private InterstitialAd _interstitial;
	private Context _ctx;
	public adsListener _listener;
	private ProgressDialog _pgd;


	public ClsAdMob(Context ctx) {

		_ctx = ctx;
		ClsAppli app = new ClsAppli(_ctx);
		String message = "";
		
		if (app.isOnline()) {
			makeInterstitiel(); 

			message = "Patientez merci...";
		}
		else {
			message = "Vous devez avoir une connexion internet valide...";
		}
		_pgd = new ProgressDialog(ctx);
		_pgd.setMessage(message);
		_pgd.setIndeterminate(false);
		_pgd.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		_pgd.setCanceledOnTouchOutside(false);
		_pgd.setCancelable(true);
		_pgd.show();

	}


	private void makeInterstitiel() {
		_interstitial = new InterstitialAd(_ctx);
		_interstitial.setAdUnitId(_ctx.getString(R.string.interstitial_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		_interstitial.loadAd(adRequest);
		// Every path that ends the ad flow, close or load failure, dismisses the spinner and calls
		// HandleEnd.
		_interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();

			}

			public void onAdClosed() {
				_pgd.dismiss();
				if (_listener != null)
					_listener.HandleEnd();
			}

			public void onAdFailedToLoad(int errorCode) {
				_pgd.dismiss();
				if (_listener != null)
					_listener.HandleEnd();

			}	   
		});
	}

	/**
	 * Does nothing if the ad has not loaded yet.
	 */
	public void displayInterstitial() {
		if (_interstitial.isLoaded()) {
			_interstitial.show();
		} 
	}

	public void addadsListener(adsListener listener) { 
		_listener = listener;
	}
}
