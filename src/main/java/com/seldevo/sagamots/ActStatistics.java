/*
 * Statistics screen: it starts an interstitial-ad sequence with its progress dialog, refreshes the
 * score, then fills two layouts with ObjStat views built from fixed codes, 10 to 14 in the list
 * and 99 in the total area.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

public class ActStatistics extends Activity {
	ClsAppli _app;
	LinearLayout _ls;
	LinearLayout _tt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics);
		// The instance is not kept; its constructor shows the dialog and its ad callbacks run on
		// their own.
		new ClsAdMob(this);
		_app = new ClsAppli(this);
		
		// Called before any ObjStat is created below.
		_app.updateScore();
		
		_ls =  (LinearLayout) findViewById(R.id.lst);
		_ls.addView(new ObjStat(this,10));
		_ls.addView(new ObjStat(this,11));
		_ls.addView(new ObjStat(this,12));
		_ls.addView(new ObjStat(this,13));
		_ls.addView(new ObjStat(this,14));
		
		_tt =  (LinearLayout) findViewById(R.id.tt);
		_tt.addView(new ObjStat(this,99));
	}
}
