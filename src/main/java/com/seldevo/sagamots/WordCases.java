/*
 * Shows a word from the layout object_mot and tracks where it has been placed: a direction in _sns
 * plus a row and column. setSelect records a placement and marks the text bold and struck through,
 * and unSelect clears both. getDeja lets a caller check whether another word already holds a given
 * placement.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WordCases extends LinearLayout {

	private TextView _tx;
	private int _num;
	private String _mot = "";
	private int _lig = -1;
	private int _col = -1;
	/**
	 * 'N' means the word is not placed; getSelect treats any other value as placed, and unSelect
	 * sets 'N' again with -1 coordinates.
	 */
	private char _sns = 'N';
	
	public WordCases(Context context, String mot, int num) {
		super(context);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.object_mot, this,true);
		_tx = (TextView) v.findViewById(R.id.mot);
		_tx.setText(mot);
		_mot = mot;
		_num = num;
	}
	public int getNum()
	{
		return _num;
	}
	public String getMot()
	{
		return _mot;
	}
	public void setLig(int lig)
	{
		_lig = lig;
	}
	public int getLig()
	{
		return _lig;
	}
	public void setCol(int col)
	{
		_col = col;
	}
	public int getCol()
	{
		return _col;
	}
	public void setSns(char sns)
	{
		_sns = sns;
	}
	public char getSns()
	{
		return _sns;
	}
	public int getLength()
	{
		return _mot.length();
	}
	
	public void setSelect(char sns, int lig, int col)
	{
		setSns(sns);
		setLig(lig);
		setCol(col);
		_tx.getPaint().setFakeBoldText(true);
		_tx.getPaint().setStrikeThruText(true);
		// Changing the paint flags does not redraw the text by itself, so the view is invalidated
		// to show the new style.
		_tx.invalidate();
	}
	
	public void unSelect()
	{
		_sns = 'N';
		_col = -1;
		_lig = -1;
		_tx.getPaint().setFakeBoldText(false);
		_tx.getPaint().setStrikeThruText(false);
		_tx.invalidate();
	}
	/**
	 * Returns true only for a different word (another num) that is already placed with the same
	 * direction, row and column; the same word or an unplaced word always gives false.
	 */
	public Boolean getDeja(int num, char sns, int lig, int col)
	{
		if ( getSelect() == true && _num != num ) {
			// autre mot deja place : meme placement ?
			return _sns == sns && _lig == lig && _col == col;
		}
		// placement disponible pour ce mot
		return false;
	}
	public Boolean getSelect()
	{
		if ( _sns == 'N' ) {
			return false;
		} else {
			return true;
		}
	}
}
