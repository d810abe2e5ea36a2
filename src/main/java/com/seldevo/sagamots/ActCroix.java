/*
 * Runs one crossword grid: Grille builds a grid of ObjLetter cells from ClsCroix, with one
 * LinearLayout per row, and keeps the selected cell in _lcur. An on-screen keyboard of ObjTouch
 * keys writes letters into the selected cell, both in the view and in ClsCroix, or moves the
 * cursor. _sens decides whether moves follow the row or the column and which definition is shown.
 * Paid help spends one treasure token to reveal the current cell. Once Termine finds every cell
 * correct, finir pays the game's gain and raises the step.
 */
package com.seldevo.sagamots;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActCroix extends Activity {

    private ClsCroix _jeu;
    private ClsAppli _app;
    private LinearLayout _grid;
    private TextView _defin,_tsens;
    private ImageView _tresor,_ctr,_info,_btnH,_btnV;
    private ClsAdMob _ads;
	/**
	 * Currently selected cell. Ligne sets it to the top-left cell before any call to selection.
	 * selection unselects it first, so it must not be null by then.
	 */
	private ObjLetter _lcur;
	/**
	 * Typing direction, 'H' or 'V'. It picks the axis that avance and recule move along, and
	 * whether affDefinition shows the row's or the column's definition.
	 */
	private char _sens='H';

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croix);
        _grid=(LinearLayout)findViewById(R.id.grid);
        makeAds();
    	_app=new ClsAppli(this);
    	_jeu=new ClsCroix(this);
    	_defin=(TextView)findViewById(R.id.defin);
    	_tsens=(TextView)findViewById(R.id.tsens);
     	// Grille runs before the keyboard is built because it sets _lcur, which the key handlers,
     	// PoseLettre and affDefinition all read.
     	Grille();
    	Tresor();
    	Info();
    	keyBoard();
    }
	private void makeAds() {
		_ads=new ClsAdMob(this);
		//< Ads listener
		_ads.addadsListener(new adsListener () {
			public void HandleEnd() {
				Contrat();
				Lancer();
			}
		});
	}

    private void Lancer() {
    	  new ObjContrat(this,_app)
    	     .addEndListener(new ovhListener () {
		        public void HandleEnd() {}});
	}
    
    private void Contrat() {
    	_ctr=(ImageView)findViewById(R.id.contrat);
    	_ctr.setOnClickListener(new OnClickListener () {
    		public void onClick(View v) {
    			Lancer();
    		}
    	});
	}
  
    private void Info() {
        _info=(ImageView)findViewById(R.id.info);
        _info.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        		LaunchRules();
            }
        });
    }
    
    /**
     * Stores the current game's genre as the help value before the rules screen starts.
     */
    private void LaunchRules() {
		ClsGame game=new ClsGame(this);
		_app.setHelp(game.getGenre());
		Intent intent = new Intent(this, ActRules.class);
	    this.startActivity(intent);
	}
    
    private void Tresor() {
        _tresor=(ImageView)findViewById(R.id.tresor);
        _tresor.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
           		Secours();
            }
        });
    }
    
    /**
     * With fewer than one token this opens the purchase screen instead. Otherwise a
     * non-cancellable dialog, with $TRESOR replaced by the token count, can only be closed by OUI
     * or NON.
     */
    private void Secours() {
        if (_app.getTresor()<1)
           {Acheter();return;}
      	  
        // message pour confirmer le choix
	    Dialog ch = new Dialog(this);
	    ch.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ch.setContentView(R.layout.secours_croix);
	    ch.setCancelable(false);
	    TextView tx=(TextView)ch.findViewById(R.id.tresor);	  
	    tx.setText(this.getResources().getString(R.string.tresor)
	       .replace("$TRESOR", _app.getTresor()+""));
	    tx=(TextView)ch.findViewById(R.id.action);
	    tx.setText(this.getResources().getString(R.string.secour_croix));	       
	    // button OUI
	    Button oui=(Button)ch.findViewById(R.id.oui);
	    oui.setOnClickListener(new OnClickListener() {public void onClick(View v){
	    	// mettre la lettre
	    	PoseLettre();
	    	ch.dismiss();
	    }});
	    // button NON
	    Button non=(Button)ch.findViewById(R.id.non);
	    non.setOnClickListener(new OnClickListener() {public void onClick(View v){
	    	ch.dismiss();
	    }});
	    // affiche la boîte
	    ch.show();
    }
    
	/**
	 * Takes one token, then writes the cell's own answer letter into the view and into ClsCroix at
	 * the same row and column. It then moves on exactly as a typed letter would.
	 */
	private void PoseLettre() {
		_app.subTresor(1);
	    // Trouve la lettre
		int lig=_lcur.getLigne();
		int col=_lcur.getColonne();
		ObjLetter lt=(ObjLetter)((LinearLayout)_grid.getChildAt(lig)).getChildAt(col);
	    // Lui donner sa valeur
	    lt.setResult(lt.getLetter());
	    _jeu.setResult(lig,col,lt.getLetter());
	    // passer à la suivante
	    avance();
 	}

	private void keyBoard() {
		LinearLayout lay=(LinearLayout)findViewById(R.id.board);
		// Each character becomes one key, so the third row also gets a key for the space
		// character, which is stored like any letter. touche treats '>' and '<' as move keys.
		lay.addView(ligne("AZERTYUIOP"));
		lay.addView(ligne("QSDFGHJKLM"));
		lay.addView(ligne(">WXCVBN <"));
		_btnH=(ImageView)findViewById(R.id.btnh);
		_btnH.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Sens('H');
            }
        });
		_btnV=(ImageView)findViewById(R.id.btnv);
		_btnV.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Sens('V');
            }
        });
	}
	
	private void Sens(char s) {
		_sens=s;
		if (_sens=='H')
		    _tsens.setText(this.getResources().getString(R.string.hor));
		else
			_tsens.setText(this.getResources().getString(R.string.ver));
		// Changing direction changes which definition applies, so it is refreshed at once.
		affDefinition();
	}

	private LinearLayout ligne(String ltr) {
		LinearLayout lig=new LinearLayout(this);
		lig.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
  		lig.setPadding(0,0,0,0);
		for (int col=0;col<ltr.length();col++)
			lig.addView(touche(ltr.substring(col,col+1)));
		return lig;
	}

	private ObjTouch touche(String ltr) {
		ObjTouch tch=new ObjTouch(this,ltr);
		// A key either moves the cursor or stores its letter in the current cell and in ClsCroix,
		// then advances along _sens.
		tch.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        		ObjTouch o_tch=(ObjTouch)v;
        		// identifier la lettre
        	    if (o_tch.getLetter().compareTo(">")==0)
        	    	avance();
           	    else if (o_tch.getLetter().compareTo("<")==0)
        	    	recule();
        	    else
        	    {
	        	    // mettre la lettre
        	    	_lcur.setResult(o_tch.getLetter());
        		    _jeu.setResult(_lcur.getLigne(),_lcur.getColonne(),o_tch.getLetter());
	    		    // passer à la suivante
        	    	avance();        	    	
        	    }
    	    }
        });
		return tch;
	}

	/**
	 * Moves one cell along _sens and wraps within the same row or column. In 'H' mode with
	 * getMaxCol 9, the step from column 9 lands on column 0 of the same row.
	 */
	private void avance() {
		int lig=_lcur.getLigne();
		int col=_lcur.getColonne();
    	_lcur.setUnselect();
    	if (_sens=='V')
    	{
    	    lig++;
    	    if (lig>_jeu.getMaxLig()) lig=0;
    	}
    	else
    	{
    	    col++;
    	    if (col>_jeu.getMaxCol()) col=0;
    	}
    	ObjLetter ltc=getCase(lig,col);
    	// The cell selected below is ltc, fetched before this check. When it is black, the
    	// recursive avance at the end moves on from it, one call per black cell.
    	if (ltc.getNoire ())
    	    if (_sens=='V')
    	    {
    	    	lig++;
    	    	if (lig>_jeu.getMaxLig()) lig=0;
    	    }
    	    else
    	    {
    	    	col++;
    	    	if (col>_jeu.getMaxCol()) col=0;
    	    }
    	selection(ltc);
    	// Termine is checked only after landing on a non-black cell, and finir runs as soon as
    	// every cell is right.
    	if (_lcur.getNoire ()) avance();
    	else if (Termine()) finir();
	}

	/**
	 * Steps back with the same wrap-around, from 0 to getMaxLig or getMaxCol, and jumps one more
	 * cell back over a black cell. If the cell reached is still black, avance takes over and moves
	 * forward from there.
	 */
	private void recule() {
		int lig=_lcur.getLigne();
		int col=_lcur.getColonne();
    	_lcur.setUnselect();
    	if (_sens=='V')
    	{
    	    lig--;
    	    if (lig<0) lig=_jeu.getMaxLig();
    	}
    	else
    	{
    	    col--;
    	    if (col<0) col=_jeu.getMaxCol();
    	}
    	ObjLetter ltc=getCase(lig,col);
    	if (ltc.getNoire ())
    	{
    	    if (_sens=='V')
    	    {
    	    	lig--;
    	    	if (lig<0) lig=_jeu.getMaxLig();
    	    }
    	    else
    	    {
    	    	col--;
    	    	if (col<0) col=_jeu.getMaxCol();
    	    }
    	}
    	selection(getCase(lig,col));
    	if (_lcur.getNoire ()) avance();
	}
	
	/**
	 * Row lig is child lig of _grid and cell col is child col of that row, which is the layout
	 * getCase and Lettre rely on. Selection starts on the top-left cell.
	 */
	private void Grille() {
		_grid.removeAllViews();
		// les lignes
		int lig,nl=_jeu.getNbLig();
		for (lig=0;lig<nl;lig++)
	       Ligne(lig);	 		
		// la premiere case
	    selection((ObjLetter)((LinearLayout)_grid.getChildAt(0)).getChildAt(0));
	}
	
	private void Ligne(int lig) {
		// New line
		LinearLayout line=new LinearLayout(this);
		LayoutParams lp=new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		line.setLayoutParams(lp);
		line.setGravity(Gravity.CENTER_HORIZONTAL);
		// Les lettres
		int col,nc=_jeu.getNbCol();
		for (col=0;col<nc;col++)
		{
			ObjLetter ltr=new ObjLetter(this,_jeu.getLetter(lig,col),lig,col);
			// la valeur
			ltr.setResult(_jeu.getResult(lig,col));
			// Cells whose letter is '_' get no click handler, so only keyboard moves can reach
			// them.
			if (ltr.getLetter().compareTo("_")!=0)
			{
				ltr.setOnClickListener( new OnClickListener() {
		            public void onClick(View v) {
	        		    ObjLetter ltr=(ObjLetter)v;
		                selection(ltr);
		            }
		        });
			}
		    line.addView(ltr);
		}
		_grid.addView(line);
		// The first row built gives _lcur its start value, once, so the selection call in Grille
		// has a cell to unselect.
		if (_lcur==null)
		{
		   _lcur=(ObjLetter)((LinearLayout)_grid.getChildAt(0)).getChildAt(0);
		   _lcur.setSelect();
		}
	}	
	
	private ObjLetter getCase(int lig,int col) {
		LinearLayout l_ln = (LinearLayout)_grid.getChildAt(lig);
		return (ObjLetter)l_ln.getChildAt(col);
	}
	
	private void selection(ObjLetter ltr) {
		_lcur.setUnselect();
    	_lcur=ltr;
    	_lcur.setSelect();
    	affDefinition();
	}
	
	private void affDefinition() {
		String def="";
		if (_sens=='H')
		    def=_jeu.getDefH(_lcur.getLigne());
		else
        	def=_jeu.getDefV(_lcur.getColonne());
		_defin.setText(def);
	}
    
	/**
	 * Stops at the first cell whose getJuste is false, so a single wrong or empty cell keeps the
	 * game running.
	 */
	private Boolean Termine() {
		int lig,col;
		for (lig=0;lig<_jeu.getNbLig();lig++)
			for (col=0;col<_jeu.getNbCol();col++)
				if (!Lettre(lig,col).getJuste())
				   return false;
		return true;
	}

	private ObjLetter Lettre(int lig,int col) {
		LinearLayout l_ln = (LinearLayout)_grid.getChildAt(lig);
		return (ObjLetter)l_ln.getChildAt(col);
	}

	/**
	 * The message shows the current step. The gain is added and the step raised right after show,
	 * before OK is tapped: with step 3 the text says 3 and the stored step becomes 4. OK closes
	 * both the dialog and this activity.
	 */
	private void finir() {
	    // message bravo
	    Dialog ch = new Dialog(this);
	    ch.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ch.setContentView(R.layout.object_success);
	    ch.setCancelable(false);
	    TextView tx=(TextView)ch.findViewById(R.id.bravo);
	    String bravo=getResources().getString(R.string.bravo_croix);
	    tx.setText(bravo.replace("$STEP", _app.getStep()+""));
	    tx=(TextView)ch.findViewById(R.id.level);
	    tx.setText(_app.getLevelLabel());
		ClsGame game=new ClsGame(this);
	    tx=(TextView)ch.findViewById(R.id.gain);
	    tx.setText(getResources().getString(R.string.gain).replace("$NB",game.getGain()+""));
	    // button ok message bravo
	    Button bt=(Button)ch.findViewById(R.id.ok);
	    bt.setOnClickListener(new OnClickListener() {public void onClick(View v){
	    	ch.dismiss();
	    	// retour home
	    	finish();
	    }});
	    // afficher message bravo
	    ch.show();
	    // ajouter le paiement 
	    _app.addTresor(game.getGain());
	    // nouvelle étape
	    _app.setStep(_app.getStep()+1);
	}

	private void Acheter() {
		// Opens the same purchase screen as the home treasure button, with the intent bound to a
		// fixed package.
		Intent in= new Intent(this,ActBilling.class);
		in.setPackage ("com.appcoins.wallet");
		startActivity(in);
	}

}
