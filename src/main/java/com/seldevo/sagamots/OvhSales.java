/*
 * Background task that reports a tresor value for an email to the server as query parameters and
 * ignores the reply. Opening the input stream is what sends the request, and the stream is then
 * closed unread.
 */
package com.seldevo.sagamots;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhSales extends AsyncTask<Void, Void, Void> {
	
	private String _email;
	ClsOvh _ovh;
	Boolean _error=false;
	private int _tresor;

	public OvhSales(String mail,int c) {
		// Unlike OvhTresorSet, the value is sent as given, negative values included.
		this._tresor=c;
		this._email=mail;
		_ovh=new ClsOvh();
	}
	
	@Override        
    protected Void doInBackground(Void... voids) {
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	StrictMode.setThreadPolicy(policy);
    	try {
           String url = _ovh.urlOVH("A006")+"?email="+_email+"&tresor="+_tresor;
           URL myURL = new URL(url); 
           URLConnection myURLConnection = myURL.openConnection(); 
           // Only the connection phase is limited to 1500 ms; failures are printed and dropped.
           myURLConnection.setConnectTimeout(1500);
           BufferedReader br = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
           br.close();
           } catch (Exception e) { 
	        e.printStackTrace(); 
           }   
    	return null;    
	    }
}
