/*
 * A letter tile at a grid position whose letter comes from GridCatamot for its number. setSelect
 * blanks the text and marks the tile taken; setUndo shows the letter again and clears the flag.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JetonCatamot extends LinearLayout {
	private Context _ctx;
	private int _lig,_col,_num;
	private TextView _txt;
	private Boolean _taken = false;
	String _letter = "";
	GridCatamot _grid;
	ClsCatamot _jeu;
	 
	
	public JetonCatamot(Context ctx, int num, int lig, int col) {
		super(ctx);
		_ctx = ctx;

		_num = num;
		_lig = lig;
		_col = col;
		LayoutInflater inflater = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.jeton_catamot, this, true);
		_grid = new GridCatamot(_ctx);
		_txt = (TextView) view.findViewById(R.id.letter);
		// A new GridCatamot is built for each tile just to look up this letter.
		_letter = _grid.getLetter(_num);
		_txt.setText(_letter);
	}
	public void setUndo(){
		_txt.setText(_letter);
		_taken=false;
	}
	public void setTaken(){
		_taken=true;
	}
	public Boolean getTaken(){
		return _taken;
	}
	public String getLetter(){
		// The letter is reported only while it is visible, so a selected tile returns an empty
		// string.
		if (_txt.getText().length() == 0) return "";
		return _letter;
	}
	
	public void setSelect() {
		
		_txt.setText("");
		setTaken();
	}
	
	public int getLig(){
		return _lig;
	}
	public int getCol(){
		return _col;
	}
	 
}
