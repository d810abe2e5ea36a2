/*
 * Runs one round of a word game: the player taps letter tokens from an 8-letter rack to build a
 * word of up to 10 letters, then submits it to the word database in ClsBase. An accepted word
 * scores its letter values times a length factor and play goes on; a rejected word ends the round,
 * saves the total and shows a success or failure dialog chosen by ClsCascade. The rack string and
 * the current word are copied into ClsCascade after each change, so onResume can rebuild the
 * screen. A one-step undo and a treasure-paid vowel or consonant swap change the rack, and the
 * contract button is wired only when the ad listener fires its end callback.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ActCascade extends Activity {

    ClsAppli _app;
    ClsBase _db;
    ClsCascade _jeu;
    ClsAdMob _ads ;
    
    ImageView _ctr,_tresor,_up,_undo,_info;
    
    TextView _tobj,_word,_tcur,_tmot,_tfac,_tres,_scor,_fact,_ttot;
    
    LinearLayout _chev;
      
    /**
     * _chevalet is the rack as last built by Chevalet; _last is the letter most recently moved to
     * the word; _anul holds the rack letter set aside by an undo until Chevalet can add it back.
     */
    String _chevalet,_last="",_anul="";
    Bundle _bundle;
    
    /**
     * _motc is the unmultiplied letter-value sum of the word being built, recomputed by affScore;
     * _nbmot counts accepted words.
     */
    int _motc,_nbmot;
    /**
     * _total sums the multiplied scores of accepted words; _curr takes the base score of the last
     * accepted word, then is replaced by the letter index drawn in Voyelle or Consonne, which is
     * passed to the next such draw.
     */
    int _total,_curr;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		_jeu = new ClsCascade(this) ;
		_app = new ClsAppli(this) ;

		makeAds();	
    	
		setContentView(R.layout.activity_cascade);
		
		_chev = (LinearLayout)findViewById(R.id.cheval) ;
		_word = (TextView)findViewById(R.id.word) ;
		_tcur = (TextView)findViewById(R.id.txCurr) ;
		_ttot = (TextView)findViewById(R.id.txTotal) ;
		_tmot = (TextView)findViewById(R.id.txMot) ;
		_tfac = (TextView)findViewById(R.id.txFac) ;
		_tres = (TextView)findViewById(R.id.result) ;
		_scor = (TextView)findViewById(R.id.score) ;
		_fact = (TextView)findViewById(R.id.facteur) ;
		_tobj = (TextView)findViewById(R.id.objectif) ;
		
		_db   = new ClsBase(this, null) ;
		
	    // Undo and submit buttons start hidden; setVisibility shows them once the word has
	    // letters.
	    btnUndo() ;
	    btnUp() ;
	    btnInfo();
	    btnTresor();
		
	    
    }
    
    private void makeAds() {
		_ads = new ClsAdMob(this);
		// The contract button gets its click handler, and the contract is shown, only when the ad
		// object calls HandleEnd; before that this activity sets no click handler on it.
		_ads.addadsListener(new adsListener() {
			@Override public void HandleEnd() {
				btnContrat() ;
				Lancer();	
			}
		});
	}
    
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Rebuilds the rack from the stored string and restores the word, so coming back from the
    	// rules or billing screen keeps the round as it was.
    	Chevalet() ;
    	_word.setText(_jeu.getWord()) ;
    	setVisibility();
    }

    
    
    private void Lancer() {
    	// The end listener is empty, so closing the contract changes nothing in this activity.
    	new ObjContrat(this,_app).addEndListener(new ovhListener() {@Override public void HandleEnd() {} });
	
    }

    private void btnInfo() {
    	_info = (ImageView)findViewById(R.id.info) ;
    	_info.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {LaunchRules();}
		});
    }
    
    private void LaunchRules() {
    	this._app.setHelp(3);
		Intent intent = new Intent(this, ActRules.class);
		startActivity(intent);		
    }
    
    private void btnContrat() {
		_ctr = (ImageView)findViewById(R.id.contrat) ;
		_ctr.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {Lancer();	}
		});
	}
    	
    /**
     * Rebuilds the rack so it always holds 8 letters: a letter held back by an undo is put back
     * first once there is room for it, then random draws fill the rest. Only the first 8 letters
     * get tokens.
     */
    public void Chevalet() {					// init le chevalet et ajout apres un annul
    	_chevalet=_jeu.getChevalet();
    	// The held letter is added at most once, at the end of the rack, and only when the rack is
    	// short; otherwise it stays pending.
    	if (_anul!="" && _chevalet.length()<8) {_chevalet+=_anul;_anul="";}
    	// Each missing letter is drawn from the database as an index and turned into a letter by
    	// ClsAppli.
    	while (_chevalet.length()<8) {int i = _db.getTirage() ;String l= _app.getLettre(i) ; _chevalet+=l;}
        _chev.removeAllViews() ;
        for (int i = 0;i<8;i++) {_chev.addView(Jeton(_chevalet.substring(i, i+1)));}
        _jeu.setChevalet(_chevalet);
    }
	
	/**
	 * Each token moves itself into the word when tapped.
	 */
	private ObjJeton Jeton(String lett) {ObjJeton op = new ObjJeton(this, lett);
		op.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {Monte(v);}
		});
		return op;}
	 
	@Override    
    public void onDestroy() {super.onDestroy();}
	
	private void btnUp() {	_up = (ImageView)findViewById(R.id.btUp); _up.setVisibility(View.INVISIBLE);
		_up.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {Valider();}
		});}
	
	private void btnUndo() {
		_undo = (ImageView)findViewById(R.id.btUndo); _undo.setVisibility(View.INVISIBLE);
		_undo.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { Annuler(v);}
		});}

    private void Monte(View v) {
    	// A word that already has 10 letters (length above 9) takes no more.
    	int nb = _word.getText().length();
		if (nb>9) {
			Toast notification = Toast.makeText(this,"Maximum 10 lettres", Toast.LENGTH_SHORT);
			notification.setGravity(Gravity.BOTTOM, 2, 2);
			notification.show();
			return;
		}
    	ObjJeton op = (ObjJeton) v ;
    	_last = op.getLetter() ;
    	_motc+= op.getValue() ;
    	// The shown word is stored in ClsCascade at once, so onResume restores it.
    	_word.setText(_word.getText()+_last); _jeu.setWord((String)_word.getText()) ;
    	_chev.removeView(v) ;
    	String nve = "" ;
    	// The rack string is rebuilt from the tokens still shown, so the tapped letter leaves it
    	// from wherever it sat; Chevalet then refills the eighth place.
    	for (int i=0;i<_chev.getChildCount();i++) {ObjJeton oj = (ObjJeton)_chev.getChildAt(i) ; nve+=oj.getLetter();}
    	this._jeu.setChevalet(nve) ;
    	// affScore recomputes _motc from the whole word, so the addition above is replaced by that
    	// same sum.
    	affScore() ;
    	Chevalet() ;
    	setVisibility();
    }

    private void Valider() {									// valider si c'est un mot
    	String mot = (String)_word.getText() ;
    	// Only a word found in the database scores; any rejected word ends the round through
    	// finir.
    	if (_db.getWord(mot)) {
    		Gagne(mot);
    		affPartie();
    		setVisibility();}
    	else{ 
    		Toast notification = Toast.makeText(this,mot+"\nn'est pas répertorié", Toast.LENGTH_SHORT);
    		notification.setGravity(Gravity.BOTTOM, 2, 2);
    		notification.show();
    		finir();}
    	// Both paths reset the word score and the stored word; on rejection the shown word is kept
    	// so the end dialog can quote it.
    	_motc=0; _jeu.setWord("");
    	affScore();
    }
   
    private void Gagne(String mot) {								// action en cas de réussite
    	// The factor is read before _word is cleared at the end, so it follows the submitted
    	// length: an 8-letter word worth 12 points gets factor 3 and adds 36 to _total.
    	int ftr = facteur() ;
    	_curr=_motc;
    	_nbmot++;
    	_total += _motc*ftr ;
    	this._jeu.setScore(_motc*ftr);
    	// A word at least as long as the length held by ClsCascade triggers setMultiple.
    	if (_word.getText().length()>=_jeu.getLength()) {_jeu.setMultiple();}
    	
    	// Word, score and factor histories are prepended so the newest word is on top; the blank
    	// factor line keeps the three columns in step.
    	_tres.setText(mot+"\n"+_tres.getText());
    	_scor.setText(_curr*ftr+"\n"+_scor.getText());
    	if (ftr>1) 
    		{_fact.setText("x"+ftr+"\n"+_fact.getText());}
    	else
    		{_fact.setText("\n"+_fact.getText());}
    	_word.setText("") ;
    }
    
    private void finir() {							// fin de la partie
    	// The total is saved as best under the key A010 before ClsCascade decides which dialog to
    	// show.
    	this._app.setBest("A010",_total);
		if (_jeu.Gagne()) Succes(); else Echec() ;
    }
    
    private void Succes() {					

		final Dialog ch = new Dialog(this);
		ch.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		ch.setContentView(R.layout.object_success);
		ch.setCancelable(false);
		
		// An empty word picks the finishing text, a non-empty one the congratulation text; $MOT
		// and $STEP are filled in afterwards.
		String txt = (String)_word.getText() ;
		txt = (txt=="")?getResources().getString(R.string.finir_cascade):getResources().getString(R.string.bravo_cascade);
		TextView bravo = (TextView)ch.findViewById(R.id.bravo);
			txt=txt.replace("$MOT",_word.getText()).replace("$STEP",""+_app.getStep());
			bravo.setText(txt);
			
			TextView level = (TextView)ch.findViewById(R.id.level);
				level.setText(_app.getLevelLabel()) ;
				
		ClsGame jeu = new ClsGame(this);
		TextView gn = (TextView)ch.findViewById(R.id.gain);
			// The gain shown is the same amount added to the treasure.
			gn.setText(getResources().getString(R.string.gain).replace("$NB",""+jeu.getGain()));
			_app.addTresor(jeu.getGain());

			// The step is raised after $STEP was filled, so the dialog shows the step just
			// completed.
			this._app.setStep(_app.getStep()+1);
			Button ok = (Button)ch.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {
					// The dialog can't be cancelled; OK is the only way out and it closes the
					// activity.
					@Override public void onClick(View v) {ch.dismiss() ;finish() ;}
				});
		ch.show() ;
		
	}
	
	private void Echec() {
		
		final Dialog ch = new Dialog(this);
		ch.requestWindowFeature(Window.FEATURE_NO_TITLE);	
		ch.setContentView(R.layout.object_echec);
		ch.setCancelable(false);
		
		TextView txt = (TextView)ch.findViewById(R.id.sorry);
		
		TextView level = (TextView)ch.findViewById(R.id.level);
			level.setText(_app.getLevelLabel()) ;
				
		String txa = (String)_word.getText() ;
		// An empty word selects the abort text, otherwise the sorry text; unlike Succes, no gain
		// is added and the step stays the same.
		String tex = (txa=="")?getResources().getString(R.string.abort_cascade):getResources().getString(R.string.sorry_cascade);
			txt.setText(tex.replace("$MOT",txa).replace("$STEP",""+_app.getStep()));
			Button ok = (Button)ch.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {ch.dismiss() ;finish() ;}
				});
		ch.show() ;
	}
    
    /**
     * Undo puts the last word letter back on the rack. The refill letter drawn for it (last rack
     * token) is removed and kept in _anul until Chevalet has room for it after the next move. The
     * word and the rack are stored as shown, so onResume rebuilds them unchanged.
     */
    private void Annuler(View v) {
    	// Drops the last word letter; undo is only shown when the word has a letter and no letter
    	// is held.
    	String nve = (String)_word.getText() ; int j=nve.length(); _word.setText(nve.substring(0, j-1));
    	// Example: rack ABCDEFGH, word XY: the word becomes X, H is held in _anul, and the rack
    	// becomes ABCDEFGY.
    	nve = nve.substring(j-1, j) ; int chl =_chevalet.length(); _anul=_chevalet.substring(chl-1,chl);
    	// _motc loses the returned letter's value; affScore below recomputes it from the shorter
    	// word anyway.
    	ObjJeton op = Jeton(nve) ; _motc -= op.getValue(); 
    	// The eighth token is the refill Chevalet drew after the last move, so it is swapped for
    	// the returned letter.
    	_chev.removeViewAt(7) ;_chev.addView(op);
    	_jeu.setWord((String)_word.getText()) ; _jeu.setChevalet(_chevalet.substring(0, chl-1)+nve);
    	affScore();
    	setVisibility() ;
    }

    private void setVisibility() {
		int nb = _word.getText().length();
		// Undo is hidden while a letter is held, so only one step can be undone before another
		// letter is moved.
		if (_anul!="" || nb==0)
			{_undo.setVisibility(View.INVISIBLE);}
			else {_undo.setVisibility(View.VISIBLE);}
		if (nb==0)
			{_up.setVisibility(View.INVISIBLE);} 
			else {_up.setVisibility(View.VISIBLE);}
	}

	private void affPartie() {
			    	
     	_tcur.setText("Mots : "+_nbmot) ;
     	_ttot.setText("Total "+_total);

	}
    
	private void affScore() {
    	int ftr = this.facteur() ;
    	String mot = (String)_word.getText() ;
    	int nb = mot.length(); 
    	// Labels match facteur; factor 1 shows no label.
    	String nfx = (ftr==2?"Mot double":"");
    	nfx = (ftr==3?"Mot triple":nfx);
    	nfx = (ftr==4?"mot quadruple":nfx);
    	nfx = (ftr==5?"mot quintuple":nfx);
    	_motc=0;
    	// Base points are summed per letter with ObjJeton.getValeur; the points shown multiply
    	// them by the factor.
    	for (int i = 0; i<nb;i++) { String l = mot.substring(i,i+1); _motc+=ObjJeton.getValeur(l); }
    	String txt = nb+" lettres "+_motc*ftr+" points "; _tmot.setText(txt); _tfac.setText(nfx);
    }

    private int facteur() {
    	int nb = _word.getText().length();
    	// Lengths 7, 8, 9 and 10 give factors 2 to 5; six letters or fewer give 1.
    	return (nb>9?5:(nb>8?4:(nb>7?3:(nb>6?2:1))));
    }
    
	private void btnTresor() {_tresor = (ImageView)findViewById(R.id.tresor) ;
		_tresor.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {Secours();}
		});}
	
	 private void Secours() {
	    	// With no treasure the billing screen opens instead of the dialog.
	    	if (_app.getTresor()<1) {Acheter();return;}
	    	final Dialog ch = new Dialog(this);
	    	ch.requestWindowFeature(Window.FEATURE_NO_TITLE);	
			ch.setContentView(R.layout.secours_cascade);
			ch.setCancelable(false);
			 	
			String tres = getResources().getString(R.string.tresor) ; 
			((TextView)ch.findViewById(R.id.tresor)).setText(tres.replace("$TRESOR",""+_app.getTresor()));
			((TextView)ch.findViewById(R.id.action)).setText(getResources().getString(R.string.secour_cascade)); 
			((Button)ch.findViewById(R.id.voyelle)).setOnClickListener(new View.OnClickListener() { @Override
				public void onClick(View v) {Voyelle();ch.dismiss();}});
			((Button)ch.findViewById(R.id.consonne)).setOnClickListener(new View.OnClickListener(){ @Override
				public void onClick(View v) {Consonne();ch.dismiss();}});
			((Button)ch.findViewById(R.id.annul)).setOnClickListener(new View.OnClickListener() {	@Override
				public void onClick(View v) { ch.dismiss(); }});
			ch.show();
	    }
	 
private void Voyelle() {
	// One treasure unit pays for replacing the last rack letter with a vowel whose index
	// getVoyelle derives from _curr.
	_app.subTresor(1);
	int nv = _db.getVoyelle(_curr) ;
	String cvoy = _app.getLettre(nv) ;
	String nve = _chevalet.substring(0, _chevalet.length()-1) + cvoy;
	_jeu.setChevalet(nve);
	// The rack already has 8 letters, so Chevalet draws nothing and only redraws the tokens; a
	// letter held by undo stays held.
	Chevalet() ;
	// _curr now holds the drawn index, which the next vowel or consonant request passes to the
	// database.
	_curr=nv ;
	
	 }

private void Consonne() {
	// Works like Voyelle, with a consonant drawn by getConsonne from _curr.
	_app.subTresor(1);
	int nc = _db.getConsonne(_curr) ;
	String ccons = _app.getLettre(nc) ;
	String nve = _chevalet.substring(0, _chevalet.length()-1) + ccons;
	_jeu.setChevalet(nve);
	Chevalet() ;
	_curr=nc ;
	 
	 }

private void Acheter() {
	// Opens the billing activity, with the intent limited to the package set on the next line.
	Intent intent = new Intent(this, ActBilling.class);
    intent.setPackage("com.appcoins.wallet") ;
    startActivity(intent);
}
	
}
