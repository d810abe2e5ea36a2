/*
 * A crossword grid cell built from its expected letter, the letter it starts with, its row and
 * column, and a flag for fixed cells. A '_' letter marks a black cell. Fixed cells are drawn in
 * blue and ignore setResult and unResult, so the player cannot overwrite them.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JetonCases extends LinearLayout {
	private int _lig, _col;
	private TextView _tx;
	private LinearLayout _fnd;
	private Boolean _first;
	/**
	 * "$" stands for no answer entered, and unResult puts it back.
	 */
	private String _result = "$";
	private char _lettre;
	
	public JetonCases(Context ctx, char result, char lettre, int lig, int col, Boolean first) {
		super(ctx);		
		_result = result + "";
		_lettre = lettre;
		_lig = lig;	
		_col = col;
		_first= first;
		
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.object_letter, this, true);
		_tx = (TextView) view.findViewById(R.id.txt);
		_fnd = (LinearLayout) view.findViewById(R.id.fnd);

		afficher();
	}

	private void afficher() {
		if (_first) _tx.setTextColor(0xFF0026FF);
		
		// Black and white cells get different backgrounds from the start. setNormal always
		// restores the white one.
		if (_lettre == '_') _fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.casen));
		else _fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.caseb));
		
		_tx.setText(_result);
	}
	
	public void setNormal() {
		_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.caseb));
	}
	
	public void setSelect() {
		_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.casec));
	}
	
	public void setPressed() {
		_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.casep));
	}	
	
	public boolean getNoire() {
		if (_lettre == '_') return true;
		else return false;
	}
	
	public void unResult() {
		if(_lettre !='_' && !_first) {
			_result = "$";
			_tx.setText("");
		}
	}
	
	public void setResult(String result) {
		if(!_first) {
			_tx.setText(result);
			_result = result;
		}
	}

	public String getResult() {
		return _result;
	}
	
	public int getLigne(){
		return _lig;
	}
	
	public int getColonne(){
		return _col;
	}
	
	public char getLetter() {
		return _lettre;
	}
	
	/**
	 * Shows the given letter in the error colour over the cell's text. A '_' letter is ignored, so
	 * black cells are left alone, and _result is not changed.
	 */
	public void setError(char letter) {
		if (letter != '_') {
			_tx.setText(letter + "");
			_tx.setTextColor(getResources().getColor(R.color.col_err));
		}
	}
}
