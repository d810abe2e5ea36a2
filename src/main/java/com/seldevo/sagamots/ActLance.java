package com.seldevo.sagamots;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Launches the game activity on first resume. Coming back to this screen closes it, which returns
 * to home.
 */
public class ActLance extends Activity {

	String []_lst;
	int _level,_step;
	ClsAppli _app;
	ClsGame _jeu;
	TextView _text,_type;
	ImageView _launch;
	Boolean _first=true;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lance);
        _app=new ClsAppli(this);
        _jeu=new ClsGame(this);
    }
    
    private void Lancer() {
		startActivity(_jeu.getActivity());    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// fermer immédiatement au retour sur l'activité
    	// pour le retour sur Home à partir de Jeu gagnant
       	if (!_first) 
       		finish();
       	else
       		// Lancer le jeu à la création de l'activité
       		Lancer();
    	// Cleared after the first resume, so any later resume finishes the activity.
    	_first=false;
    }
    
}
