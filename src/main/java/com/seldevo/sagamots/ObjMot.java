/*
 * Shows a single word in a view and keeps it so that callers can read it back through getMot.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ObjMot extends LinearLayout {
	
	private String _mot="";
	private TextView _tx;
	
	public ObjMot(Context ctx, String l){
		super(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout ll=(LinearLayout)inflater.inflate(R.layout.object_mot, this, true);
        _tx=(TextView)ll.findViewById(R.id.mot);
        _tx.setText(l);
        // The word is stored once here, so later changes to the view's text do not change what
        // getMot returns.
        _mot=l;
	}
	
	public String getMot(){
		return _mot;
	}
}
