/*
 * A letter tile built from a code between 1 and 26 that shows the letter and its point value.
 * settings maps the code through a fixed table whose values match ObjCalcul.getValue and resets
 * the background to l00, and afficher writes both texts. setLetter reruns both steps, and
 * setFactor lets a JetonAvalanche slot replace the background.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LetterAvalanche extends LinearLayout {

	Context _ctx;
	int _ncode = 0, _value = 0, _fact;
	String _letter;
	LinearLayout _ln;
	TextView _tx, _tv;

	public LetterAvalanche(Context ctx, int ncode, boolean action) {
		super(ctx);

		_ctx = ctx;
		_ncode = ncode;

		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.letter_avalanche, this, true);

		_ln = (LinearLayout) view.findViewById(R.id.fnd);
		_tx = (TextView) view.findViewById(R.id.tletter);
		_tv = (TextView) view.findViewById(R.id.tvalue);

		settings(ncode);
		afficher();
	}

	private void settings(int code) {
		// A code outside 1 to 26 falls to default and keeps the previous letter and value. On a
		// new tile that means a null letter and value 0.
		switch (code) {
			case 1:
				_value = 1;
				_letter = "A";
				break;
			case 2:
				_value = 3;
				_letter = "B";
				break;
			case 3:
				_value = 2;
				_letter = "C";
				break;
			case 4:
				_value = 2;
				_letter = "D";
				break;
			case 5:
				_value = 1;
				_letter = "E";
				break;
			case 6:
				_value = 4;
				_letter = "F";
				break;
			case 7:
				_value = 2;
				_letter = "G";
				break;
			case 8:
				_value = 4;
				_letter = "H";
				break;
			case 9:
				_value = 1;
				_letter = "I";
				break;
			case 10:
				_value = 7;
				_letter = "J";
				break;
			case 11:
				_value = 9;
				_letter = "K";
				break;
			case 12:
				_value = 1;
				_letter = "L";
				break;
			case 13:
				_value = 2;
				_letter = "M";
				break;
			case 14:
				_value = 1;
				_letter = "N";
				break;
			case 15:
				_value = 1;
				_letter = "O";
				break;
			case 16:
				_value = 3;
				_letter = "P";
				break;
			case 17:
				_value = 7;
				_letter = "Q";
				break;
			case 18:
				_value = 1;
				_letter = "R";
				break;
			case 19:
				_value = 1;
				_letter = "S";
				break;
			case 20:
				_value = 1;
				_letter = "T";
				break;
			case 21:
				_value = 1;
				_letter = "U";
				break;
			case 22:
				_value = 4;
				_letter = "V";
				break;
			case 23:
				_value = 9;
				_letter = "W";
				break;
			case 24:
				_value = 9;
				_letter = "X";
				break;
			case 25:
				_value = 9;
				_letter = "Y";
				break;
			case 26:
				_value = 9;
				_letter = "Z";
				break;
			default: break;
		}
		
		// Because this runs on every settings call, setLetter on a placed tile drops the slot
		// background until setFactor is called again.
		_ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.l00));
	}
	
	private void afficher() {
		_tx.setText(_letter);
		// The value is shown without the multiplier; JetonAvalanche applies the slot factor in its
		// own getValue.
		_tv.setText(_value + "");
	}

	public void setLetter(int code) {
		_ncode = code;
		
		settings(_ncode);
		afficher();
	}
	
	public String getLetter() {
		return _letter;
	}

	public int getCode() {
		return _ncode;
	}

	public int getValue() {
		return _value;
	}
	
	/**
	 * Only the look changes; getValue still returns the base value.
	 */
	public void setFactor(Drawable backg) {
		_ln.setBackgroundDrawable(backg);
	}
}
