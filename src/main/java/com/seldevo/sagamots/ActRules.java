/*
 * Shows the rules screen for one of ten game kinds, chosen by the index that _app.getHelp()
 * returns when the activity is created. onCreate stores that index in _genre once, then four setup
 * methods each switch on it to set the title text, the logo and its store link, and the bundled
 * HTML page shown in the WebView. The OK button only closes the activity. An index outside 0 to 9
 * gives an empty title, keeps the layout's logo, opens a store search, and loads no help page.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActRules extends Activity {
	ClsAppli _app;
	
	/**
	 * Game index from getHelp(); every setup method reads it, so it must be set before they run.
	 */
	int _genre = 0;	

	TextView _titre;
	Button _btnOk;
	ImageView _logo;
	TextView _pub;
	WebView _wb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);

		_app = new ClsAppli(this);

		// Read before the setup calls below, since each of them switches on _genre.
		_genre = _app.getHelp();

		Titre();
		btnOk();
		btnPub();
		webview();
	}

	private void Titre() {
		String txt = "";
		_titre = (TextView) findViewById(R.id.titre);
		
		// Indexes 0 to 9 each get a name; any other value leaves txt empty, so the title shows
		// blank.
		switch (_genre) {
		case 0:
			txt = "Aide générale";
			break;
		case 1:
			txt = "Mots Croisés";
			break;
		case 2:
			txt = "Anagrammes";
			break;
		case 3:
			txt = "Cascade";
			break;
		case 4:
			txt = "Amalgame";
			break;
		case 5:
			txt = "Catamot";
			break;
		case 6:
			txt = "Mots Casés";
			break;
		case 7:
			txt = "Abondance";
			break;
		case 8:
			txt = "Alliage";
			break;
		case 9:
			txt = "Avalanche";
			break;
		}
		_titre.setText(txt);
	}

	private void btnOk() {
		_btnOk = (Button) findViewById(R.id.ok);
		_btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void btnPub() {
		_pub = (TextView) findViewById(R.id.pub);
		_logo = (ImageView) findViewById(R.id.logo);
		_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LaunchPub();
			}
		});
		
		// Only indexes 3, 4, 7, 8 and 9 replace the logo; for the rest the image from the layout
		// stays. The drawable names must exist, because getIdentifier returns 0 for an unknown
		// name and getDrawable then throws Resources.NotFoundException.
		switch (_genre) {
		case 3: 
			_logo.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("cascade", "drawable", getPackageName())));
			break;
		case 4: 
			_logo.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("amalgame", "drawable", getPackageName())));
			break;
		case 7: 
			_logo.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("abondance", "drawable", getPackageName())));
			break;
		case 8: 
			_logo.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("alliage", "drawable", getPackageName())));
			break;
		case 9: 
			_logo.setImageDrawable(getResources().getDrawable(getResources().getIdentifier("avalanche", "drawable", getPackageName())));
			break;
		}
		
		// The text and the logo share one click action, so either one opens the same store page.
		_pub.setText("Aidez nous à vous proposer toujour plus de jeux");
		_pub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LaunchPub();
			}
		});
	}

	private void LaunchPub() {
		// Uses the same five indexes as the logo switch: those open the store page of the matching
		// game, and every other index, 0 included, falls to a store search.
		switch (_genre) {
		case 3: 
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.studiomots.Cascade")));
			break;

		case 4:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.studiomots.AmalGame")));
			break;
			
		case 7: 
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.studiomots.Abondance")));
			break;
			
		case 8: 
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.studiomots.Alliage")));
			break;
			
		case 9: 
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.studiomots.Avalanche")));
			break;
			
		default:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=studiomots")));
			break;
		}
	}

	private void webview() {
		String fic = "";
		
		// Each index maps to one page under the assets folder; any other index leaves fic empty,
		// so no help page is chosen.
		switch (_genre) {
		case 0:
			fic = "file:///android_asset/help/general.html";
			break;
		case 1:
			fic = "file:///android_asset/help/croises.html";
			break;
		case 2:
			fic = "file:///android_asset/help/anagramme.html";
			break;
		case 3:
			fic = "file:///android_asset/help/cascade.html";
			break;
		case 4:
			fic = "file:///android_asset/help/amalgame.html";
			break;
		case 5:
			fic = "file:///android_asset/help/catamot.html";
			break;
		case 6:
			fic = "file:///android_asset/help/cases.html";
			break;
		case 7:
			fic = "file:///android_asset/help/abondance.html";
			break;
		case 8:
			fic = "file:///android_asset/help/alliage.html";
			break;
		case 9:
			fic = "file:///android_asset/help/avalanche.html";
			break;
		}
		_wb = (WebView) findViewById(R.id.wv);
		_wb.loadUrl(fic);
	}

}
