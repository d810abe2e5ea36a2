/*
 * Background task that asks the server for a count tied to the stored email, then turns ads off
 * when the count is positive and on otherwise. Any failure sets _error and leaves the ad setting
 * as it was.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhPub extends AsyncTask<Void, Void, Void> {
	
	private Context _ctx;
	ClsOvh _ovh;
	Boolean _error=false;
	ClsAppli _app;

	public OvhPub(Context ctx) {
		_ctx=ctx;
		_ovh=new ClsOvh();
		_app=new ClsAppli(_ctx);
	}
	
	@Override        
    protected Void doInBackground(Void... voids) {
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	StrictMode.setThreadPolicy(policy);
    	BufferedReader br=null;
    	try {
    	   String url = _ovh.urlOVH("A102")+"?email="+_app.getMail();  
           URL myURL = new URL(url); 
           URLConnection myURLConnection = myURL.openConnection(); 
           br = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
           String inputLine="", all="";
           while ((inputLine = br.readLine()) != null) {
        	   // Lines are joined with no separator before parsing.
        	   all=all+inputLine;
        	   } 
           // The first character is dropped before parsing, so a reply "x2" gives 2 and disables
           // ads, while "x0" enables them; a reply that is not a number throws and is caught
           // below.
           int cpt=Integer.parseInt(all.substring(1,all.length()));
           if (cpt>0) _app.setPublicite(false);
           else _app.setPublicite(true);
           } catch (Exception e) { 
        	_error=true;
	        e.printStackTrace(); 
           } finally {
        	   try { if (br!=null) br.close(); } catch (Exception e) {}
           }   
    	return null;    
	    }
}
