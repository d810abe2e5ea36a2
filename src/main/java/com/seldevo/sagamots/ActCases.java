/*
 * Runs a fill-in grid puzzle. The grid is drawn as rows of JetonCases cells inside _ln, and a
 * current cell (_lcur) plus a direction (_sens) mark where the player is working. Locate
 * highlights the run of cells through the current cell and records its start (_xcur, _ycur) and
 * length (_size). Mots then offers only the WordCases of exactly that length, and tapping one
 * stamps it into the run; Blanchir first drops conflicting choices and redraws the others. After
 * each placement complete() credits the gain once ClsCases reports the grid finished, and Secours
 * spends one unit of the getTresor() balance to show the current cell's letter.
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

public class ActCases extends Activity {

    ClsAppli _app;
	ClsAdMob _ads;
    private LinearLayout _ln, _mot1, _mot2;
    /**
     * Current direction: 'H' lays words along a row and 'V' down a column; only changeSens alters
     * it.
     */
    private char _sens = 'H';
	private TextView _tsens;
    /**
     * _size is the length of the run found by Locate and (_xcur, _ycur) its first cell as row and
     * column; cocher hands these to setSelect and afficher, so they always reflect the last
     * Locate. _ligs and _cols are the grid's row and column counts.
     */
    private int _size = 0, _xcur = 0, _ycur = 0, _ligs = 0, _cols = 0;
    private ClsCases _grid;
	private JetonCases _lcur;
	private ImageView _btnH, _btnV, _ctr, _tresor, _info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cases);
		_app = new ClsAppli(this);
		makeAds();
        _mot1 = (LinearLayout)findViewById(R.id.mot1);
        _mot2 = (LinearLayout)findViewById(R.id.mot2);
        _ln = (LinearLayout)findViewById(R.id.grid);

		_tresor = (ImageView)findViewById(R.id.tresor);
		_tresor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { Secours(); }
		});

		_ctr = (ImageView)findViewById(R.id.contrat);
		_ctr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { Lancer(); }
		});

        _grid = new ClsCases(this, true);

		// Listeners are attached once here; Mots later only moves these same views between the two
		// columns, so they keep their listener.
		for (int i = 0; i < _grid.getNbWord(); i++) {
			_grid.getWord(i).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) { cocher(v); }
			});
		}
        _ligs = _grid.getNbLigs();
        _cols = _grid.getNbCols();

        // Grille must build the cell rows before setLcur, because getCase reads cells straight out
        // of _ln's children; the first current cell is the grid's default cell (_defx, _defy).
        Grille();
		btnInfo();
        Sens();
		setLcur(_grid._defx, _grid._defy);
    }

	private void makeAds(){ 
		_ads = new ClsAdMob(this);
		// When the ad helper reports its end, the same action as the contract button (Lancer)
		// runs.
		_ads.addadsListener(new adsListener() { @Override public void HandleEnd() { Lancer(); } });
	}

	private void Lancer(){
		new ObjContrat(this,_app).addEndListener(new ovhListener() { @Override public void HandleEnd(){ } });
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
		// Stores help index 6 in the app object before opening ActRules; the other game screen
		// stores 5.
		_app.setHelp(6);
		Intent intent = new Intent(this, ActRules.class);
		startActivity(intent);
	}
	
	private void complete() {
		// Returns at once until ClsCases reports the grid complete; it is checked after every
		// placement.
		if (!_grid.complete()) return;
		final Dialog popup = new Dialog(this);
		popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popup.setContentView(R.layout.object_success);
		// Not cancelable, so the OK button, which also finishes this activity, is the only way
		// out.
		popup.setCancelable(false);
		ClsGame game = new ClsGame(this);

		TextView txt = (TextView)popup.findViewById(R.id.level); txt.setText(_app.getLevelLabel());
		txt = (TextView)popup.findViewById(R.id.bravo); txt.setText(getResources().getString(R.string.bravo_croix).replace("$STEP",""+_app.getStep()));
		txt = (TextView)popup.findViewById(R.id.gain); txt.setText(getResources().getString(R.string.gain).replace("$NB",""+game.getGain()));

		Button yes = (Button)popup.findViewById(R.id.ok);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				finish();
			}
		});
		popup.show();

		// The gain is credited and the step advanced as soon as the dialog shows, before OK is
		// pressed; the texts were filled earlier, so the message names the step just completed.
		_app.addTresor(game.getGain());
		_app.setStep(_app.getStep()+1);
    }

	private void Grille() {
		_ln.removeAllViews();
		for (int i = 0; i < _ligs; i++) {
			Ligne(i);
		}
	}
	
	private void Mots() { 
		
		// Both columns are emptied first because each word view may already sit in one of them,
		// and a view cannot be added to a second parent.
		_mot1.removeAllViews();
		_mot2.removeAllViews();

		// Matching words alternate between the columns: the first goes to _mot1, the second to
		// _mot2, the third to _mot1 again, and so on.
		Boolean inverse = true;
		
		for (int i = 0; i < _grid.getNbWord(); i++) {
			if (_grid.getWord(i).getLength() == _size) { 

				if (inverse) {
					_mot1.addView(_grid.getWord(i));
					}
				else {
					_mot2.addView(_grid.getWord(i));
				}
				
				inverse = !inverse;
				
			}
		}
		 
	}
	
	public void cocher(View v) { 
		
		WordCases mot = (WordCases)v;
		
		// Tapping an already selected word removes it; tapping any other places it on the current
		// run.
		if (mot.getSelect()) {
			effacer(mot);
			}
		else {
			String word = mot.getMot();
			 
			// The word records the current direction and start before Blanchir runs, so Blanchir's
			// redraw already includes it; afficher then writes it once more, so its letters win
			// every cell it covers.
			mot.setSelect(_sens,_xcur,_ycur); 

			Blanchir(mot);
			afficher(word,_sens,_xcur,_ycur,_size);
			complete();

		}
		
	}

	private void effacer(WordCases m) {

		// Unselecting, then wiping and redrawing all remaining selected words, removes this word's
		// letters while keeping letters that other words share.
		m.unSelect();
		effSelection();
		affSelection();
		
	}

	// Writes the word letter by letter into the grid, along a row ('H') or a column
	private void afficher(String mot, char Sens, int xw, int yw, int size) {
		
		int i;

		// xw is the start row and yw the start column, and i - yw is the offset into the word.
		// With 'H', xw=2, yw=1, size=4 and "ABCD", cells (2,1) to (2,4) get A, B, C, D.
		// ClsCases.setJeton takes column first, then row.
		if (Sens == 'H') {
			for (i = yw; i < yw + size; i++) {
	        	JetonCases jeton = getCase(xw,i);
				jeton.setResult(mot.substring(i - yw, i - yw + 1));
				_grid.setJeton(i, xw, mot.substring(i - yw, i - yw + 1));
        	}
		} else {
			for (i = xw; i < xw + size; i++) {
				JetonCases jeton = getCase(i,yw);
	        	jeton.setResult(mot.substring(i - xw, i - xw + 1));
				_grid.setJeton(yw, i, mot.substring(i - xw, i - xw + 1));
        	}
		}
		 
	}

	private void Blanchir(WordCases m) { 
		
		int i, num;

		// The tapped word's number, start and direction are read first, because the loop below
		// reuses m for every grid word.
		num = m.getNum();

		int xw = m.getLig();
		int yw = m.getCol();

		char Sens = m.getSns();

		for (i = 0; i < _grid.getNbWord(); i++) {

			m = _grid.getWord(i);

			// Each word for which getDeja reports true against the tapped word's number, direction
			// and start is unselected.
			if (m.getDeja(num,Sens,xw,yw)) m.unSelect();
			
		}

		// The grid is then wiped and every word still selected is drawn again.
		effSelection();
		affSelection();
		
	}

	private void effSelection() { 
		
		int i, j;

		// Resets every cell's display and blanks its stored letter in ClsCases (column, row
		// order), so affSelection can rebuild the grid from the selected words alone.
		for (i = 0; i < _grid.getNbLigs(); i++) {
			LinearLayout row = (LinearLayout)_ln.getChildAt(i);
			for (j = 0; j < _grid.getNbCols(); j++) {
				JetonCases jeton = (JetonCases)row.getChildAt(j);
				jeton.unResult();
				_grid.setJeton(j, i, " ");
			}
		}
		
	}

	private void affSelection() {
		
		int i;

		for (i = 0; i < _grid.getNbWord(); i++) {
			WordCases mot = _grid.getWord(i);
			// Each selected word is rewritten from its own stored direction, start and length.
			if (mot.getSelect()) {
				afficher(mot.getMot(),
							mot.getSns(),
							mot.getLig(),
							mot.getCol(),
							mot.getLength());
			}
		}
		 
	}

	private void Ligne(int ligne) {
   
		LinearLayout linear = new LinearLayout(this);

		String txtline = _grid.getLigne(ligne);
		
		for (int j = 0; j < _cols; j++) {  

			// The default cell (_defx, _defy) shows the first character of _defc instead of the
			// stored letter and receives the def flag.
			Boolean def = _grid._defx == ligne && _grid._defy == j;

			JetonCases tv = new JetonCases(this,
											(def ? _grid._defc.charAt(0) : 
												_grid.getJeton(j,ligne)),
												txtline.charAt(j), ligne,j,
												def);
			
			// Cells whose layout character is '_' get no listener, so they can never become the
			// current cell.
			if (txtline.charAt(j) != '_') {
				tv.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) { selection(v); } 
					});
			}
			
			linear.addView(tv);
			
		}
		
		_ln.addView(linear);
		
	}

	private void Sens() { 
		 
		btnH();
		btnV();
		
		_tsens = (TextView)findViewById(R.id.tsens);
		_tsens.setText(getResources().getString(R.string.hor));
		_tsens.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Switch();				
			}
		});
		
	}
	
	
	/**
	 * Toggles the direction: 'H' becomes 'V', and any other value becomes 'H'.
	 */
	private void Switch(){ if (_sens=='H'){ changeSens('V'); } else { changeSens('H'); }}

	
	private void btnH() { 
		
		_btnH = (ImageView)findViewById(R.id.right);
		_btnH.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSens('H');				
			}
		});
		 
	}
	
	private void btnV() { 
		
		_btnV = (ImageView)findViewById(R.id.down);
		_btnV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSens('V');				
			}
		});
		 
	}
	
	private void setLcur(int x, int y) {
		// The starting cell is marked selected, then Locate rebuilds the highlighted run around
		// it.
		_lcur = getCase(x, y);
		_lcur.setSelect();
		Locate();
	}
	
	private JetonCases getCase(int x, int y){
    	
		// x picks the row (a child of _ln) and y the column within that row.
		LinearLayout line = (LinearLayout)_ln.getChildAt(x);
    	return (JetonCases)line.getChildAt(y);
		
    }

	
	
	private void changeSens(char s){
		
		_sens = s;
		
		// The button for the direction already in use is hidden and the other one shown, so the
		// visible button always switches away; the vertical label is padded with spaces.
		if (_sens == 'H'){ 
			_tsens.setText(getResources().getString(R.string.hor));
			_btnH.setVisibility(View.GONE);
			_btnV.setVisibility(View.VISIBLE);
		} else {
			_tsens.setText("    " + getResources().getString(R.string.ver) + "   "); 
			_btnV.setVisibility(View.GONE);
			_btnH.setVisibility(View.VISIBLE);
		}
		
		// A new direction means a different run through the current cell, so the highlight and the
		// word list are rebuilt.
		Locate();
		
	}
	
    public void selection(View v) { 
    	effaceSel();
    	// Any tappable cell can become current; the run is then rebuilt from it in the current
    	// direction.
    	_lcur = (JetonCases)v;
    	Locate();
    	}

    private void effaceSel() { 
    	
    	int i,j;
    	
    	for (i = 0; i < _ligs; i++) {
    		for (j = 0; j < _cols; j++) {
    			JetonCases jeton = getCase(i,j);
    			// Cells reporting getNoire() keep their look; every other cell returns to normal.
    			if (jeton.getNoire() == false) jeton.setNormal();
    		}
    	}
    	
    }

    // Highlights the run of white cells holding the current cell in the current direction
    private void Locate() {
    	
        effaceSel();
        
        _size = 0;
        
        int i;

        if (_sens == 'H') {
            // getFirstH gives the column where the run starts, and the walk goes right until a
            // cell reports getNoire() or the row ends. Example: 7 columns, current column 3, start
            // 1, column 5 blocked: columns 1 to 4 are highlighted, column 3 pressed, and _size
            // becomes 4.
            i = _grid.getFirstH(_lcur.getLigne(), _lcur.getColonne());
            _xcur = _lcur.getLigne();
            _ycur = i;

            JetonCases jeton = getCase(_lcur.getLigne(), i);
            
            while (jeton.getNoire() == false && i < _cols) {
            	
                if (i == _lcur.getColonne()) jeton.setPressed();
                else jeton.setSelect();
                
                ++i;
                ++_size;
                
                // A cell is fetched only while i < _cols, so the walk never reads past the last
                // column; the loop condition then stops on i.
                if (i < _cols)
                jeton = getCase(_lcur.getLigne(), i);
                
            }
        } else {
            // Same walk downward: getFirstV gives the starting row, and the run ends at a blocked
            // cell or the last row.
            i = _grid.getFirstV(_lcur.getLigne(), _lcur.getColonne());
            _xcur = i;
            _ycur = _lcur.getColonne();
            
            JetonCases jeton = getCase(i,_lcur.getColonne());
            
            while (jeton.getNoire() == false && i < _ligs) {
            	if (i == _lcur.getLigne()) jeton.setPressed();
                else jeton.setSelect();
                
                ++i;
                ++_size;
                if (i < _ligs){
                    jeton = getCase(i, _lcur.getColonne());
                }
                
            }
        }
        
        // The candidate list depends on _size, so it is rebuilt after every relocation.
        Mots();
        
    }
    
    @SuppressWarnings("deprecation")
	private void Secours(){
    	// With a balance below one, the purchase screen opens instead of the confirm dialog.
    	if (_app.getTresor() < 1){
    		
    		Acheter();
    		
    	} else {
	    	final Dialog popup = new Dialog(this);
			popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popup.setContentView(R.layout.secours_cases);
			popup.setCancelable(false);
	
			TextView txt = (TextView)popup.findViewById(R.id.tresor);
			txt.setText(getResources()
				.getString(R.string.tresor).replace("$TRESOR",""+_app.getTresor()));
	
			txt = (TextView)popup.findViewById(R.id.action);
			txt.setText(getResources().getString(R.string.secour_cases));
			
			Button btn = (Button)popup.findViewById(R.id.oui); 
			// Confirming spends the unit in VoirLettre and then closes the dialog; declining only
			// closes it.
			btn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { VoirLettre(); popup.dismiss(); } });
	
			btn = (Button)popup.findViewById(R.id.non);
			btn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { popup.dismiss(); } });
			
			popup.show();
    	}
	}
    
    private void VoirLettre() {
    	
    	// One unit is deducted, and the letter revealed is the one held by the current cell _lcur.
    	_app.subTresor(1);
    	
    	final Dialog popup = new Dialog(this);
    	popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	popup.setContentView(R.layout.object_joker);
    	
    	TextView txt = (TextView)popup.findViewById(R.id.result);
    	txt.setText(getResources().getString(R.string.joker_cases).replace("$LETTER",String.valueOf(_lcur.getLetter())));
    	
    	popup.show();
    	
    }
    
    private void Acheter(){

		Intent intent = new Intent(this, ActBilling.class);
		// The intent names ActBilling explicitly and also sets a fixed wallet package on it.
		intent.setPackage("com.appcoins.wallet");		
    	startActivity(intent);
    	
    }

}
