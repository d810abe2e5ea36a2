/*
 * Runs a timed word game on a grid of letter cells: the player taps adjacent free cells to build a
 * word in the rack, then submits it for a dictionary check. onCreate builds the grid and buttons,
 * and the ad listener's end opens the contract dialog, whose end starts a one-second clock chain
 * through Lancement and Horloge. A valid word adds its score to both the total and the remaining
 * seconds and compacts the board; an unknown word zeroes the time, so the next tick ends the game.
 * The flag active gates taps, undo and ticks, lastLetter holds the last picked cell, and the rack
 * holds the tokens in pick order.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ActAlliage extends Activity {

	LinearLayout board, rack;
	ImageView abortButton, undoButton, upButton, infoButton, treasureButton, contractButton;
	TextView clockText, currentText, totalText;
	/**
	 * Last cell added to the rack; okLetter measures adjacency against it, and it is null whenever
	 * the rack is emptied by undo or a valid word.
	 */
	LetterAlliage lastLetter;
	ClsAppli app;
	ClsBase database;
	ClsAlliage gameState;
	ClsAdMob adsManager;
	 
	/**
	 * timeLeft counts seconds, so 300 shows as 5:00; total is the running score.
	 */
	int timeLeft=300, total, words;
	
	/**
	 * active gates Monte, undo and Horloge; it turns false when time runs out or the player quits.
	 */
	Boolean active, isNew;
	/**
	 * Set in Terminer; onResume then closes the activity instead of showing the finished game
	 * again.
	 */
	Boolean finished=false;
	
	/**
	 * Defaults only; onCreate replaces them with the grid size from gameState.
	 */
	int nbLines=8, nbCols=25;
	/**
	 * While showingHelp is true, Horloge reschedules itself without decrementing, which pauses the
	 * clock during the rules screen.
	 */
	Boolean launched=false, showingHelp=false;
	Bundle bundle;
	
	public ActAlliage(){
		lastLetter=null;
		timeLeft=300;
		total=0;
		words=0;
		active=true;
		finished=false;
		nbLines=8;
		nbCols=25;
		launched=false;
		showingHelp=false;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 
		// Activation de la vue de l'activité
		setContentView(R.layout.activity_alliage);
		
		app = new ClsAppli(this);
		
		// The grid size must be read here, before Nouvelle builds the lines.
		gameState = new ClsAlliage(this, true);
		nbLines = gameState.getNbLig();
		nbCols = gameState.getNbCol();
		
		board = (LinearLayout) findViewById(R.id.tablo);
		rack = (LinearLayout) findViewById(R.id.cheval);
		currentText = (TextView) findViewById(R.id.txCurr);
		clockText = (TextView) findViewById(R.id.txTimer);
		totalText = (TextView) findViewById(R.id.txTotal);
				
		database = new ClsBase(this, null);
				
		// Buttons are wired before any call to Decompte or Gagne, because both change the
		// visibility of undoButton, upButton and treasureButton.
		btnUp();
		btnAbort();
		btnUndo();
		btnInfo();
		btnTresor();
		Nouvelle();
		
		makeAds();
				
	}
	
	/**
	 * The game waits for the ad listener's HandleEnd: it wires the contract button, draws the
	 * empty counter and opens the contract dialog; the clock starts only when that dialog ends.
	 */
	private void makeAds() {
		adsManager = new ClsAdMob(this);
		adsManager.addadsListener(new adsListener(){

			@Override
			public void HandleEnd() {
				btnContrat();
				isNew = false; 

				Decompte();
				Lancer();

			}
			
		});
	}
	
	@Override
	public void onResume() { 
	   super.onResume();
	   
	   // Returning from the rules screen clears the pause flag so Horloge resumes counting.
	   if (showingHelp){
		   showingHelp=false;
	   }else if (finished == true){
		   finish();
	   }
}
	
	private void Lancer() {
		new ObjContrat(this, app).addEndListener(new ovhListener(){

			@Override
			public void HandleEnd() {
				launched=true;
				Lancement();
			}
			
		});
		
	}
	
	private void btnContrat(){
		contractButton = (ImageView) findViewById(R.id.contrat);
		contractButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Contrat();
			}

		});
	}
	
	/**
	 * Reopens the contract with an empty end listener, so viewing it again does not start a second
	 * clock chain.
	 */
	private void Contrat(){
		new ObjContrat(this, app).addEndListener(new ovhListener(){
			@Override
			public void HandleEnd() {}
		});
	}
	
	private void btnInfo(){
		infoButton = (ImageView) findViewById(R.id.info);
		infoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LaunchRules();
			}
		});
	}
	
	/**
	 * showingHelp is set before the rules activity starts so the very next tick is already paused.
	 */
	private void LaunchRules(){
		app.setHelp(8);
		showingHelp=true;
		startActivity(new Intent(this, ActRules.class));
	}
	
	private void btnTresor(){
		treasureButton = (ImageView) findViewById(R.id.tresor);
		treasureButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Secours();
			}
		});
	}
	
	/**
	 * With less than 1 treasure unit, the purchase screen opens instead; otherwise each vowel or
	 * consonant choice costs 1 unit and replaces the last picked letter.
	 */
	private void Secours(){
		
		if (app.getTresor() <1){
			Acheter();
			return;
		}
	
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.secours_cascade);
		dialog.setCancelable(false);
		
		String tx = getResources().getString(R.string.tresor);
		tx = tx.replace("$TRESOR", ""+app.getTresor()) ;
		TextView txt = (TextView) dialog.findViewById(R.id.tresor);
		txt.setText(tx);
		String tx2 = getResources().getString(R.string.secour_alliage);
		txt = (TextView) dialog.findViewById(R.id.action);
		txt.setText(tx2);
		
		Button btOK = (Button) dialog.findViewById(R.id.voyelle);
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Voyelle();
				dialog.dismiss();
			}
		});
		
		btOK = (Button) dialog.findViewById(R.id.consonne);
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Consonne();
				dialog.dismiss();
			}
		});
		
		dialog.show();
		
		btOK = (Button) dialog.findViewById(R.id.annul);
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
		
	}

	private void Voyelle(){
		app.subTresor(1);
		Remplacer(database.getVoyelle(0));
	}
	
	private void Consonne(){
		app.subTresor(1);
		Remplacer(database.getConsonne(0));
		
	}
	
	/**
	 * Updates both the grid cell and the last rack token; they match because Monte adds the token
	 * right after setting lastLetter, and undo keeps them paired.
	 */
	private void Remplacer(int caract) {
		
		lastLetter.setCaract(caract);
		JetonAlliage j = (JetonAlliage) rack.getChildAt(rack.getChildCount()-1);
		j.settings(caract);
		
	}
	
	private void Acheter(){
		Intent i = new Intent(this, ActBilling.class);
		i.setPackage("com.appcoins.wallet");
		startActivity(i);
	}
	
	/**
	 * Zeroing the time lets the next Horloge tick end and score the game normally.
	 */
	private void btnAbort(){
		abortButton = (ImageView) findViewById(R.id.abort);
		abortButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				timeLeft = 0;
			}
		});
	}

	private void btnUp(){
		upButton = (ImageView) findViewById(R.id.btUp);
		upButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Valide();
			}
		});
	}
	
	private void Valide(){
		String mot = "";
		// Letters are joined in rack order, which is the order the cells were picked.
		for (int i=0; i < rack.getChildCount(); i++){
			mot += ((JetonAlliage) rack.getChildAt(i)).getLetter();
		}
		if(database.getWord(mot)){
			Gagne(mot);
		}else{
			Perdu(mot);
		}
	
	}
	
	/**
	 * Scores the rack, clears the used cells, drops lines left with no letters and refills the
	 * board to nbLines rows.
	 */
	private void Gagne(String mot){
		// Scored before the rack is cleared; a word worth 12 adds 12 points to the total and 12
		// seconds to the clock.
		int t = Calcul();
		
		total += t;
		totalText.setText("Total " + total +" points");
		gameState.setMot(mot);
		timeLeft += t;
		
		first();
		for (int i=0; i<board.getChildCount(); i++){
			LigneAlliage l = (LigneAlliage) board.getChildAt(i);
			l.delTaken();
		}
		
		ArrayList<LigneAlliage> lines = new ArrayList<LigneAlliage>();
		for (int i=0; i<board.getChildCount(); i++){
			LigneAlliage l = (LigneAlliage) board.getChildAt(i);			

			if (l.getNbLetters() > 0){
				lines.add(l);
			}
		}
		
		board.removeAllViews();
		for (int i=0; i< lines.size(); i++){
			board.addView(lines.get(i));
		}
		
		for (int i=0; i < board.getChildCount(); i++){
			LigneAlliage lig = (LigneAlliage) board.getChildAt(i);
			for (int j=0 ; j<lig.getNbLetters(); j++){
				lig.getLetter(j).setLig(i);
			}
		}
		
		// Replacement lines get no cells, so the board keeps its row count while the letters
		// shrink.
		for (int i=board.getChildCount(); i<nbLines; i++){
			LigneAlliage lig = new LigneAlliage (this);
			board.addView(lig);
		}
		
		rack.removeAllViews();
		lastLetter = null;
		undoButton.setVisibility(View.GONE);

		currentText.setText("");	

		Decompte();
		
	}
	
	private void Perdu(String mot){
		
		Toast m = Toast.makeText(this, mot + " n'est pas repertorie", Toast.LENGTH_SHORT);
		m.setGravity(Gravity.CENTER,2,  2);
		m.show();
		// The game ends at the next clock tick instead of at once.
		timeLeft=0;
		Decompte();
			
	}
	
	private void btnUndo(){
		undoButton = (ImageView) findViewById(R.id.btUndo);
		undoButton.setVisibility(View.GONE);
		undoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				undo();				
			}
		});
	}
	
	private void undo(){
		
		if (!active){
			return;
		}
		// The undo button is only visible with a non-empty rack, so there is a last token here.
		JetonAlliage j = (JetonAlliage) rack.getChildAt(rack.getChildCount()-1);
		LetterAlliage l = quelleCase(j);
		l.unTaken();
		if (rack.getChildCount() == 0){
			lastLetter = null;
			Decompte();
			return;
		}
		rack.removeView(j);
		if (rack.getChildCount() == 0){
			lastLetter = null;
			Decompte();
			return;
		}
		j = (JetonAlliage) rack.getChildAt(rack.getChildCount()-1);
		// Adjacency for the next pick continues from the cell of the new last token.
		lastLetter = quelleCase(j);
		Decompte();

	}
	
	/**
	 * Maps a token's stored line and column back to its board cell.
	 */
	private LetterAlliage quelleCase(JetonAlliage j){
		LigneAlliage a = (LigneAlliage) board.getChildAt(j.getLig());
		return a.getLetter(j.getCol());
	}
	
	private void first() {
		active=true;
	}
	
	/**
	 * Builds nbLines lines of nbCols cells, each created with code 0 and a tap handler.
	 */
	private void Nouvelle() {
		for (int i=0; i<nbLines; i++){
			Line(i);
		}
		first();
	}
	
	private void Line(int lig){

		LigneAlliage l = new LigneAlliage (this);
		l.setPadding(0, 1, 0, 2);
		for (int j=0; j<nbCols; j++){
			addLetter(l, lig, j);
		}
		board.addView(l);
	}
	
	private void addLetter(LigneAlliage l, int lig, int col){
		LetterAlliage a = new LetterAlliage(this, lig, col, 0);
		setClick(a);
		l.setLetter(a);
	}
	
	/**
	 * Schedules a single Horloge call one second later; Horloge calls back here, so the clock is a
	 * chain of delayed posts that stops once active is false or time reaches zero.
	 */
	private void Lancement(){
		if (timeLeft>1){
			active = true;
		}
		Handler h = new Handler();
		h.post(null);
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Horloge();
			}
		}, 1000);
	}
	
	private void Horloge(){
		if (!active){
			return;
		}
		if (showingHelp){
			Lancement();
			return;
		}
		if(timeLeft<1){
			active=false;
			Terminer();
			return;
		}
		timeLeft--;		
		int t = timeLeft;
		// Example: timeLeft 125 gives min 2 and t 5, shown as 2:05.
		int min = t/60;
		t = t-min*60;
		String a = min + ":";
		if (t<10){
			a += "0" + t;
		}else a+=t;
		clockText.setText(a);
		
		Lancement();
	}
	
	/**
	 * The win or loss decision comes from gameState, using the score and the number of complete
	 * lines.
	 */
	private void Terminer(){
		
		finished=true;
		int complet=0;
		for (int i=0; i<board.getChildCount(); i++){
			LigneAlliage l = (LigneAlliage) board.getChildAt(i);
			if (l.getComplete()){
				complet++;
			}
		}
		
		gameState.setScore(total);
		gameState.setComplete(complet);
		
		// Records the total as a best score under a fixed key.
		app.setBest("A013", total);
		
		if(gameState.Gagne()){
			Succes();
		}else{
			Echec();
		}
		
	}
	
	private void Succes(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.object_success);
		dialog.setCancelable(false);
		
		String tx = getResources().getString(R.string.finir_cascade);
		tx = tx.replace("$STEP", ""+app.getStep()) ;
		TextView txt = (TextView) dialog.findViewById(R.id.bravo);
		txt.setText(tx);
		
		txt = (TextView) dialog.findViewById(R.id.level);
		txt.setText(app.getLevelLabel());

		ClsGame game = new ClsGame(this);

		txt = (TextView) dialog.findViewById(R.id.gain);
		tx = getResources().getString(R.string.gain);
		tx = tx.replace("$NB", ""+game.getGain());
		txt.setText(tx);
		// The gain is credited to the treasure and the step advanced before the dialog shows; OK
		// then closes the activity.
		app.addTresor(game.getGain());
		
		Button btOK = (Button) dialog.findViewById(R.id.ok);
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		
		app.setStep(app.getStep()+1);
		dialog.show();
	}
	
	/**
	 * Unlike Succes, the step is left unchanged and nothing is credited.
	 */
	private void Echec(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.object_echec);
		dialog.setCancelable(false);

		TextView txt = (TextView) dialog.findViewById(R.id.sorry);
		TextView txEch = (TextView) dialog.findViewById(R.id.level);
		txEch.setText(app.getLevelLabel());
		String tx = getResources().getString(R.string.abort_cascade);
		tx = tx.replace("$STEP", ""+app.getStep()) ;
		txt.setText(tx);		
		
		Button btOK = (Button) dialog.findViewById(R.id.ok);
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		
		dialog.show();		
	}
	
	private void setClick(LetterAlliage a){
		a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Monte(arg0);
			}
		});
	}
	
	private void Monte(View v){
		
		if (!active){
			return;
		}
		// The rack is capped at 10 letters.
		if (rack.getChildCount()==10){
			Toast m = Toast.makeText(this, "Maximum 10 lettres", Toast.LENGTH_SHORT);
			m.setGravity(Gravity.CENTER_HORIZONTAL, 2, 2);
			m.show();
			return;
		}

		LetterAlliage l = (LetterAlliage) v;
		if (!okLetter(l)){
			Toast m = Toast.makeText(this, "\nCase invalide (Choisissez des cases contigües)\n", Toast.LENGTH_SHORT);
			m.setGravity(Gravity.TOP, 10, 10);
			m.setDuration(Toast.LENGTH_SHORT);
			m.show();
			return;
		}
		lastLetter = l;
		lastLetter.setTaken();
	
		// The token copies the cell's line, column and code so undo and Remplacer can find the
		// cell again.
		JetonAlliage j = new JetonAlliage(this, lastLetter.getLig(), lastLetter.getCol(), lastLetter.getCode());
		rack.addView(j);
		Decompte();

	}
	
	/**
	 * Accepts a free cell when the rack is empty or when it is orthogonally next to lastLetter;
	 * for lastLetter at (3,5), only (3,4), (3,6), (2,5) and (4,5) pass, diagonals fail.
	 */
	private Boolean okLetter(LetterAlliage l){
		if (l.getTaken()){
			return false;
		}
		if (lastLetter == null){
			return true;
		}
		if (l.getLig() == lastLetter.getLig()){
			if (l.getCol() == lastLetter.getCol()-1){
				return true;
			}
			if (l.getCol() == lastLetter.getCol()+1){
				return true;
			}
		}
		if (l.getCol() == lastLetter.getCol()){
			if (l.getLig() == lastLetter.getLig()-1){
				return true;
			}
			if (l.getLig() == lastLetter.getLig()+1){
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * With 3 letters worth 9 and a factor of 2, the text reads "3 Lettres :  x 2 = 18"; the factor
	 * appears only when above 1.
	 */
	private void Decompte() {
		
		int t = Calcul();
		String a;
		int lettres = rack.getChildCount();
		ObjCalcul calcul = new ObjCalcul();
		int f = calcul.getFacteur(lettres);
		
		a = lettres + " Lettres : ";
		if (f>1){
			a += " x " + f + " =";
		}
		a += " " + t;
		currentText.setText(a);
		
		// Undo and treasure need at least one token; submitting needs at least two.
		if (rack.getChildCount()==0){
			undoButton.setVisibility(View.GONE);
			treasureButton.setVisibility(View.INVISIBLE);
		}else{
			undoButton.setVisibility(View.VISIBLE);
			treasureButton.setVisibility(View.VISIBLE);

		}
		
		if (rack.getChildCount()<2){
			upButton.setVisibility(View.INVISIBLE);
		}else{
			upButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sums the token values and multiplies by the ObjCalcul factor for the letter count; an empty
	 * rack gives 0.
	 */
	private int Calcul() {
		
		int t=0;
		int lettres = rack.getChildCount();
		ObjCalcul calcul = new ObjCalcul();
		int f = calcul.getFacteur(lettres);

		for (int i=0; i<lettres; i++){
			JetonAlliage jet = (JetonAlliage) rack.getChildAt(i);
			t += jet.getValue();
		}
		
		return t*f;
	}
	
	@Override
	public void onBackPressed() {

		if (active == false) {
			finish();
		}

		// demande de confirmation
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("ATTENTION");
		alertDialog.setMessage("Quitter la partie ?");

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Stops the clock, so the game left is not ended and scored later.
						active = false;
						finish();
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Annuler",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return; 
					}
				});

		alertDialog.show();

	}
}
