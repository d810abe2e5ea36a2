/*
 * Background task that asks the server for the player's pseudonym, using the stored email, and
 * saves it through ClsAppli when the reply is not empty. Failures are only printed, and the saved
 * pseudonym stays unchanged.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhPseudo extends AsyncTask<Void, Void, Void> {
	private ClsAppli _app;
	private ClsOvh _ovh;

	public OvhPseudo(Context ctx) {
		_app=new ClsAppli(ctx);
		_ovh=new ClsOvh();
	}
	
	@Override        
    protected Void doInBackground(Void... voids) {
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
    	.permitAll().build();
    	StrictMode.setThreadPolicy(policy);
    	try {
           String url = _ovh.urlOVH("A104")+"?email="+_app.getMail();
           URL myURL = new URL(url); 
           URLConnection myURLConnection = myURL.openConnection(); 
           // Only the connection phase is limited to 1500 ms; no read timeout is set here.
           myURLConnection.setConnectTimeout(1500);
           BufferedReader br = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
           String inputLine="", pseudo="";
           while ((inputLine = br.readLine()) != null) {
        	   // Each line loses its first character and replaces the previous one, so the last
        	   // line wins.
        	   inputLine=inputLine.substring(1,inputLine.length());
        	   pseudo=inputLine;
        	   }
           if (pseudo.compareTo("")!=0) _app.setPseudo(pseudo);
           br.close();
           } catch (Exception e) { 
            e.printStackTrace(); 
           }   
    	return null;    
	    }
}
