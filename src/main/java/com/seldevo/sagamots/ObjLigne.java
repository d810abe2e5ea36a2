/*
 * A row container that holds letter views after one leading child from its layout, and reports
 * when every letter in the row is taken.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ObjLigne  extends LinearLayout  {		
	LinearLayout _ln;

	public ObjLigne(Context ctx) {
		super(ctx);
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _ln=(LinearLayout)inflater.inflate(R.layout.object_ligne, this, true);
	}
	
	public void setLetter(ObjAmalgame let){
		_ln.addView(let);
	}
	
	public ObjAmalgame getLetter(int x) {
		/*le premier enfant n'est pas une lettre, ce qui explique le +1 suivant */
		return (ObjAmalgame)_ln.getChildAt(x+1);
	}
	
	public Boolean getComplete(){
	Boolean complete=true;	
	// Starts at 1 to skip the leading child, so a row with no letters added yet counts as
	// complete.
	for (int x=1;x<_ln.getChildCount();x++) {
		ObjAmalgame a=(ObjAmalgame)_ln.getChildAt(x);
		if (!a.getTaken()) complete=false;
	}
	return complete;
	}
	
}
