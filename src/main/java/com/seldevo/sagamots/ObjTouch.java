/*
 * A keyboard key view that shows one letter in the casenoire text colour, with a dark background
 * for "_" and a plain one otherwise; getLetter returns the letter it was built with.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ObjTouch extends LinearLayout  {
	
	String _letter;

	public ObjTouch(Context ctx, String x) {
		super(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll=(LinearLayout)inflater.inflate(R.layout.object_touch, this, true);
        TextView tx=(TextView)ll.findViewById(R.id.txt);
        _letter=x;
        tx.setText(_letter);
        tx.setTextColor(getResources().getColor(R.color.casenoire));
        // The background goes on the key view itself rather than on an inner layout, as the grid
        // cells do.
        if (x.compareTo("_")==0) {
        	this.setBackgroundDrawable(getResources().getDrawable(R.drawable.casen));
        }
        else {
        	this.setBackgroundDrawable(getResources().getDrawable(R.drawable.caseb));
        }
	}
	
	public String getLetter() {
		return _letter;
	}
}
