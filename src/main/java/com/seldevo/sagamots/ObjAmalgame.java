/*
 * A letter tile with a score value and a fixed row/column. Code 0 draws a random letter from a
 * weighted pool, and any other code is shown on the car7 background. Construire maps the code to
 * letter and value through ObjCalcul and sets colours, and setLetter reruns it for a new code. The
 * taken flag is plain state with no visual effect here.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class ObjAmalgame extends LinearLayout {
	int _lig,_col, _ncode = 0, _value = 0;
	Boolean _take = false, _taken = false;
	LinearLayout _ln;
	TextView _txLet, _txVal;
	CharSequence _ref = "ABCETDEFGHIJKLMANOPEQRSTIURNTEVISWXYZO" + 
											"ABCUDEFGHILEMINOPAERSTEUVAESBC" + 
											"DEFGHTILEMNOPQRESTAUVAEILSMNEORT" + 
											"STUVAEILTNOSERSTUAEITOUAEISOUNR";
	String _letter;
	Context _ctx;
	
	public ObjAmalgame(Context ctx, int lig, int col, int ncode) {
		super(ctx);
		
		_ctx = ctx;
		_lig = lig;
		_col = col;
		// _take is decided once here, so later setLetter calls keep the car7 background for a tile
		// built with a code.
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
		View view = inflater.inflate(R.layout.object_amalgame, this, true);
		
		_ln = (LinearLayout) view.findViewById(R.id.fnd);
		_txLet = (TextView) view.findViewById(R.id.tletter);
		_txVal = (TextView) view.findViewById(R.id.tvalue);

		Construire();
	}
	
	private void Construire(){
		ObjCalcul calcul = new ObjCalcul();
		_letter = calcul.getChar(_ncode);
		_value = calcul.getValue(_letter);
		
		_txLet.setText(_letter);
		_txVal.setText(_value + "");

		if(_take)
			_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car7));
		else
		{
			switch (_ncode){
				// A, E, I, O and U use car0 with black text.
				case 1: case 5: case 9: case 15: case 21:
					_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.car0));
					_txLet.setTextColor(Color.BLACK);
					_txVal.setTextColor(Color.BLACK);
					break;
				default:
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
					// Every other code gets white text, even when no background branch matched.
					// This means switching a tile from a vowel to a consonant resets the colour.
					_txLet.setTextColor(Color.WHITE);
					_txVal.setTextColor(Color.WHITE);
			}
		}
	}	
	public void setLetter(int ncode){
		_ncode = ncode;
		Construire();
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
	public int getLig(){
		return _lig;
	}	
	public int getCol(){
		return _col;
	}
	public void setTaken(Boolean taken){
		_taken = taken;
	}
	
	public boolean getTaken(){
		return _taken;
	}
	
	private int getTirage() {
		int val;
		Random rn = new Random(); 
		 
		// Draws an index from 1 to length minus 1, then maps the pool character to a code, so 'A'
		// (65) becomes 1.
		val = rn.nextInt(_ref.length() - 1) + 1;
		return _ref.charAt(val) - 64;
	 }
}
