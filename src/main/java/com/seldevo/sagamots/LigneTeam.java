/*
 * One row of a ranking table showing rank, player name, placing out of participants and score. The
 * constructor fills the cells and colours the background. search matches the name, and setSelect
 * and setUnSelect switch the text colour between red and black.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LigneTeam extends LinearLayout {
	private Context _ctx;
	private TextView _trang, _tpseudo, _tclassem, _tscore;
	
	public LigneTeam(Context ctx, ClsAppli app, int rang, String pseudo, 
			int classem, int pres, int score) {
		super(ctx);
		
		_ctx = ctx;
		
		LayoutInflater inflater = (LayoutInflater) _ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ligne_team, this, true);
		_trang = (TextView) view.findViewById(R.id.rang);
		_tpseudo = (TextView) view.findViewById(R.id.pseudo);
		_tclassem= (TextView) view.findViewById(R.id.classem);
		_tscore = (TextView) view.findViewById(R.id.score);
		
		_trang.setText(rang + "");
		_tpseudo.setText(pseudo);
		// Placing and participant count share one cell, so 3 and 12 show as "3 / 12".
		_tclassem.setText(classem + " / " + pres);
		_tscore.setText(score + "");
		
		// The current player's row, matched by exact name, is highlighted pale yellow. Other rows
		// get grey on odd ranks, which gives alternating stripes.
		if (pseudo.compareTo(app.getPseudo()) == 0)
		{
			_trang.setBackgroundColor(0xFFFFFFAA);
			_tpseudo.setBackgroundColor(0xFFFFFFAA);
			_tclassem.setBackgroundColor(0xFFFFFFAA);
			_tscore.setBackgroundColor(0xFFFFFFAA);
		}
		else if (rang % 2 == 1)
		{
			_trang.setBackgroundColor(0xFFDDDDDD);
			_tpseudo.setBackgroundColor(0xFFDDDDDD);
			_tclassem.setBackgroundColor(0xFFDDDDDD);
			_tscore.setBackgroundColor(0xFFDDDDDD);
		}
	}
	
	public Boolean search(String txt) {
		// The match is a case-insensitive substring test, so an empty search text matches every
		// row.
		return _tpseudo.getText().toString().toUpperCase().contains(txt.toUpperCase());
	}
	
	public void setSelect() {
		_trang.setTextColor(Color.RED);
		_tpseudo.setTextColor(Color.RED);
		_tclassem.setTextColor(Color.RED);
		_tscore.setTextColor(Color.RED);
	}
	
	public void setUnSelect() {
		_trang.setTextColor(Color.BLACK);
		_tpseudo.setTextColor(Color.BLACK);
		_tclassem.setTextColor(Color.BLACK);
		_tscore.setTextColor(Color.BLACK);
	}
}
