/*
 * A letter tile with a score value and a row/column position. With code 0 it draws a random letter
 * from a weighted pool; otherwise it shows the given code on the car7 background. setCaract maps
 * the code to its letter and value through ObjCalcul and picks the colours. setTaken and unTaken
 * dim and restore the tile, and LigneAlliage reads the flag.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class LetterAlliage extends LinearLayout {
	int _lig, _col, _ncode = 0, _value = 0;
	Boolean _take = false, _taken = false;
	LinearLayout _ln;
	TextView _txLet, _txVal;
	/**
	 * Pool for random draws: a letter that appears more often here is drawn more often.
	 */
	CharSequence _ref = "ABCIETDEFGEHAIJKLMANOUPEREUSTIURNTOEVISWXYZO" + 
											"ABCUDEAFGHLOEMENOPAERSTEUVAESB" + 
											"CDEFUGHTILEMINEAPQRESTUVAEEIOLSM" + 
											"NOARUTSTUVIAEILTNOOSERSTEAUAIEEITOUAEIISOOUNR";
	String _letter;
	Context _ctx;
	
	public LetterAlliage(Context ctx, int lig, int col, int ncode) {
		super(ctx);
		
		_ctx = ctx;
		_lig = lig;
		_col = col;
		if (ncode == 0)
		{
			_ncode = getTirage();			
		}
		else
		{
			_ncode = ncode;
			_take = true;
		}
		
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.letter_alliage, this, true);
		
		_ln = (LinearLayout) view.findViewById(R.id.fnd);
		_txLet = (TextView) view.findViewById(R.id.tletter);
		_txVal = (TextView) view.findViewById(R.id.tvalue);

		setCaract(_ncode);
	}
	
	public void setCaract(int ncode){
		_ncode = ncode;
		ObjCalcul calcul = new ObjCalcul();
		_letter = calcul.getChar(_ncode);
		_value = calcul.getValue(_letter);
		
		_txLet.setText(_letter);
		_txVal.setText(_value + "");

		// _take is fixed in the constructor, so a tile built with a code keeps the car7 background
		// on later setCaract calls.
		if(_take)
			_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car7));
		else
		{
			switch (_ncode){
				// Codes 1, 5, 9, 15 and 21 are A, E, I, O and U. They are drawn on car0 with black
				// text whatever their value.
				case 1: case 5: case 9: case 15: case 21:
					_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car0));
					_txLet.setTextColor(Color.BLACK);
					_txVal.setTextColor(Color.BLACK);
					break;
				default:
					// A value with no branch here, such as 0 for code 0 or 27, leaves the
					// background unchanged.
					if (_value == 9)
						_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car9));
					else if (_value == 7)
						_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car7));
					else if (_value == 4)
						_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car4));
					else if (_value == 3)
						_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car3));
					else if (_value == 2)
						_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car2));
					else if (_value == 1)
						_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car1));
			}
		}
	}
	
	public String getLetter(){
		return _letter;
	}
	
	public int getCode(){
		return _ncode;
	}	
	public int getValue(){
		return _value;
	}	
	public void setLig(int lig){
		_lig = lig;
	}	
	public int getLig(){
		return _lig;
	}
	public void setCol(int col){
		_col = col;
	}	
	public int getCol(){
		return _col;
	}
	
	public void setTaken(){
		_taken = true;
		_ln.setAlpha(.4f);
	}
	
	public void unTaken(){
		_taken = false;
		_ln.setAlpha(1f);		
	}
	
	public boolean getTaken(){
		return _taken;
	}
	
	private int getTirage() {
		int val;
		Random rn = new Random(); 
		 
		// The index runs from 1 to length minus 1. Subtracting 64 maps 'A' (65) to 1 and 'Z' to
		// 26.
		val = rn.nextInt(_ref.length() - 1) + 1;
		return _ref.charAt(val) - 64;
	 }
}
