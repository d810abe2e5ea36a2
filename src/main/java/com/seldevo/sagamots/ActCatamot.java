/*
 * Runs a spell-the-word round: Lettres lays out getNbLetters() JetonCatamot tokens in rows of
 * getNbCol() columns. Each tap appends a token's letter to the answer line and pushes the token on
 * the _mot stack. When the stack reaches the current word's length, Verifier checks the answer: a
 * match moves Question on to the next word, a miss undoes every tap. The typed text is mirrored
 * into GridCatamot through setSaisie, so onResume can restore the word and the input. Help costs
 * one unit of the getTresor() balance; the first use on a word adds its synonym, and later uses
 * reveal leading letters.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ActCatamot extends Activity {

    ClsAppli _app;
	ClsCatamot _jeu;
	WordCatamot _word;
	GridCatamot _grid;
    LinearLayout _grille;
	TextView _numl, _quest, _result;
	/**
	 * Tapped tokens in tap order; the size equals the number of letters typed, and Undo pops from
	 * the end.
	 */
	ArrayList<JetonCatamot> _mot;
	Boolean _defin = true;
	/**
	 * _num is the 1-based index of the current word. _nbjok is -1 until help is used on the word,
	 * 0 after the synonym, then the count of letters Joker reveals.
	 */
	int _num = 0, _nbjok = -1;
	ImageView _joker, _undo;
	private int _nbcol = 0;
	ClsAdMob _ads;
	ImageView _info, _swap, _ctr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catamot);
		makeAds();
    	_grille = (LinearLayout)findViewById(R.id.grille);
    	_mot = new ArrayList<JetonCatamot>();
		_app = new ClsAppli(this);
    	_jeu = new ClsCatamot(this, true);
    	_grid = new GridCatamot(this);
    	_nbjok = -1;
		Lettres();
		affichages();
		btnInfo();
    }
  
	private void makeAds(){ 
		_ads = new ClsAdMob(this);
		_ads.addadsListener(new adsListener() { @Override public void HandleEnd(){ Lancer(); } });
	}
  
	 @Override
	 protected void onResume(){
	 	super.onResume();
	 	// Steps back one word because init calls Question, which increments _num first, so the
	 	// word GridCatamot reports as current is shown again rather than skipped. Since onResume
	 	// follows onCreate, _word is set before any tap.
	 	_num = _grid.getNumWord(_jeu.getCurrent()) - 1; 	
	 	init(); 
	 }
	 
	private void Lancer(){
		new ObjContrat(this,_app).addEndListener(new ovhListener() { @Override public void HandleEnd(){ } });
	}

    private void init(){ Question(); showUndo(); }
    
	private void affichages(){
		
		_grille = (LinearLayout)findViewById(R.id.grille);
    	_quest = (TextView)findViewById(R.id.question);
    	_result = (TextView)findViewById(R.id.result);
    	_numl = (TextView)findViewById(R.id.numl);
	    	
    	_joker = (ImageView)findViewById(R.id.tresor);
    	_joker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Secours();
			}
		});
    	
    	_undo = (ImageView)findViewById(R.id.undo);
    	_undo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Undo(); 
			}
		});

		_ctr = (ImageView)findViewById(R.id.contrat);
		_ctr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { Lancer(); }
    	});
		
	}
	
	private void btnInfo(){
		
		_info = (ImageView)findViewById(R.id.info);
		_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LaunchRules();
			}
		});
		 
	}
	
	private void LaunchRules() {
		_app.setHelp(5);
		Intent intent = new Intent(this, ActRules.class);
		startActivity(intent);
	}
	
	private void Undo() {

		// Needs at least one tapped token: the undo button is visible only while _mot is
		// non-empty, and Nettoyer loops only while it is. The last token is reverted, the last
		// character dropped, and the shorter text saved.
		JetonCatamot jet = _mot.get(_mot.size() - 1);
    	jet.setUndo();
    	_mot.remove(_mot.size() - 1);
    	String word = (String) _result.getText();
    	if (word.length() > 0)
    	word = word.substring(0, word.length() - 1);
    	_result.setText(word);
    	_grid.setSaisie(word);
    	showUndo();

	}
	
	private void Lettres(){
		
		int i, j, k, l;

		_nbcol = _jeu.getNbCol();
		
		l = _grid.getNbLetters();
		// Integer division gives the number of full rows. For example, 20 letters in 5 columns
		// give 4 rows with indices k from 0 to 19, and letters past the last full row get no
		// token.
		l /= _nbcol;
		
    	_grille.removeAllViews();
        k = 0;
        
		for (i = 0; i < l; i++){
			LigneCatamot line = new LigneCatamot(this);
			for (j = 0; j < _nbcol; j++){
    			// Each token receives its running index k plus its row and column.
    			JetonCatamot jeton = new JetonCatamot(this,k,i,j);
    			line.add(jeton);
    			jeton.setOnClickListener(new View.OnClickListener() {
    				@Override
					public void onClick(View v) { selection(v); }
    			});
    			k++;
			}
			_grille.addView(line);
		}
		
	}
    
    private void selection(View v){
    	
    	// Taps are ignored once the answer holds as many letters as the word.
    	if (_mot.size() < _word.getWord().length()) marque((JetonCatamot)v);
    	
    }

    private void marque(JetonCatamot jeton) {
    	// A token already taken cannot be used twice.
    	if (jeton.getTaken()) return;
    	
    	String saisie = _result.getText().toString();
    	
    	saisie += jeton.getLetter();
    	
    	if (saisie.length() > 0) {
    		jeton.setSelect();
    		_result.setText(saisie);
    		_grid.setSaisie(saisie);
    		_mot.add(jeton);
    		showUndo();
    	}
    	
    	// The answer is checked as soon as its length reaches the word's length.
    	if (_mot.size() == _word.getWord().length()) Verifier();
    }

    private void Verifier(){
    	
    	// compareTo returning 0 means the answer matches the word character for character, case
    	// included.
    	if (_word.getWord().compareTo((String) _result.getText()) == 0){ Gagne(); } else { Erreur(); }
    	
    }

    private void Gagne(){
    	
    	final Dialog popup = new Dialog(this);
    	popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	popup.setContentView(R.layout.mess_catamot);
    	popup.setCancelable(false);
    	
    	Button btn = (Button)popup.findViewById(R.id.yes);
    	TextView txt = (TextView)popup.findViewById(R.id.texte);
    	txt.setText(getResources().getString(R.string.bravo).replace("$MOT", _result.getText()));
    	
    	// Saved input and the tap stack are cleared before the dialog shows, so the next Question
    	// starts from an empty answer.
    	_grid.setSaisie("");
    	_mot.clear();
    	
    	btn.setOnClickListener(new View.OnClickListener() {
			// Resetting _nbjok to -1 before Question makes help start again from the synonym on
			// the new word.
			@Override public void onClick(View v) { _nbjok = -1; Question(); popup.dismiss();}
		});
    	
    	popup.show();
    	
    }
    
    private void Erreur(){
    	
    	final Dialog popup = new Dialog(this);
    	popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	popup.setContentView(R.layout.mess_catamot);
    	popup.setCancelable(false);
    	
    	Button btn = (Button)popup.findViewById(R.id.yes);
    	TextView txt = (TextView)popup.findViewById(R.id.texte);
    	txt.setText(getResources().getString(R.string.perdu).replace("$MOT", _result.getText()));
    	
    	btn.setOnClickListener(new View.OnClickListener() {
			// The same word stays after a miss; Nettoyer reverts every tap so it can be tried
			// again.
			@Override public void onClick(View v) { Nettoyer(); popup.dismiss(); }
		});

    	popup.show();

    }

    private void Nettoyer(){
    	
    	while (_mot.size() > 0) Undo();
    	
    }

    private void Question(){

    	_num++; 
    	
    	// Words run from 1 to getNbWords() inclusive; past the last one, the round finishes.
    	if (_num <= _grid.getNbWords()) {
    	    
    		_grid.setNumWord(_num);
    		_word = _grid.getWord(_num);
    		_defin = false;
    		
    		// The answer line is restored from GridCatamot, which keeps input across onResume.
    		_result.setText(_grid.getSaisie());
    		_numl.setText("" + _word.getWord().length());
    		
    		affQuestion();
    		
    		showUndo();
    		
    	} else {Finir();}
    	
    }

    private void affQuestion(){
    	
    	// Once any help has been taken on the word, the synonym stays above the definition.
    	if (_nbjok > -1) { _quest.setText(_word.getSyno() + "\n" + _word.getDefn()); }
    	else _quest.setText(_word.getDefn());
    	
    }
    
    private void showUndo(){
    	if (_mot.size() > 0) _undo.setVisibility(View.VISIBLE);
    	else _undo.setVisibility(View.GONE);
    }
    
    private void Finir(){
    	
    	final Dialog popup = new Dialog(this);
    	popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	popup.setContentView(R.layout.object_success);
    	popup.setCancelable(false);
    	
    	TextView txt = (TextView)popup.findViewById(R.id.bravo);
    	txt.setText(getResources().getString(R.string.bravo_croix).replace("$STEP",""+_app.getStep()));

		txt = (TextView)popup.findViewById(R.id.level); txt.setText(_app.getLevelLabel());

    	ClsGame game = new ClsGame(this);
    	
    	txt = (TextView)popup.findViewById(R.id.gain);
    	txt.setText(getResources().getString(R.string.gain).replace("$NB",""+game.getGain()));

    	Button yes = (Button)popup.findViewById(R.id.ok);
    	yes.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { popup.dismiss(); finish(); }
		});
    	
    	// The gain and step are updated before the dialog shows; the step text was filled first,
    	// so it names the step just completed.
    	_app.addTresor(game.getGain());
    	_app.setStep(_app.getStep()+1);

    	popup.show();
    	
    }
    
    @SuppressWarnings("deprecation")
	private void Secours(){
    			
    	// With a balance below one, the purchase screen opens instead of the help offer.
    	if (_app.getTresor() < 1){
    		
    		Acheter();
    		
    	} else {
	    			
	    	final Dialog popup = new Dialog(this);
	    	popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	popup.setContentView(R.layout.secours_catamot);
	    	popup.setCancelable(false);
	    	
	    	TextView txt = (TextView)popup.findViewById(R.id.tresor);
	    	txt.setText(getResources().getString(R.string.tresor).replace("$TRESOR",""+_app.getTresor()));
	    	
	    	txt = (TextView)popup.findViewById(R.id.action);
	    
	    	// The offer depends on _nbjok: at -1 it proposes the synonym, at any other value
	    	// another letter.
	    	if (_nbjok == -1) txt.setText(getResources().getString(R.string.synonyme));
	    	else txt.setText(getResources().getString(R.string.secour_catamot));
	    	
	    	Button btn = (Button)popup.findViewById(R.id.oui); 
	    	btn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) { 
					if (_nbjok == -1){ Synonyme(); } else { Joker(); }
					popup.dismiss(); }
			});
	    
	    	btn = (Button)popup.findViewById(R.id.non);
	    	btn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) { popup.dismiss(); }
			});
	    	popup.show();

    	}

    }
   
    private void Synonyme(){
    	
    	// The synonym line goes first; _nbjok moves from -1 to 0, so the next help comes from
    	// Joker.
    	_quest.setText(_word.getSyno() + "\n" + _word.getDefn());
    	_app.subTresor(1);
    	_nbjok++;
    	
    }
    
    // Reveals one more leading letter of the word, the rest shown as dashes
    private void Joker(){

    	_app.subTresor(1);
    	_nbjok++;
    	
    	// _nbjok is capped at the word length. Example: with "ABCDEF" and _nbjok now 2, str is
    	// "AB" plus " -" four times, giving "AB - - - -".
    	if (_nbjok > _word.getWord().length()) _nbjok = _word.getWord().length();
    	
    	int i;
    	String str = _word.getWord().substring(0,_nbjok);
    	
    	for (i = _nbjok; i < _word.getWord().length(); i++) str += " -";
    	
    	Dialog popup = new Dialog(this);
    	popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	popup.setContentView(R.layout.object_joker);

    	TextView txt = (TextView)popup.findViewById(R.id.result);
    	txt.setText(str);

    	popup.show();
    	
    }

    private void Acheter(){

		Intent intent = new Intent(this, ActBilling.class);
		// The intent names ActBilling explicitly and also sets a fixed wallet package on it.
		intent.setPackage("com.appcoins.wallet");		
    	startActivity(intent);
    	
    }
    
}
