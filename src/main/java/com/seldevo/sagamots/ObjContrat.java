/*
 * Shows a modal dialog with the level label, the step with its genre, and the score target from
 * ClsGame.getMScore, then tells a listener when the player taps OK. The dialog is shown inside the
 * constructor, so addEndListener must be called right after construction, before the tap reaches
 * HandleEnd.
 */
package com.seldevo.sagamots;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ObjContrat {
	private Context _ctx;
	public ovhListener _listener;
	
	public ObjContrat(Context ctx,ClsAppli app){
		_ctx=ctx;
		ClsGame game=new ClsGame(_ctx);
		final Dialog d=new Dialog(ctx);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.object_contrat);
        // The back key cannot close it, so closing goes through the OK handler and its HandleEnd
        // call.
        d.setCancelable(false);
        final TextView contrat=(TextView)d.findViewById(R.id.contrat);
        final TextView level=(TextView)d.findViewById(R.id.level);
        final TextView step=(TextView)d.findViewById(R.id.step);
        level.setText(app.getLevelLabel());
        String stepText=step.getText()+"",contratText="";
        // The $STEP placeholder in the layout text becomes, for step 4, "4 : " followed by the
        // genre label.
        stepText=stepText.replace("$STEP",app.getStep()+" : "+game.getLibGenre());
        step.setText(stepText);
        contratText=_ctx.getResources().getString(R.string.contrat);
        contratText=contratText.replace("$CONTRAT", "" + game.getMScore());
        contrat.setText(contratText);
        final Button btok=(Button)d.findViewById(R.id.ok);
        btok.setOnClickListener(new View.OnClickListener() {
   			@Override
   			public void onClick(View arg0) {
   				_listener.HandleEnd();
   				d.dismiss();
   			}
   		});
        d.show();	 
	}
		
    public void addEndListener(ovhListener listener) {
        this._listener = listener;
	}

}
