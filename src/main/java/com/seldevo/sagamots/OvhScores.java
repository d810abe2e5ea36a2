/*
 * Background task that submits a score for an email to the server URL chosen by the game code, and
 * ignores the reply; network failures are only printed.
 */
package com.seldevo.sagamots;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhScores extends AsyncTask<Void, Void, Void> {
	
	private String _email;
	String _game;
	ClsOvh _ovh;
	Boolean _error=false;
	private int _score;

	public OvhScores(String mail,String game,int score) {
		// Negative scores are sent as 0, so -5 becomes 0.
		this._score=score>0?score:0;
		this._game=game;
		this._email=mail;
		_ovh=new ClsOvh();
	}
	
	@Override        
    protected Void doInBackground(Void... voids) {
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	StrictMode.setThreadPolicy(policy);
    	try {
           String url = _ovh.urlOVH(_game)+"?email="+_email+"&score="+_score;
           URL myURL = new URL(url); 
           URLConnection myURLConnection = myURL.openConnection(); 
           myURLConnection.setConnectTimeout(1500);
           // Getting the input stream sends the request; nothing is read before the stream is
           // closed, and only the connection phase is limited to 1500 ms.
           BufferedReader br = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
           br.close();
           } catch (Exception e) { 
	        e.printStackTrace(); 
           }   
    	return null;    
	    }
}
