/*
 * A grid cell view that knows its row, its column and the letter it should hold. It starts with
 * empty text and shows whatever answer is set. A "_" letter makes it a black cell that keeps its
 * dark background through select and unselect and always counts as correct.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ObjLetter extends LinearLayout {
	
	private String _lettre,_result="";
	private int _lig,_col;
	private TextView _tx;
	private LinearLayout _fnd;
	
	public ObjLetter(Context ctx, String l,int x,int y){
		super(ctx);
		_lettre=l;_lig=x;_col=y;
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll=(LinearLayout)inflater.inflate(R.layout.object_letter, this, true);
        _tx=(TextView)ll.findViewById(R.id.txt);
        _fnd=(LinearLayout)ll.findViewById(R.id.fnd);
        // Black cells get the casen background, the others get the plain caseb one that
        // setUnselect also restores.
        if (_lettre.compareTo("_")==0) {
        	_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.casen));
        	}
        else {
        	_fnd.setBackgroundDrawable(getResources().getDrawable(R.drawable.caseb));
           }
        _tx.setText(_result);
	}
	
	public int getLigne(){
		return _lig;
	}
	
	public int getColonne(){
		return _col;
	}
	
	public String getLetter(){
		return _lettre;
	}
	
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
	
	/**
	 * The answer must match the letter exactly, so case and extra characters make it wrong.
	 */
	public Boolean getJuste(){
		return ((_lettre.compareTo("_")==0)||( _lettre.compareTo(_result)==0));
	}
	
}
