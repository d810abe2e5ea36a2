/*
 * A board slot holding an optional letter tile and a score multiplier. The constructor shows an
 * "xN" label for factors 2 and 3 and picks the slot background from the factor. setLetter swaps
 * the label for a LetterAvalanche tile and gives it that background; undoLetter removes the tile
 * and brings the label back.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JetonAvalanche extends LinearLayout {

	Context _ctx;
	int _fact = 0;
	LetterAvalanche _letter = null;
	Drawable _backg;
	LinearLayout _ln;
	TextView _tv;
	
	public JetonAvalanche(Context ctx, int fact) {
		super(ctx);
		_ctx = ctx;
		_fact = fact;
		
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.jeton_avalanche, this, true);
		
		_ln = (LinearLayout) view.findViewById(R.id.fnd);
		_tv = (TextView) view.findViewById(R.id.tfact);
		
		facteur();
		settings();
	}
		
	private void settings() {
		switch (_fact) {
			case 1:
				_backg = getResources().getDrawable(R.drawable.l00);
				break;
			case 2:
				_backg = getResources().getDrawable(R.drawable.l02);
				break;
			case 3:
				_backg = getResources().getDrawable(R.drawable.l03);
				break;
			default:
				_backg = getResources().getDrawable(R.drawable.l00);
				break;
		}
		
		_ln.setBackgroundDrawable(_backg);
	}
	
	private void facteur() {
		if (_fact == 2 || _fact == 3)
		{
			//affiche facteur si place vide
			if (_ln.getChildCount() == 0) _ln.addView(_tv);
			_tv.setText("x" + _fact);
		}
	}
	
	public int getFacteur() {
		return _fact;
	}
	
	public void setLetter(LetterAvalanche letter) {
		_letter = letter;
		// The tile takes the slot's background, so a letter on an x3 slot shows that slot's look.
		_letter.setFactor(_backg);
		_ln.removeAllViews();
		_ln.addView(_letter);
	}
	
	public void undoLetter() {
		_ln.removeAllViews();
		facteur();
		_letter = null;
	}
	
	public String getLetter() {
		// A letter must be set first, since _letter is dereferenced without a check.
		return _letter.getLetter();
	}
	
	/**
	 * Example: a letter worth 4 on a factor-3 slot gives 12, and an empty slot gives 0.
	 */
	public int getValue() {
		if (_letter == null) return 0;
		else return _letter.getValue() * _fact;
	}
	
	public int getCode() {
		return _letter.getCode();
	}
}
