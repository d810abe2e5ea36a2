/*
 * Team ranking screen that is used only with an internet connection and a registered pseudo. With
 * no pseudo stored, a non-cancelable dialog asks for one and registers it with a blocking server
 * request; the list loads only once the server accepts it. Loading starts an OvhTeam task for the
 * current _type and polls it every 100 ms through a Timer that hops back to the UI thread, until
 * fini() is true. listeLoad then splits the text from _app.getTeam() into one LigneTeam row per
 * record and scrolls to five rows above the player. The swap label flips _type and reloads, and a
 * search cycles the selected row through the rows that match.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

public class ActTeam extends Activity {
	ClsAppli _app;

	Dialog _boxSearch;
	EditText _nom;
	ImageView _search;
	TextView _tsearch;
	ImageView _next;
	LinearLayout _root;
	TableLayout _lst;
	ScrollView _scr; 

	Dialog _boxPseudo;
	EditText _mail;
	TextView _tpseudo;
	
	TextView _tparrain;
	TextView _tswap;

	/**
	 * Search text typed in the search dialog; Next needs at least 2 characters.
	 */
	String _cherche = "";
	int _index = 0;
	/**
	 * Ranking mode passed to OvhTeam, toggled between 0 and 1 by the swap label.
	 */
	int _type = 0;
	
	private Timer _delay;
	Boolean _loaded;
	OvhTeam _team;
	/**
	 * Index of the currently selected row; Next starts looking from the row after it.
	 */
	int _place=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team);

		_app = new ClsAppli(this);
		
		if (!_app.isOnline()) {
			Toast.makeText(this, "Cette activité nécessite une connexion à internet", Toast.LENGTH_SHORT).show();
			finish();
		}

		_lst = (TableLayout) findViewById(R.id.liste);
		_scr = (ScrollView) findViewById(R.id.scrol);

		_tpseudo = (TextView) findViewById(R.id.pseudo);
		_tsearch= (TextView) findViewById(R.id.cherche);
		_tswap = (TextView) findViewById(R.id.swap);
		_tswap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 0 becomes 1 and 1 becomes 0, then the whole list is requested again in the new
				// mode.
				_type = _type == 1?0:1;
				listeCharge();				
			}
		});
		
		_search = (ImageView) findViewById(R.id.search);
		_next = (ImageView) findViewById(R.id.next);
		_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Next();
			}
		});
		
		// With no pseudo, the registration dialog comes first and createPseudo loads the list only
		// once the server accepts the name.
		if (_app.getPseudo().compareTo("") == 0) 
			Pseudo();
		else
			listeCharge();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the stored pseudo again each time the screen comes back, so the greeting follows
		// any change made elsewhere.
		_tpseudo.setText("Bienvenue " + _app.getPseudo());
		
	}

	/**
	 * Builds a new dialog on every call; _nom is shared with the pseudo dialog and points at
	 * whichever one opened last.
	 */
	public void Search(View v) {
		_boxSearch = new Dialog(this);
		_boxSearch.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_boxSearch.setContentView(R.layout.object_search);
		_nom = (EditText) _boxSearch.findViewById(R.id.nom);

		Button btnok = (Button) _boxSearch.findViewById(R.id.ok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_cherche = _nom.getText().toString();
				_tsearch.setText(_cherche);
				_boxSearch.dismiss();
				Next();
			}
		});

		Button btnannul = (Button) _boxSearch.findViewById(R.id.annul);
		btnannul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_boxSearch.dismiss();
			}
		});
		_boxSearch.show();

	}

	/**
	 * Walks the rows circularly from the one after _place, wrapping to 0 after the last, until a
	 * row's search() matches or the walk returns to the start. For example, with 10 rows and
	 * _place 8, it tests rows 9, 0, 1 and so on up to 7. The starting row itself is never tested,
	 * so if no other row matches, the selection does not move.
	 */
	private void Next() {
		if (_cherche.length() < 2) {
			Toast.makeText(this, "Saisir au moins 2 caractèrers", Toast.LENGTH_SHORT).show();
			return;
		}

		int deb = _place;
		// Index of the last row; with an empty table it is -1, the walk wraps to 0 at once and
		// stops when it is back at the start.
		int nb = _lst.getChildCount()-1;
		
		// cherche indice suivant si existe
		_place++;
		if (_place >nb) 
			_place = 0;
		while (_place != deb && !( (LigneTeam) _lst.getChildAt(_place)).search(_cherche)) {
			_place++;
			if (_place >nb) {
				_place = 0;					
			}
			
		}
		// Back at the start means no other row matched, so the selection is left as it was.
		if (_place == deb) return;
		( (LigneTeam) _lst.getChildAt(deb)).setUnSelect();
		( (LigneTeam) _lst.getChildAt(_place)).setSelect();
		
		// affiche jusqu'à 5 lignes avant la ligne sélectionnée en haut du scrollview
		int top = _place;
		// Puts the selected row about sixth from the top: _place 12 scrolls to row 7, while any
		// _place up to 5 scrolls to row 0.
		if (top > 5) top -=5;
		else top = 0;
		LigneTeam ltop = (LigneTeam) _lst.getChildAt(top);
		_scr.scrollTo(0, ltop.getTop());
	}

	private void Pseudo() {
		_boxPseudo = new Dialog(this);
		_boxPseudo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_boxPseudo.setContentView(R.layout.object_pseudo);
		// Back and outside taps cannot close it, so the only ways out are a valid pseudo or the
		// cancel button, which also ends the activity.
		_boxPseudo.setCancelable(false);
		_nom = (EditText) _boxPseudo.findViewById(R.id.nom);

		Button btnok = (Button) _boxPseudo.findViewById(R.id.ok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				createPseudo(_nom.getText().toString().trim());
			}
		});

		Button btnannul = (Button) _boxPseudo.findViewById(R.id.annul);
		btnannul.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_boxPseudo.dismiss();
				finish();
			}
		});

		_boxPseudo.show();		
	}

	private void createPseudo(String pseudo) {
		// An empty name only shows a toast; the dialog stays open for another try.
		if (pseudo.compareTo("") == 0) {
			Toast.makeText(this, "Veuillez renseigner le pseudo svp", Toast.LENGTH_SHORT).show();
			return ;
		}

		ClsOvh ovh = new ClsOvh();
		// Encoded for the address; the pseudo is stored as typed.
		String wpseudo = Uri.encode(pseudo);

		// Permet l'execution de l'instruction réseau sans thread
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		BufferedReader in = null;

		try {

			String sUrl = ovh.urlOVH("A103");
			// The mail is added as getMail returns it, while the pseudo uses the encoded copy.
			sUrl += "?email="+_app.getMail()+"&pseudo="+wpseudo;
			URL url = new URL(sUrl);
			URLConnection yc =  url.openConnection();
			// Only the connect wait is limited to 1.5 s; the read that follows sets no timeout and
			// blocks the UI thread.
			yc.setConnectTimeout(1500);
			in = new BufferedReader(new InputStreamReader(yc.getInputStream()));
			String back="";
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				if (!inputLine.isEmpty()) back = inputLine.substring(1,inputLine.length()); // ignore le premier caractère
			
			// The reply is expected as code;message, where code 0 means the pseudo was accepted. A
			// reply with no ';' or no lines makes data[1] throw, which ends in the catch and its
			// failure toast.
			String[] data = back.split (";");
			if (data[0].compareTo("0") == 0) {
				_app.setPseudo(pseudo);
				listeCharge();
			}
			Toast.makeText(this, data[1], Toast.LENGTH_SHORT).show();
	    }  
	    catch (Exception e) {  
	    	e.printStackTrace();  
	    	Toast.makeText(this, "Le pseudo n'a pas pu être enregistré, réessayez plus tard", Toast.LENGTH_SHORT).show();
	    } 
	    finally {
	    	try { if (in != null) in.close(); } catch (Exception e) {}
	    }

		// The dialog closes whatever the server said; if no pseudo got stored, the activity ends
		// instead of asking again.
		_boxPseudo.dismiss();
		if (_app.getPseudo().compareTo("") == 0)
			finish();
	}

	private void listeCharge() {
		if (_delay != null) _delay.cancel();	// a swap may come while a load is pending
		// A new Timer is needed each time, because a cancelled Timer cannot schedule tasks again.
		_delay = new Timer();
		_team = new OvhTeam(this,_type);
		_team.execute();
		// Checks at once, then keeps polling through listeWait until the task reports that it is
		// done.
		listeAppel();
	}

	private void listeAppel() {
		if (_team.fini()) listeLoad();
		else
			listeWait();
	}

	private void listeWait() {
		// chaque appel non abouti reprogramme une seule nouvelle attente
		_delay.schedule(new TimerTask() {
			// Runs on the timer thread, so it moves to the UI thread before listeAppel touches any
			// view.
			public void run() {
				runOnUiThread(new Runnable(){
					public void run(){
						listeAppel();
					}
				});
			}
		},100);
	}	

	private void listeLoad() {
		// Stops the polling timer so that no pending check runs against the new rows.
		_delay.purge();
		_delay.cancel();
		
		String data = _app.getTeam();
		// An empty result returns early, leaving the old rows and the swap label unchanged.
		if (data.compareTo("") == 0) return; 
		
		// remplissage de la liste
		String[] teams = data.split("<br>");
		
		_tswap.setText((_type == 1) ? "Classer\npar score":"Classer\npar étape");
		
		_lst.removeAllViews();
		for (int i=0; i < teams.length;i++) {
			// Each record is pseudo;n;n;n, and fields 1 to 3 must parse as integers or parseInt
			// throws.
			String[] ligne = teams[i].split(";");
			
			// On the player's own row, _index becomes the row five above: row 12 gives 7, rows 0
			// to 5 give 0. If no row matches, _index keeps its earlier value.
			if (_app.getPseudo().compareTo(ligne[0]) == 0) {
				// affiche 5 lignes avant le joueur dans l'écran
				if (i > 5) _index = i-5;
				else _index = 0;
			}
			
			// Displayed rank, 1-based from the record order.
			int ordre = i+1;
			LigneTeam lteam = new LigneTeam(this,_app,ordre,ligne[0],Integer.parseInt(ligne[1]),Integer.parseInt(ligne[2]),Integer.parseInt(ligne[3]));
			_lst.addView(lteam);
		}

		// initialisation du Scrollview pour afichage correct
		Runnable runnable = new Runnable() {
			@Override  public void run() {
				View first = _lst.getChildAt(_index);
				_scr.scrollTo(0, first.getTop());
				_team.efface();
			}
		};
		// Posted so that it runs after the new rows are laid out, when getTop returns their real
		// positions.
		_scr.post(runnable);
	}

	public void launchParrain(View v) {
		startActivity(new Intent(this,ActParrain.class));
	}
}
