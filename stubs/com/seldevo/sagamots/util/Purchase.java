package com.seldevo.sagamots.util;

/**
 * Stand-in for an in-app billing purchase (the billing service is not rebuilt). The billing
 * stand-in never makes one: it answers unpaid.
 */
public class Purchase {
	String mSku;
	String mDeveloperPayload;

	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {return mSku;}
	public String getDeveloperPayload() {return mDeveloperPayload;}
}
