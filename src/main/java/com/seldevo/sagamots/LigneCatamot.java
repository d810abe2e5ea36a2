/*
 * A row container of JetonCatamot tiles, appended in order and fetched back by column index.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class LigneCatamot extends LinearLayout {
	private Context _ctx;
	LinearLayout _ln;
	String _letter="";
	
	public LigneCatamot(Context ctx) {
		super(ctx);
		_ctx = ctx;
		
		LayoutInflater inflater = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ligne_catamot, this, true);
		_ln = (LinearLayout) view.findViewById(R.id.ligne);

	}

	public void add(JetonCatamot jetonCatamot){
		_ln.addView(jetonCatamot);		
	}
	public JetonCatamot getLetter(int col){
		// The column is the insertion position, and an index with no child gives null from
		// getChildAt.
		return (JetonCatamot) _ln.getChildAt(col);		
	}		
	 
}
