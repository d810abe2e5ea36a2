/*
 * Fills the launch screen with the game's genre and type on one line and its explanation text
 * below, both read from a ClsGame built on this activity.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LanceActivity extends Activity {
	int _step, _level;
	ClsAppli _app;
	ClsGame _jeu;
	TextView _type,_text;
	String[] _lst;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lance);
		_type = (TextView) findViewById(R.id.type);
		_text = (TextView) findViewById(R.id.expli);
		
		_app = new ClsAppli(this);
		_jeu = new ClsGame(this);
		
		_type.setText(_jeu.getGenre() + " " + _jeu.getType());
		_text.setText(_jeu.getText());
	}
}
