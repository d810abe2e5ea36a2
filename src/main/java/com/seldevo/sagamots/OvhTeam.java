/*
 * Background task that fetches a team text from the server, in one of two variants chosen by type,
 * and stores it through ClsAppli while a spinner dialog is shown. The constructor clears the
 * stored team first, so a failed request leaves it empty. The task shows the dialog in
 * onPreExecute but never closes it: callers poll fini() until onPostExecute sets it, then call
 * efface().
 */
package com.seldevo.sagamots;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class OvhTeam extends AsyncTask<Void, Void, Void> {
	
	String _game;
	ClsAppli _app;
	ClsOvh _ovh;
	Boolean _error=false,_fini=false;
	Context _ctx;
	int _type;
	private ProgressDialog _pgd;
	

	public OvhTeam(Context ctx, int type) {
		this._ctx=ctx;
		this._type=type;
		_app=new ClsAppli(_ctx);
		_app.setTeam("");
		_ovh=new ClsOvh();
		/*Progress Bar*/
		_pgd=new ProgressDialog(_ctx);
	    _pgd.setMessage("Merci de patienter...");
	    _pgd.setIndeterminate(true);
	    _pgd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    _pgd.setCanceledOnTouchOutside(false);
	    _pgd.setTitle("Chargement des Scores");
	    // The back key can cancel the spinner but a touch outside cannot; cancelling only hides
	    // the dialog and does not stop the task.
	    _pgd.setCancelable(true);
	}
	
	@Override        
    protected Void doInBackground(Void... voids) {
		// _fini becomes true only in onPostExecute, which runs on the main thread after this
		// method returns.
		_fini=false;
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	StrictMode.setThreadPolicy(policy);
    	BufferedReader br=null;
    	try {
    	   String url="";
    	   if (_type==0) url= _ovh.urlOVH("A951");
    	   else url= _ovh.urlOVH("A951?type=1");
           URL myURL = new URL(url); 
           URLConnection myURLConnection = myURL.openConnection(); 
           myURLConnection.setConnectTimeout(1500);
           br = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
           String inputLine="", team="";
           while ((inputLine = br.readLine()) != null) {
        	   // Empty lines are skipped, so a trailing blank line cannot wipe out the team read
        	   // before it.
        	   if (inputLine.isEmpty()) continue;
        	   inputLine=inputLine.substring(1,inputLine.length());
        	   team=inputLine;
        	   }
           // Only the last non-empty line, without its first character, is stored.
           _app.setTeam(team);
           } catch (Exception e) { 
		        e.printStackTrace(); 
           } finally {
        	   try { if (br!=null) br.close(); } catch (Exception e) {}
           }   
    	return null;    
	    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        _pgd.show();
    }

    protected void onProgressUpdate(Integer... values) {
		_pgd.setMessage("OK");
        _pgd.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        _fini=true;
    }

	public Boolean fini() {
		return _fini;
	}

	public void efface() {
	    _pgd.dismiss();
	}
}
