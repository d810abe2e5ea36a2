/*
 * Background task that sends the stored email, level and step to the server. It then replaces the
 * local level and step with the combined number the server returns. Failures are only printed and
 * leave the local values as they were.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhSite extends AsyncTask<Void, Void, Void> {
	
	private ClsAppli _app;
	private ClsOvh _ovh;

	public OvhSite(Context ctx) {
		_app=new ClsAppli(ctx);
		_ovh=new ClsOvh();
	}
	
	@Override        
    protected Void doInBackground(Void... voids) {
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	StrictMode.setThreadPolicy(policy);
    	BufferedReader br=null;
    	try {
           String url = _ovh.urlOVH("A000")+"?email="+_app.getMail()+"&level="+_app.getLevel()+"&step="+_app.getStep();
           URL myURL = new URL(url); 
           URLConnection myURLConnection = myURL.openConnection(); 
           myURLConnection.setConnectTimeout(1500);
           br = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
           String inputLine="";
           int levelStep=_app.getLevel()*100+_app.getStep();
           while ((inputLine = br.readLine()) != null) {
        	   // Each line loses its first character and must parse as an integer; the last line
        	   // wins, and a line that fails to parse stops the task before anything is saved.
        	   inputLine=inputLine.substring(1,inputLine.length());
        	   levelStep=Integer.parseInt(inputLine);
        	   } 
           // Reply is level*100+step, e.g. 305 gives level 3, step 5; an empty reply keeps them.
           int l=levelStep/100;
           // The step is the remainder after removing whole hundreds, so this split only works for
           // steps below 100.
           int s=levelStep-(l*100);
           _app.setLevel(l);
           _app.setStep(s);
           } catch (Exception e) { 
            e.printStackTrace(); 
           } finally {
        	   try { if (br!=null) br.close(); } catch (Exception e) {}
           }   
    	return null;    
	    }
}
