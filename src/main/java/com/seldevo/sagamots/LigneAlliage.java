/*
 * A horizontal row of LetterAlliage tiles, addressed by child index. Tiles are appended and marked
 * taken through setComplete. delTaken removes the taken tiles and renumbers the rest.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class LigneAlliage extends LinearLayout {
	LinearLayout _ln;
	
	public LigneAlliage(Context ctx) {
		super(ctx);
		
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ligne_alliage, this, true);
		_ln = (LinearLayout) view.findViewById(R.id.fnd);
	}
	
	public void setLetter(LetterAlliage lettre){
		_ln.addView(lettre);		
	}
	
	public LetterAlliage getLetter(int col){
		return (LetterAlliage) _ln.getChildAt(col);		
	}	
	
	public void delTaken(){
		// Walking from the end keeps the indexes of children not yet visited valid while removing.
		for (int i = _ln.getChildCount() - 1; i >= 0; i--) {
		    LetterAlliage lettre = (LetterAlliage) _ln.getChildAt(i);
			if (lettre.getTaken())
				_ln.removeViewAt(i);
		}		
		
		//recalage des colonnes
		for (int i = 0; i < _ln.getChildCount(); i++) {
		    LetterAlliage lettre = (LetterAlliage) _ln.getChildAt(i);
			// Each remaining tile's column is reset to its index. For example, removing a taken
			// tile at index 1 of A, B, C leaves A at 0 and C at 1.
			lettre.setCol(i);
		}
	}
	
	public void delLetter(int col){
		// Unlike delTaken, this does not renumber the columns of the remaining tiles.
		_ln.removeViewAt(col);
	}
	
	public void setComplete(LetterAlliage lettre){
		lettre.setTaken();
	}
	
	public int getNbLetters(){
		return _ln.getChildCount();
	}
	
	public Boolean getComplete(){
		// An empty row counts as complete.
		for (int i = 0; i < _ln.getChildCount(); i++) {
			LetterAlliage lettre = (LetterAlliage) _ln.getChildAt(i);
			if(!lettre.getTaken())
				return false;
		}
		
		return true;
	}
}
