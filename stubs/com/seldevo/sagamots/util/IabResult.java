package com.seldevo.sagamots.util;

/**
 * Stand-in for the in-app billing result (the billing service is not rebuilt): a response code,
 * 0 for success, and its message.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public String getMessage() {return mMessage;}
	public boolean isSuccess() {return mResponse == 0;}
	public boolean isFailure() {return !isSuccess();}
	public String toString() {return mMessage;}
}
