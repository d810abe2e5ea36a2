/*
 * Home screen that refreshes the player's state each time it comes to the front. onCreate loads
 * ClsAppli, seeds the treasure once, and starts the background fetches and the message object. It
 * then wires the treasure, play, logo and help buttons, which fills the view fields that onResume
 * reads. onResume updates treasure, score, referral rewards, level and background. It also chooses
 * between normal play and an update prompt from the current game's genre.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActHome extends Activity {

	ClsAppli _app;
	ClsBase _db;
	RelativeLayout _home;
	ImageView _rules,_logo,_play;
	TextView _tresor,_step,_tx;
	int _fond;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
		// l'appli
		_app=new ClsAppli(this);
        // Initialiser le trésor
        if (_app.getTresor()==-99999)
        	_app.setTresor(30);
		// speudo joueur
        if (_app.getPseudo().compareTo("")==0 )
           new OvhPseudo(this).execute(); 
		// message du site et publicité
		new ObjMessage(this);
		new OvhPub(this).execute();
        // l'accueil
        _home=(RelativeLayout)findViewById(R.id.home);
        // le tableau
		_tx=(TextView)findViewById(R.id.level);
        _step=(TextView)findViewById(R.id.step);
        // la base
        _db=new ClsBase(this,null);
        // les boutons
        btnTresor();
        btnPlay();
        btnLogo();
        btnRules();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }

    /**
     * Runs on every return to this screen, so values changed by a game or a purchase show up
     * without recreating the activity.
     */
    @Override
    public void onResume() {
    	super.onResume();
        // contacter le site
    	new OvhSite(this).execute();
    	// maj le trésor
    	_app.updateTresor();
    	// maj le score
    	_app.updateScore();
    	// alimente le trésor si le joueur a fait des parrainages
        int pr=_app.getParrainages();
        // Only a positive referral count produces a message: singular wording for one token, the
        // count for more.
        if (pr>0)
        {
        	if (pr==1)
        		_app.Message("Vous avez reçu un jeton suite à l'un de vos parrainages");
        	else
        		_app.Message("Vous avez reçu "+pr+" jetons suite à vos parrainages");
        }
        // Le trésor
        _tresor.setText(_app.getTresor()+"");
        // Le niveau
		ClsGame game=new ClsGame(this);
	    _tx.setText(_app.getLevelLabel());
        // Les boutons
        if (game.getGenre()==99999)
        { 
        	// demande de maj appli
        	showUpdateDialog();
            _play.setVisibility(View.INVISIBLE);
            _logo.setVisibility(View.VISIBLE);
        }
        else
        {   // jeu normal
	        _play.setVisibility(View.VISIBLE);
	        _logo.setVisibility(View.INVISIBLE);
        }
        // le fond
        Fond();
    }

	/**
	 * Non-cancellable, so it closes only through OK, or through the store image, which also opens
	 * the app's store page.
	 */
	private void showUpdateDialog() {
    	//> message demande maj appli
	    Dialog ch = new Dialog(this);
	    ch.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    ch.setContentView(R.layout.object_change);
	    ch.setCancelable(false);
		TextView tx=(TextView)ch.findViewById(R.id.bravo);
				tx.setText(_app.getLevelLabel());
	    // button ok message newapi
	    Button bt=(Button)ch.findViewById(R.id.ok);
	    bt.setOnClickListener(new OnClickListener() {public void onClick(View v){
	    	ch.dismiss();
	    }});
	    ImageView btn=(ImageView)ch.findViewById(R.id.store);
	    btn.setOnClickListener(new OnClickListener() {public void onClick(View v){
	    	ch.dismiss();
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse("market://details?id=com.seldevo.sagamots"));
    		startActivity(intent);
	    }});
	    // afficher message newapi
	    ch.show();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }
    
    private void btnTresor() {
        _tresor=(TextView)findViewById(R.id.tresor);
        _tresor.setOnClickListener(new OnClickListener() {
            public void onClick(View  v) { 
            	LaunchBilling();
            }
        });
    }
    
    private void btnPlay() {
        _play=(ImageView)findViewById(R.id.play);
        _play.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        		LaunchPlay();
            }
        }); 
    }
 
    private void LaunchBilling() {
    	Intent in=new Intent(this,ActBilling.class);
        in.setPackage("com.appcoins.wallet");
        startActivity(in);    	
   }

	/**
	 * ClsGame supplies the intent, so the screen started depends on the current game.
	 */
	private void LaunchPlay() {
		ClsGame game=new ClsGame(this);
		// invoquer l'activité suivante
		startActivity(game.getActivity());
     }

	private void btnLogo() {
        _logo=(ImageView)findViewById(R.id.logo);
        _logo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        		Intent intent = new Intent(Intent.ACTION_VIEW);
        		intent.setData(Uri.parse("market://details?id=com.seldevo.sagamots"));
        		startActivity(intent);
           }
        });
 	}

	/**
	 * Public with a single View argument, the signature Android needs for a method named in a
	 * layout's onClick attribute. LaunchTeam and policy share this form.
	 */
	public void LaunchStats(View v) {
		Intent intent = new Intent(this, ActStatistics.class);
	    this.startActivity(intent);
	}

	private void btnRules() {
       _rules=(ImageView)findViewById(R.id.help);
        _rules.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
        		LaunchRules();
            }
        });
    }
    
    public void LaunchTeam(View v) {
		Intent intent = new Intent(this, ActTeam.class);
	    this.startActivity(intent);
	}

    private void LaunchRules() {
		// Home passes help 0, whereas the game screens pass their game's genre.
		_app.setHelp(0);
		Intent intent = new Intent(this, ActRules.class);
	    this.startActivity(intent);
	}

    /**
     * Uses the drawable named "b" plus step minus one, with 13 lowered to 12: step 5 gives b4,
     * step 14 gives b12, step 1 gives b0. The step label replaces $STEP with the current step.
     */
    private void Fond() {
    	// affiche image accueil
    	_fond=_app.getStep()-1;
	  	if (_fond==13) _fond--;
	  	String stfd="b"+_fond;
	  	int idfd=getResources().getIdentifier(stfd,"drawable",getPackageName());
	  	_home.setBackgroundDrawable(this.getResources().getDrawable(idfd));
	    String texte=getResources().getString(R.string.step);
	    _step.setText(texte.replace("$STEP", _app.getStep()+""));
	}

    public void policy (View v) {
    	Uri uri = Uri.parse("https://jeux-mots.example/policy");
    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	startActivity(intent);
    }
    
}
