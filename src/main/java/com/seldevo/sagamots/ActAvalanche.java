/*
 * Runs one round of a word game in which the player taps letters in a tray of eight to place them
 * on a row of ten tokens, then submits the word. Letters are drawn from ClsBase. Each tapped
 * letter is copied onto the next free token and replaced in the tray, and the latest move can be
 * undone. A recognized word adds its token sum times a length factor to the running total, and the
 * row is reset for another word. A rejected word passes the total to setBest and shows a success
 * or failure dialog chosen by ClsAvalanche. ClsAppli tokens buy a chosen vowel or consonant, or
 * open the purchase screen when none remain.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import java.util.Random;

public class ActAvalanche extends Activity{
	/**
	 * Tray of letters; it starts with eight, and Monte and Annuler each remove one child and add
	 * one, so the count stays at eight.
	 */
	LinearLayout _chev;
	/**
	 * Row of ten JetonAvalanche tokens, of which the first _nbLetters hold placed letters.
	 */
	LinearLayout _word;		
	TextView _tmot;
	TextView _tcur;
	TextView _tres;
	TextView _scor;
	TextView _tfac;
	TextView _fact;
	ImageView _up;
	ImageView _undo;	
	ImageView _info;
	ImageView _abort;

	ClsBase _db;		// Acces à la base	
	ClsAvalanche _jeu;
	int _nbmot;			// Nb de mot réussis

	/**
	 * Sum of the values of the filled tokens; affScore recomputes it from the tokens and Valider
	 * clears it.
	 */
	int _motc;			// Mot courant
	int _total;			// Somme de ts les scores
	/**
	 * Gagne sets it to the raw word sum, and Voyelle or Consonne set it to the bought letter's
	 * code; the next letter request passes it to ClsBase.
	 */
	int _curr;			// derniere valeur

	/**
	 * Filled tokens, 0 to 10; it drives facteur, the word built by Word and the button visibility.
	 */
	int _nbLetters;		

	/**
	 * Tray letter removed by Annuler; the next Monte puts it back instead of drawing a new letter
	 * from ClsBase.
	 */
	LetterAvalanche _anul = null;
	/**
	 * Letter placed by the latest Monte; null when there is nothing to undo.
	 */
	LetterAvalanche _last = null;

	Bundle _bundle;
	ClsAppli _app;

	ImageView _ctr;
	ClsAdMob _ads;

	ImageView _tresor;	// Trésor
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
	{    	
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avalanche);

		makeAds();

        _chev = (LinearLayout)findViewById(R.id.cheval);
        _word = (LinearLayout)findViewById(R.id.word);        	        
        _tcur = (TextView)findViewById(R.id.txCurr);
        _tmot = (TextView)findViewById(R.id.txMot);
        _tfac = (TextView)findViewById(R.id.txFac);
        _tres = (TextView)findViewById(R.id.result);
        _scor = (TextView)findViewById(R.id.score);        
        _fact = (TextView) findViewById(R.id.facteur);

        _app = new ClsAppli(this);
        _db = new ClsBase(this,null);

		_jeu = new ClsAvalanche(this);

        // The buttons are looked up before Nouvelle because Nouvelle ends with setVisibility,
        // which reads _undo and _up.
        btnUndo();
        btnUp();
		btnInfo();
		btnTresor();
		Nouvelle();
	}


	private void makeAds()
	{
		_ads = new ClsAdMob(this);
		// When an ad ends, the contract button is wired and a contract is opened at once.
		_ads.addadsListener(new adsListener()
		{
			@Override
			public void HandleEnd()
			{
				btnContrat();
				Lancer();
			}
		});
	}

    private void Nouvelle()
    {
		initWord();

	    _chev.removeAllViews();
	    _tres.setText("");
	    _tcur.setText(""); 
	    _scor.setText(""); 
	    _fact.setText("");
	     
	    _nbLetters = 0; 
	    _total = 0;
	    _curr = 0;

	    tirage();
	    
		// The tray is refilled with eight letters, and Annuler relies on this count when it takes
		// index 7.
		for(int i=0; i < 8; i++)
		{
			_chev.addView(addLetter(true));
		}
		
		setVisibility();
	}

    private void btnInfo()
    {
    	_info = (ImageView)findViewById(R.id.info);
    	_info.setOnClickListener(new View.OnClickListener()
    	{
			public void onClick(View v)
			{
    			LaunchRules();
			}
    	});
    }
    
    private void LaunchRules()
    {	
    	_app.setHelp(9);
    	
        Intent i = new Intent(this,ActRules.class);
		startActivity(i);        
    }


	private void btnContrat()
	{
    	_ctr = (ImageView)findViewById(R.id.contrat);
    	_ctr.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Lancer();
			}
		});
	}


	private void Lancer()
	{

		// The contract is opened with an end listener that does nothing.
		new ObjContrat(this, _app).addEndListener(new ovhListener()
		{
			@Override
			public void HandleEnd()
			{
			}
		});
	}



    /**
     * Rebuilds the ten tokens. Hazard(8) gives 1 to 8, only 2 or 3 are kept as special kinds, at
     * most two of them, and every other draw becomes kind 1. For example, draws 5, 2, 7, 3 give
     * kinds 1, 2, 1, 3, and every later token is kind 1 because nb has reached 2.
     */
    private void initWord()
	{
	 	_word.removeAllViews();
		_nbLetters = 0;

	 	int nb=0, hz = 0;
		JetonAvalanche jeton;
	 	for(int i=0; i<10; i++)
	 	{
			if ( nb < 2)
			{
 				hz = Hazard( 8 );
			}
			else
			{
				// Once two special tokens exist, 0 falls to the default branch and becomes kind 1.
				hz = 0;
			}

			switch (hz)
			{
				case 2:
				case 3:
					nb += 1;
					break;
				default:
					hz = 1;
			}

			jeton = new JetonAvalanche( this, hz );

		   	_word.addView(jeton);
	 	}	
	}	

    private int Hazard( int nb )
    {
    	// Returns a value from 1 to nb inclusive, using a new Random on each call.
    	return new Random().nextInt( nb ) + 1;
    } 	
	
    private void tirage()
    {
    	// initWord also sets _nbLetters to 0, so the affScore call below shows an empty word, and
    	// clearing _last and _anul ends any pending undo.
    	initWord();
    	
    	_last = null;
    	_anul = null;
    	_curr = 0;
    	_motc = 0;
    	affScore();
    }

	private LetterAvalanche addLetter(Boolean sens)
	{
		// The flag is true for tray letters and false for the copies that Monte places on tokens.
		LetterAvalanche e = new LetterAvalanche(this, _db.getTirage(), sens);
		setClick(e);
		return e;
	}


    private void setClick(LetterAvalanche lett)
    {
    	lett.setOnClickListener(new View.OnClickListener() 
    	{		
			@Override
			public void onClick(View v) 
			{
    			Monte(v);
			}
		});
    }

    private void btnUp()
    {
    	_up = (ImageView)findViewById(R.id.btUp);
    	_up.setVisibility(View.INVISIBLE);
    	_up.setOnClickListener(new View.OnClickListener() 
    	{		
			@Override
			public void onClick(View v) 
			{
				Valider();
			}
		});    	
    }
    
    private void btnUndo()
    {
    	_undo = (ImageView)findViewById(R.id.btUndo);   
    	_undo.setVisibility(View.INVISIBLE);
    	_undo.setOnClickListener(new View.OnClickListener() 
    	{    		
			@Override
			public void onClick(View v) 
			{				
				Annuler(v);
			}
		});    	
    }

    private void Monte(View v) {

		// More than nine means all ten tokens are filled, and there is no token left for another
		// letter.
		if (_nbLetters > 9) {
			Toast t = Toast.makeText(ActAvalanche.this, "Maximum 10 lettres", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.BOTTOM, 2, 2);
			t.show();
			return;
		}

		LetterAvalanche b = (LetterAvalanche) v;
		LetterAvalanche c = new LetterAvalanche(ActAvalanche.this, b.getCode(), false);

		// affScore below resets _motc and sums it again from the tokens, so this sum is replaced
		// at once.
		_motc += c.getValue();

		JetonAvalanche j = (JetonAvalanche) _word.getChildAt(_nbLetters);
		j.setLetter(c);

		// The tapped letter is removed and a letter is then appended, so the newest tray letter is
		// always last; Annuler depends on this order.
		_chev.removeView(v);
		_nbLetters++;

		affScore();

		// After an undo, the held letter returns to the tray instead of a fresh draw.
		if (_anul != null) {
			setClick(_anul);
			_chev.addView(_anul);
			_anul = null;
		} else {
			_chev.addView(addLetter(true));
		}

		_last = c;

		setVisibility();
	}

	private String Word() {
		String mot = "";

		for (int nb = 0; nb < _nbLetters; nb++) {
			// The letters of the filled tokens are joined in row order.
			mot += ((JetonAvalanche) _word.getChildAt(nb)).getLetter();
		}

		mot.toLowerCase();

		return mot;
	}

	private void Valider() {
		String mot = Word();

		// Gagne must run before tirage because facteur reads _nbLetters. finir also runs first, so
		// Word() in its dialogs still returns the rejected word.
		if (_db.getWord(mot)) {
			Gagne(mot);
			affPartie();
			setVisibility();
		} else {
			Toast t = Toast.makeText(ActAvalanche.this, mot + "\nn'est pas répertorié", Toast.LENGTH_SHORT);
			t.setGravity(Gravity.BOTTOM, 2, 2);
			t.show();

			finir();
		}

		// Whatever the outcome, the row, the word sum and the undo state are reset.
		_motc = 0;
		_jeu.setWord("");
		tirage();
		setVisibility();
	}


	private void finir()
	{
		// The total is stored before the dialog appears, because either dialog's OK button closes
		// the activity.
		_app.setBest("A014", _total);

		// The outcome comes from _jeu, to which Gagne sent each word score and each setMultiple.
		if ( _jeu.Gagne() )
		{
			Succes();
		}
		else
		{
			Echec();
		}
		
		
	}

	/**
	 * The dialog cannot be cancelled. The gain from ClsGame is added to the tokens and the step
	 * advances before the dialog appears, and OK closes the activity.
	 */
	private void Succes()
	{
		final Dialog dialog = new Dialog(this);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.object_success);
		dialog.setCancelable(false);

    	TextView msg = ((TextView)dialog.findViewById(R.id.bravo));
    	
	 	if(Word() == "")
	 	{
	 		msg.setText(getResources().getString(R.string.finir_cascade).replace("$MOT", Word()).replace("$STEP", ""+_app.getStep()));
	 	}
	 	else
	 	{
			msg.setText(getResources().getString(R.string.bravo_cascade).replace("$MOT", Word()).replace("$STEP", ""+_app.getStep()));
	 	}

    	TextView niv = (TextView)dialog.findViewById(R.id.level);
    	niv.setText(_app.getLevelLabel());

    	ClsGame game = new ClsGame(this);
		((TextView)dialog.findViewById(R.id.gain)).setText(getResources().getString(R.string.gain).replace("$NB", ""+game.getGain()));
		_app.addTresor(game.getGain());
		
		// The step is raised after the message was built, so the text shows the step that was just
		// played.
		_app.setStep(_app.getStep() + 1);
		
		Button ok = (Button)dialog.findViewById(R.id.ok);
	 	ok.setOnClickListener(new View.OnClickListener()  {
			public void onClick(View v) {								
				dialog.dismiss();
				finish();       		
			}
		});

		dialog.show();
	}
	
    
    /**
     * Same dialog flow as Succes but with no gain or step change, and OK closes the activity.
     */
    private void Echec()
    {
    	final Dialog dialog = new Dialog(this);
    	
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    
    	dialog.setContentView(R.layout.object_echec);
    	dialog.setCancelable(false);

    	TextView sorry = (TextView)dialog.findViewById(R.id.sorry);

    	TextView niv = (TextView)dialog.findViewById(R.id.level);           	
    	niv.setText(_app.getLevelLabel());      	
    	
    	String word = Word();
		sorry.setText((word == "")
				? getResources().getString(R.string.abort_cascade).replace("$MOT", word).replace("$STEP", "" + _app.getStep())
				: getResources().getString(R.string.sorry_cascade).replace("$MOT", word).replace("$STEP", "" + _app.getStep()));
				
      	Button abort = (Button)dialog.findViewById(R.id.ok);
      	abort.setOnClickListener(new View.OnClickListener() 
      	{
			public void onClick(View v)
			{
				dialog.dismiss();	
				finish();
			}
		});            

      	dialog.show();
	}

    
    private void Gagne(String mot)
    {    
    	// Example: 8 letters whose tokens sum to 9 give fact 3, so 27 is added to _total and sent
    	// to _jeu.setScore.
    	int fact = facteur();
    	
  		_curr = _motc;
		_nbmot += 1;		
		_total += _curr * fact;
		_jeu.setScore(_curr * fact);

		// A word at least as long as _jeu.getLength() marks a multiple.
		if ( mot.length() >= _jeu.getLength() )
		{
			_jeu.setMultiple();
		}
        
		// New entries are prepended so the latest word is at the top.
		_tres.setText( mot + "\n" + _tres.getText());
		_scor.setText( Integer.toString( _curr * fact) + "\n" + _scor.getText() );
		if ( fact > 1 )
		{
			_fact.setText( "x" + fact + "\n" + _fact.getText() );
		}
		else
		{
			// A blank line keeps the factor column aligned with the word and score columns.
			_fact.setText( "\n" + _fact.getText() );
		}
	}
    
    
    private void Annuler(View v)
    {
    	// This is reachable only while _last is non-null, because setVisibility hides the undo
    	// button otherwise; clearing _last below rules out two undos in a row.
    	_motc -= _last.getValue();		
		_nbLetters -= 1;
		
		JetonAvalanche j = (JetonAvalanche)_word.getChildAt(_nbLetters);
		j.undoLetter();
		
		// Index 7 is the letter appended by the latest Monte; it is held in _anul for the next
		// move.
		_anul = (LetterAvalanche) _chev.getChildAt(7);
		_chev.removeViewAt(7);
		// A tray copy of the undone letter is appended in place of the held one.
		LetterAvalanche a = new LetterAvalanche(ActAvalanche.this, _last.getCode(), true);
		setClick(a);
		_chev.addView(a);
		
		_last = null;
		affScore();
		setVisibility();
    }
    
    private void setVisibility()
    {
		// Undo shows only after a move, and validate shows only once at least one letter is
		// placed.
		if ( _last == null )
		{
			_undo.setVisibility(View.INVISIBLE);
		}
		else
		{
			_undo.setVisibility(View.VISIBLE);
		}
		
		if ( _nbLetters == 0 )
		{
			_up.setVisibility(View.INVISIBLE);
		}
		else
		{
			_up.setVisibility(View.VISIBLE);
		}			
	}
    
    private void affPartie()
    {
    	_tcur.setText("Total " + _total);
    }

    private void affScore()
    {
    	// Example: 8 placed letters summing to 12 give fact 3, the label "Mot triple" and 36
    	// points.
    	int fact = facteur();
    	
    	String txBonus = "";
    	if (fact == 2) txBonus = "Mot double"; 
    	if (fact == 3) txBonus = "Mot triple";
    	if (fact == 4) txBonus = "mot quadruple";
    	if (fact == 5) txBonus = "mot quintuple";
    		
		_motc = 0;
    	for (int nb=0; nb < _nbLetters; nb++) 
    	{   	
    		JetonAvalanche j = (JetonAvalanche)_word.getChildAt(nb);
    		_motc += j.getValue();
    	}
    	
    	String st = getResources().getString(R.string.txCurrent) + " " + _nbLetters + " lettres " + (_motc * fact) + " points ";
    	
    	_tmot.setText(st);
    	_tfac.setText(txBonus);
    }
    
    private int facteur()
    {
    	// 7 letters give 2, 8 give 3, 9 give 4 and 10 give 5; fewer than 7 keep 1.
    	int fact = 1;    	
    	if (_nbLetters > 6) fact = 2;
    	if (_nbLetters > 7) fact = 3;
    	if (_nbLetters > 8) fact = 4;
    	if (_nbLetters > 9) fact = 5;
    	return fact ;
    }

	// Trésor
	private void btnTresor()
	{
		_tresor = (ImageView)findViewById(R.id.tresor);
		_tresor.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Secours();
			}
		});
	} 

	private void Secours()
	{
		// Without tokens, the purchase screen opens instead of the help dialog.
		if ( _app.getTresor() < 1 )
		{
			Acheter();
			return;
		}
		
		final Dialog dialog = new Dialog(this);
    	
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);    
    	dialog.setContentView(R.layout.secours_cascade);
    	dialog.setCancelable(false);
    	
    	TextView res = ((TextView)dialog.findViewById(R.id.tresor));
    	res.setText(getResources().getString(R.string.tresor).replace("$TRESOR", ""+_app.getTresor()));

		((TextView)dialog.findViewById(R.id.action))
				.setText(getResources().getString(R.string.secour_cascade));


		Button voy = (Button)dialog.findViewById(R.id.voyelle);
		voy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Voyelle();
				dialog.dismiss();
			}
		});

		Button con = (Button)dialog.findViewById(R.id.consonne);
		con.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Consonne();
				dialog.dismiss();
			}
		});

		Button ok = (Button)dialog.findViewById(R.id.annul);
	 	ok.setOnClickListener(new View.OnClickListener() 
	 	{
			public void onClick(View v) 
			{								
				dialog.dismiss();
			}
		});
	 	
		dialog.show();
	}

	private void Voyelle()
	{
		// One token is spent, and the newest tray letter is replaced by a vowel that ClsBase picks
		// from _curr.
		_app.subTresor(1);

		int code = _db.getVoyelle(_curr);

		LetterAvalanche l = (LetterAvalanche)_chev.getChildAt(_chev.getChildCount()-1);
		l.setLetter(code);
		_curr = code;
	}  
    
    private void Consonne()
    {
    	_app.subTresor(1);
    	
    	int code = _db.getConsonne( _curr );
    	LetterAvalanche l = (LetterAvalanche)_chev.getChildAt(_chev.getChildCount()-1);
		l.setLetter(code);
		_curr = code;
    }

    private void Acheter()
    {
        Intent i = new Intent(this,ActBilling.class);
		i.setPackage("com.appcoins.wallet");
		startActivity(i);    	
    }
    
	@Override
	public void onBackPressed()
	{
		// Leaving asks for confirmation; OK finishes the activity and Annuler only closes the
		// dialog.
		AlertDialog query;

		query = new AlertDialog.Builder(this).create();
		query.setTitle("ATTENTION");
		query.setMessage("Quitter la partie ?");

		query.setButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				finish();	
			}
		});

		query.setButton2("Annuler", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				return;
			}});

		query.show();
	}        
    
}
