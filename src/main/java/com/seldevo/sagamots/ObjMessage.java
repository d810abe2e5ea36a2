/*
 * Builds a startup message dialog. Offline, it warns that features are limited; online, it first
 * fetches a message and an optional link from the server. The link decides the buttons: when it is
 * "$" only a close button remains, otherwise OK opens ActParrain or a market listing. The request
 * runs synchronously inside the constructor, so the caller waits on the network before the dialog
 * appears.
 */
package com.seldevo.sagamots;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class ObjMessage{
	
	/**
	 * "$" means no link; it stays that way when offline or when the reply has no second field.
	 */
	private String _link="$";
	private Context _ctx;
	private ClsAppli _app;
	private String _mess="";
	private ClsOvh _ovh;

	public ObjMessage(Context ctx) {
		_ctx=ctx;
		_app=new ClsAppli(_ctx);
		_ovh=new ClsOvh();
		if (!_app.isOnline()) {
			_mess="Attention !!!<br>";
			_mess=_mess+"<br>Vous n'êtes pas connecté à internet, les fonctionalités de <br><b>La Saga des Mots</b> sont donc limitées...<br><br>";
		}
		else {
			loadSite();
			
		}
		// A server message of exactly "$" suppresses the dialog entirely.
		if (_mess.compareTo("$")==0) return;
		final Dialog d=new Dialog(ctx);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.object_message);
        d.setCancelable(false);
        final Button btnLater=(Button)d.findViewById(R.id.later);
        btnLater.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View arg0) {
   				d.dismiss();
   			}
   		});
        final Button btnOk=(Button)d.findViewById(R.id.ok);
        if (_link.compareTo("$")==0) {
        	//Effacage du OK
        	btnOk.setVisibility(View.GONE);
        	//Changement du bouton "Later"
        	btnLater.setText(R.string.close);
        }else btnOk.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View arg0) {
   				d.dismiss();
   				Redirection();
   			}
   		});
        final TextView mess=(TextView)d.findViewById(R.id.texte);
        mess.setText(Html.fromHtml("<!DOCTYPE html5><html><header></header><body>"+_mess+"</body></html>"));
       	d.show();
    }

	private void loadSite() {
		// The stored email is appended as the email query parameter of the URL that urlOVH
		// returns.
		String url = _ovh.urlOVH("A020")+"?email="+_app.getMail();
		// Permet l'execution de l'instruction réseau sans thread
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		BufferedReader br=null;
        try { 
         URL myURL = new URL(url); 
         URLConnection myURLConnection = myURL.openConnection(); 
         br = new BufferedReader(new InputStreamReader(myURLConnection.getInputStream()));
         String inputLine="", last="";
         while ((inputLine = br.readLine()) != null) {
          // The first character of each line is dropped and only the last non-empty line is kept.
          if (!inputLine.isEmpty()) last=inputLine.substring(1,inputLine.length());
         } 
         // A last line such as "xHello;abc" gives message "Hello" and link "abc"; if the split
         // yields only one field, the message is set, the index error is caught, and the link
         // keeps "$".
         String[] fields=last.split(";");
         _mess=fields[0];
         _link=fields[1];
        } catch(Exception e) { 
         e.printStackTrace(); 
        } finally {
         try { if (br!=null) br.close(); } catch(Exception e) {}
        }
        
	}
	
	private void Redirection(){
		if (_link.compareTo("PARRAIN")!=0){
			// Any other link is appended to the com.seldevo. prefix, so "abc" opens the details
			// page for com.seldevo.abc.
			String url="market://details?id=com.seldevo."+_link;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			_ctx.startActivity(intent);	
		}
		else {
			Intent intent=new Intent(_ctx,ActParrain.class);
			_ctx.startActivity(intent);	
		}
	}
	
}
