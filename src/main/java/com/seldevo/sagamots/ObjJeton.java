/*
 * A letter tile view that shows its letter and point value, and can take a player's answer that
 * replaces the letter on screen. A tile built with "_" acts as a black square: select and unselect
 * leave its background alone, and it always counts as correct.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ObjJeton extends LinearLayout {
	
	private String _lettre,_result="";
	private TextView _tx,_nb;
	private LinearLayout _fnd;
	
	public ObjJeton(Context ctx, String l){
		super(ctx);
		_lettre=l;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll=(LinearLayout)inflater.inflate(R.layout.object_jeton, this, true);
        _tx=(TextView)ll.findViewById(R.id.txt);
        _nb=(TextView)ll.findViewById(R.id.nbr);
        _fnd=(LinearLayout)ll.findViewById(R.id.fnd);
        _tx.setText(_lettre);
        _nb.setText(getValue()+"");
	}
	
	public int getValue() {
		return getValeur(_lettre);
	}
	
	/**
	 * Scores by the first character only, so "QU" gives 7 like "Q", while letters not listed, "_"
	 * and lowercase all give 0; the string must not be empty, since charAt(0) is read first.
	 */
	public final static int getValeur(String l) {
		char c=l.charAt(0);
		int x;
		switch(c) {
		case 'B': case 'P': x=3; break;
		case 'C': case 'D': case 'G': case 'M': x=2; break;  
		case 'F': case 'H': case 'V': x=4; break;
		case 'J': case 'Q': x=7; break;
		case 'K': case 'W': case 'X': case 'Y': case 'Z': x=9; break;  
		case 'A': case 'E': case 'I': case 'L': case 'N': case 'O': case 'R': case 'S': case 'T': case 'U': x=1; break;
		default: x=0;
	}
		return x;
	}
	
	public String getLetter(){
		return _lettre;
	}
	
	/**
	 * The answer replaces the displayed text, so the tile's own letter is no longer visible once
	 * this is called.
	 */
	public void setResult(String l){
		_result=l;
		_tx.setText(_result);
	}
	
	public String getResult(){
		return _result;
	}
	
	public Boolean getNoire(){
		return (_lettre.compareTo("_")==0);
	}
	
	public void setSelect(){
		if (!getNoire())_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.casec));
	}

	public void setUnselect(){
		
		if (!getNoire()) _fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.caseb));
	}
	
	public Boolean getJuste(){
		return ((_lettre.compareTo("_")==0)||( _lettre.compareTo(_result)==0));
	}
	
}
