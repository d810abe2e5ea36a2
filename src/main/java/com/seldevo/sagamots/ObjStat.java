/*
 * A statistics panel for one application number. It shows that application's name, its icon and
 * three best values read from ClsAppli under keys built from a letter, "0" and the number.
 */
package com.seldevo.sagamots;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public  class ObjStat extends LinearLayout {
	int _appli,_nbj,_best,_score,_clasm;
	Context _ctx;
	ClsAppli _app;
	LinearLayout _ln;
	TextView _nm,_p1,_c1,_m1;
	ImageView _ic;
	String _name;
	
	public ObjStat(Context ctx,int appli) {
		super(ctx);
		_ctx=ctx;
		_app=new ClsAppli(_ctx);
		_appli=appli;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _ln=(LinearLayout)inflater.inflate(R.layout.pave_stat, this, true);
        _nm=(TextView)_ln.findViewById(R.id.name);_ic=(ImageView)_ln.findViewById(R.id.ic);
        _p1=(TextView)_ln.findViewById(R.id.p1);_c1=(TextView)_ln.findViewById(R.id.c1);_m1=(TextView)_ln.findViewById(R.id.m1);
        _nm.setText(_app.getNameApp(appli));
        _ic.setImageDrawable(_app.getIcone(appli));
        // For appli 3 the keys are A03, M03 and C03, and the C value is shown over the BNBR value,
        // as in "12/40".
        _name="A0"+appli;
		_p1.setText("" + _app.getBest(_name));
		_name="M0"+appli;
		_m1.setText("" + _app.getBest(_name));
		_name="C0"+appli;
		_c1.setText(""+ _app.getBest(_name)+"/"+ _app.getBest("BNBR"));
	}


}
