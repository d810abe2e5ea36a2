/*
 * Shows a word and its score, followed by an apostrophe, by inflating the word_abondance layout
 * into this view. The score is either passed in or worked out by getValeur, which sums an
 * ObjValeur value for each character of the word.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WordAbondance extends LinearLayout {
	Context _ctx;
	TextView _tw;
	TextView _tv;
	String _word;
	
	public WordAbondance(Context context, String word, int valeur) {
		super(context);
		_word = word;
		_ctx = context;
		Affiche(_word, valeur);
	}

	public WordAbondance(Context context, String word) {
		super(context);
		_word = word;
		_ctx = context;
		// _word must be set before this call, because getValeur reads it to work out the score.
		Affiche(_word, getValeur());
	}
	
	private void Affiche(String word, int valeur)
	{
		LayoutInflater li = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.word_abondance, this,true);
		_tw = (TextView) v.findViewById(R.id.tw);
		_tv = (TextView) v.findViewById(R.id.tv);
		_tw.setText(word);
		_tv.setText(valeur + "'");
	}
	
	public String getWord()
	{
		return _word;
	}
	public int getValeur()
	{
		int valeur = 0;
		for (int ii = 0; ii < _word.length(); ii++) {
			// Each character is scored on its own as a one-letter string, so "ab" gives the value
			// of "a" plus that of "b"; an empty word scores 0.
			ObjValeur ov = new ObjValeur(_word.substring(ii, ii+1));
			valeur = valeur + ov.getValeur();
		}
		return valeur;
	}
}
