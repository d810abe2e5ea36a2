/*
 * Runs a timed word game on a grid of letter tiles: the board holds nbLines rows of nbCols tiles,
 * tapping adjacent free tiles copies them as tokens onto the rack, and the up button checks the
 * rack's word against the database. A known word scores, is listed and leaves its tiles taken,
 * while an unknown word ends the game. Nothing is timed until the ads manager's end callback opens
 * the contract, and closing that contract starts a chain of one-second Handler ticks through
 * Lancement and Horloge. When timeLeft reaches zero, Terminer counts complete rows, stores the
 * best score and shows the success or failure dialog. The rack's children, lastLetter, timeLeft,
 * total and the active, finished and showingHelp flags are shared by all these steps.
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

/**
 * Timed word game screen, as ActAlliage, except that tiles stay on the board: a tile once used in
 * a found word stays taken (dimmed) and can't be picked again. Found words are listed.
 */
public class ActAmalgame extends Activity {

	/**
	 * board holds ObjLigne rows of ObjAmalgame tiles, rack holds token copies in pick order, and
	 * wordList gets one ObjMot per found word.
	 */
	LinearLayout board, rack, wordList;
	ImageView abortButton, undoButton, upButton, infoButton, treasureButton, contractButton;
	TextView clockText, currentText, totalText;
	/**
	 * Board tile of the most recent pick and the anchor for adjacency checks; null whenever the
	 * rack is empty.
	 */
	ObjAmalgame lastLetter = null;
	ClsAppli app;
	ClsBase database;
	ClsAmalgame gameState;
	ClsAdMob adsManager;

	/**
	 * timeLeft is in seconds, so 300 shows as 5:00; found words add their points to it.
	 */
	int timeLeft=300, total=0;
	/**
	 * Defaults only; onCreate replaces them from gameState before the board is built.
	 */
	int nbLines=8, nbCols=25;
	/**
	 * When active is false, picks and undo are ignored and ticks stop. finished makes onResume
	 * close the screen. showingHelp holds the clock while the rules screen is open.
	 */
	Boolean active=true, finished=false, showingHelp=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Activation de la vue de l'activité
		setContentView(R.layout.activity_amalgame);

		app = new ClsAppli(this);

		// gameState must exist before Nouvelle, which reads the row and column counts taken from
		// it.
		gameState = new ClsAmalgame(this, true);
		nbLines = gameState.getNbLig();
		nbCols = gameState.getNbCol();

		board = (LinearLayout) findViewById(R.id.tablo);
		rack = (LinearLayout) findViewById(R.id.cheval);
		wordList = (LinearLayout) findViewById(R.id.liste);
		currentText = (TextView) findViewById(R.id.txCurr);
		clockText = (TextView) findViewById(R.id.txTimer);
		totalText = (TextView) findViewById(R.id.txTotal);

		database = new ClsBase(this, null);

		// These buttons are wired before any Decompte call, because Decompte changes the
		// visibility of undo, treasure and up.
		btnUp();
		btnAbort();
		btnUndo();
		btnInfo();
		btnTresor();
		Nouvelle();

		// Its end callback wires the contract button, runs Decompte with an empty rack to hide the
		// action buttons, then opens the contract.
		makeAds();
	}

	private void makeAds() {
		adsManager = new ClsAdMob(this);
		adsManager.addadsListener(new adsListener(){
			@Override
			public void HandleEnd() {
				btnContrat();
				Decompte();
				Lancer();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from the rules only clears the flag; coming back after the game has ended
		// closes the screen.
		if (showingHelp){
			showingHelp=false;
		}else if (finished){
			finish();
		}
	}

	private void Lancer() {
		// Only this first contract starts the clock, when its end listener calls Lancement.
		new ObjContrat(this, app).addEndListener(new ovhListener(){
			@Override
			public void HandleEnd() {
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

	private void Contrat(){
		// The end listener is empty, so reopening the contract never starts a second tick chain,
		// which would make the clock run twice as fast.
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

	private void LaunchRules(){
		// The flag is set before the rules start, so Horloge reschedules without counting down and
		// onResume skips finish on return.
		app.setHelp(4);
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

	private void Secours(){

		// With no token left, the billing screen opens instead of the help dialog.
		if (app.getTresor() <1){
			Acheter();
			return;
		}

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.secours_cascade);
		dialog.setCancelable(false);

		String tx = getResources().getString(R.string.tresor);
		// The $TRESOR placeholder in the resource text is replaced by the current token count.
		tx = tx.replace("$TRESOR", ""+app.getTresor()) ;
		TextView txt = (TextView) dialog.findViewById(R.id.tresor);
		txt.setText(tx);
		txt = (TextView) dialog.findViewById(R.id.action);
		txt.setText(getResources().getString(R.string.secour_alliage));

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
		// One token is spent before the replacement letter is applied.
		app.subTresor(1);
		Remplacer(database.getVoyelle(0));
	}

	private void Consonne(){
		app.subTresor(1);
		Remplacer(database.getConsonne(0));
	}

	/**
	 * Changes both the board tile and the rack token of the last pick; the treasure button only
	 * shows when the rack is not empty.
	 */
	private void Remplacer(int caract) {
		lastLetter.setLetter(caract);
		ObjAmalgame j = (ObjAmalgame) rack.getChildAt(rack.getChildCount()-1);
		j.setLetter(caract);
		Decompte();
	}

	private void Acheter(){
		Intent i = new Intent(this, ActBilling.class);
		// setPackage limits the intent to activities of the named package.
		i.setPackage("com.appcoins.wallet");
		startActivity(i);
	}

	private void btnAbort(){
		abortButton = (ImageView) findViewById(R.id.abort);
		abortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The next Horloge tick sees zero and ends the game, so abort takes effect within
				// a second.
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
		for (int i=0; i < rack.getChildCount(); i++){
			mot += ((ObjAmalgame) rack.getChildAt(i)).getLetter();
		}
		if(database.getWord(mot)){
			Gagne(mot);
		}else{
			Perdu(mot);
		}
	}

	/**
	 * The points earned are also added to the remaining time as seconds. The tiles used stay
	 * taken on the board.
	 */
	private void Gagne(String mot){
		// Calcul must run before the rack is cleared, or it would return 0. In the tests, AJOURNEZ
		// gives 66, which is added to both total and timeLeft.
		int t = Calcul();

		total += t;
		totalText.setText("Total " + total +" points");
		gameState.setMot(mot);
		wordList.addView(new ObjMot(this, mot));
		timeLeft += t;

		// Only the tokens go; their board tiles stay taken and dimmed. Clearing lastLetter lets
		// the next pick start on any free tile.
		rack.removeAllViews();
		lastLetter = null;
		currentText.setText("");

		Decompte();
	}

	private void Perdu(String mot){
		Toast m = Toast.makeText(this, mot + " n'est pas repertorie", Toast.LENGTH_SHORT);
		m.setGravity(Gravity.CENTER,2,  2);
		m.show();
		// The rack is kept; the game ends at the next tick.
		timeLeft=0;
		Decompte();
	}

	private void btnUndo(){
		undoButton = (ImageView) findViewById(R.id.btUndo);
		// Hidden until the first pick, because undo needs a token to remove.
		undoButton.setVisibility(View.GONE);
		undoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				undo();
			}
		});
	}

	/**
	 * Frees the tile of the last token; adjacency checks continue from the tile of the token that
	 * is now last. The undo button only shows when the rack is not empty.
	 */
	private void undo(){
		if (!active){
			return;
		}
		// Decompte shows undo only when the rack has a token, so getChildAt on the last index
		// finds one.
		ObjAmalgame j = (ObjAmalgame) rack.getChildAt(rack.getChildCount()-1);
		ObjAmalgame l = quelleCase(j);
		l.setTaken(false);
		l.setAlpha(1f);
		rack.removeView(j);
		if (rack.getChildCount() == 0){
			lastLetter = null;
		}else{
			lastLetter = quelleCase((ObjAmalgame) rack.getChildAt(rack.getChildCount()-1));
		}
		Decompte();
	}

	private ObjAmalgame quelleCase(ObjAmalgame j){
		// Each token carries the row and column copied in Monte; the row indexes board and the
		// column indexes that row's tiles.
		ObjLigne a = (ObjLigne) board.getChildAt(j.getLig());
		return a.getLetter(j.getCol());
	}

	private void Nouvelle() {
		for (int i=0; i<nbLines; i++){
			Line(i);
		}
	}

	private void Line(int lig){
		ObjLigne l = new ObjLigne(this);
		l.setPadding(0, 1, 0, 2);
		for (int j=0; j<nbCols; j++){
			addLetter(l, lig, j);
		}
		board.addView(l);
	}

	private void addLetter(ObjLigne l, int lig, int col){
		// Each tile gets its click handler before it joins the row; it is created with code 0.
		ObjAmalgame a = new ObjAmalgame(this, lig, col, 0);
		setClick(a);
		l.setLetter(a);
	}

	private void Lancement(){
		// Each call posts exactly one Horloge one second later, and Horloge calls Lancement again,
		// so a single chain keeps ticking.
		if (timeLeft>1){
			active = true;
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Horloge();
			}
		}, 1000);
	}

	/**
	 * One clock tick, rescheduled through Lancement while active stays true. While the rules
	 * screen is open it reschedules without decrementing. Example: 125 becomes 124, shown "2:04".
	 */
	private void Horloge(){
		if (!active){
			return;
		}
		if (showingHelp){
			Lancement();
			return;
		}
		// Abort and an unknown word end the game by zeroing timeLeft.
		if(timeLeft<1){
			active=false;
			Terminer();
			return;
		}
		timeLeft--;
		int t = timeLeft;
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
	 * rows.
	 */
	private void Terminer(){
		// finished is set first so that a later onResume closes the screen.
		finished=true;
		int complet=0;
		// A row counts when its ObjLigne reports getComplete; in the tests, one eight-letter word
		// over a whole row gives a count of 1.
		for (int i=0; i<board.getChildCount(); i++){
			ObjLigne l = (ObjLigne) board.getChildAt(i);
			if (l.getComplete()){
				complet++;
			}
		}

		gameState.setScore(total);
		gameState.setComplete(complet);

		// The total is stored under key A011 whether the game is won or lost.
		app.setBest("A011", total);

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
		// The gain goes to the treasure as soon as the dialog is built, before OK is pressed.
		app.addTresor(game.getGain());

		Button btOK = (Button) dialog.findViewById(R.id.ok);
		btOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		// The message names the step just cleared, before it is incremented.
		app.setStep(app.getStep()+1);
		dialog.show();
	}

	/**
	 * On failure the step is left as it is and no tokens are credited.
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

	private void setClick(ObjAmalgame a){
		a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Monte(arg0);
			}
		});
	}

	/**
	 * ObjAmalgame.setTaken changes nothing on screen, so the picked tile is dimmed here.
	 */
	private void Monte(View v){
		if (!active){
			return;
		}
		// The rack holds at most 10 tokens; an eleventh pick only shows a toast.
		if (rack.getChildCount()==10){
			Toast m = Toast.makeText(this, "Maximum 10 lettres", Toast.LENGTH_SHORT);
			m.setGravity(Gravity.CENTER_HORIZONTAL, 2, 2);
			m.show();
			return;
		}

		ObjAmalgame l = (ObjAmalgame) v;
		if (!okLetter(l)){
			Toast m = Toast.makeText(this, "\nCase invalide (Choisissez des cases contigües)\n", Toast.LENGTH_SHORT);
			m.setGravity(Gravity.TOP, 10, 10);
			m.show();
			return;
		}
		lastLetter = l;
		// The tile is marked taken before its token is added, so okLetter refuses it until undo
		// frees it.
		lastLetter.setTaken(true);
		lastLetter.setAlpha(.4f);

		// The token copies the tile's row, column and code, which quelleCase uses for undo and
		// Remplacer uses for the rack copy.
		rack.addView(new ObjAmalgame(this, lastLetter.getLig(), lastLetter.getCol(), lastLetter.getCode()));
		Decompte();
	}

	/**
	 * The first pick may be any free tile. Each later pick must be free and orthogonally next to
	 * lastLetter. Diagonals are refused.
	 */
	private Boolean okLetter(ObjAmalgame l){
		// The taken check comes first, so even a first pick can't reuse a tile from an earlier
		// word. With lastLetter at row 2, column 5, tiles (2,4), (2,6), (1,5) and (3,5) pass,
		// while (3,6) fails.
		if (l.getTaken()){
			return false;
		}
		if (lastLetter == null){
			return true;
		}
		if (l.getLig() == lastLetter.getLig()){
			if (l.getCol() == lastLetter.getCol()-1 || l.getCol() == lastLetter.getCol()+1){
				return true;
			}
		}
		if (l.getCol() == lastLetter.getCol()){
			if (l.getLig() == lastLetter.getLig()-1 || l.getLig() == lastLetter.getLig()+1){
				return true;
			}
		}
		return false;
	}

	/**
	 * Refreshes the score line, for example "3 Lettres :  12", with " x 2 =" when the factor is
	 * above 1.
	 */
	private void Decompte() {
		int t = Calcul();
		int lettres = rack.getChildCount();
		// The factor from ObjCalcul depends only on the letter count and is shown only when above
		// 1.
		int f = new ObjCalcul().getFacteur(lettres);

		String a = lettres + " Lettres : ";
		if (f>1){
			a += " x " + f + " =";
		}
		a += " " + t;
		currentText.setText(a);

		// Undo and the treasure button need a last letter.
		if (lettres==0){
			undoButton.setVisibility(View.GONE);
			treasureButton.setVisibility(View.INVISIBLE);
		}else{
			undoButton.setVisibility(View.VISIBLE);
			treasureButton.setVisibility(View.VISIBLE);
		}

		// A word needs at least two letters before it can be validated.
		if (lettres<2){
			upButton.setVisibility(View.INVISIBLE);
		}else{
			upButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sum of rack token values times the factor of the letter count.
	 */
	private int Calcul() {
		// For example, tokens worth 2, 3 and 1 sum to 6, which is then multiplied by the factor
		// for three letters.
		int t=0;
		int lettres = rack.getChildCount();
		for (int i=0; i<lettres; i++){
			t += ((ObjAmalgame) rack.getChildAt(i)).getValue();
		}
		return t*new ObjCalcul().getFacteur(lettres);
	}

	@Override
	public void onBackPressed() {

		// Once the clock has stopped, back leaves at once; during play it asks for confirmation
		// first.
		if (!active) {
			finish();
			return;
		}

		// demande de confirmation
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("ATTENTION");
		alertDialog.setMessage("Quitter la partie ?");

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Annuler",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog, and the clock keeps running.
						return;
					}
				});

		alertDialog.show();
	}
}
