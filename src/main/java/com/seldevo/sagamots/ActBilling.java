/*
 * Sells token packs through IabHelper and counts down to a free token. Setup starts in onCreate.
 * Each pack button opens a purchase flow whose result returns through onActivityResult to the
 * helper. The purchase listener credits 15, 30 or 100 tokens in ClsAppli and then consumes the
 * purchase, and the consume listener reports the outcome. When the balance is below one, a Handler
 * ticks Decompte every second until the delay stored in ClsAppli runs out and one token is
 * granted; onPause and onDestroy remove the pending tick.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seldevo.sagamots.util.IabHelper;
import com.seldevo.sagamots.util.IabResult;
import com.seldevo.sagamots.util.Purchase;

public class ActBilling extends Activity
{
	IabHelper _helper; // Google Play helper object
	boolean _pack10 = false;
	ClsAppli _app;

	static final String _PACK1 = "jgu.pack.1";
	static final String _PACK2 = "jgu.pack.2";
	static final String _PACK9 = "jgu.pack.9";

	TextView _mess;
	TextView _tresor;
	String _payload = "";

    Button _p1;
    Button _p2;
    Button _p9;
    
	Button _fini;

	/**
	 * Main-thread handler for the one-second countdown ticks posted by Horloge.
	 */
	private final Handler _handler = new Handler(); // Chrono
	private final Runnable _runnable = new Runnable()
										{
											public void run()
											{
												Decompte();
											}
										};	

	static final int RC_REQUEST = 10001; // (arbitrary) request code
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {    	
    	super.onCreate(savedInstanceState);    	
    	setContentView(R.layout.activity_billing);
    	
    	_mess = (TextView)findViewById(R.id.mess);

    	_p1 = (Button)findViewById(R.id.p1);
    	_p1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Launch1();
			}
		});
    	_p2 = (Button)findViewById(R.id.p2);
    	_p2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Launch2();
			}
		});
    	_p9 = (Button)findViewById(R.id.p9);
    	_p9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Launch9();
			}
		});

		_fini = (Button) findViewById(R.id.parrain);
		_fini.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LaunchParrain();
			}
		});

		_tresor = (TextView) findViewById(R.id.tresor);

		_app = new ClsAppli(this);

    	_helper = new IabHelper(this, "YOUR_BASE64_PUBLIC_KEY");
    	_helper.enableDebugLogging(true); 

    	_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) 
            {
                // A failed setup only changes the message; the pack buttons stay active.
                if (!result.isSuccess()) {
                	_mess.setText("Aucune connexion internet");                    
                }                               
            }
        });    	
    } 
       
	@Override
	protected void onResume()
	{
		super.onResume();

		// A delay left in ClsAppli is kept, and only zero is replaced by 90 seconds before the
		// first tick.
		if (_app.getTresor() < 1)
		{
			if (_app.getDelais() == 0)
			{
				_app.setDelais(90);
			}
			Decompte();
		}
		else
		{
			affTresor();
		}
	}

	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// The helper is null after onDestroy, so late results are ignored.
    	if (_helper == null)
    	{
    		return;
    	}

    	// Results that do not belong to a purchase flow go to the default handling.
    	if (!_helper.handleActivityResult(requestCode, resultCode, data)) 
    	{
            super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
	        if ( _helper == null ) return;
	
	        if ( result.isFailure() ) return;

	        // Verify that the purchase is OK

	        if ( !verifyDeveloperPayload( purchase ) )
	        {
	    		_mess.setText("Pas ok");
	        	return;
	        }

	        // Each SKU both credits the balance and records the sale with salesTresor.
	        if ( purchase.getSku().equals( _PACK1 ) )
	        {
	        	_app.addTresor( 15 );
	        	_app.salesTresor( 15 );
	        }
	        
	        if ( purchase.getSku().equals( _PACK2 ) )
	        {
	        	_app.addTresor( 30 );
	        	_app.salesTresor( 30 );
	        }
	
	        if ( purchase.getSku().equals( _PACK9 ) )
	        {
	        	_app.addTresor( 100 );
	        	_app.salesTresor( 100 );
	        }	       

	        // Consuming lets the same pack be bought again; a thrown error is only printed, and
	        // the balance is still shown.
	        try
	        {
	            _helper.consumeAsync( purchase, mConsumeFinishedListener );
	        } 
	        catch ( Exception e )
	        {
	            e.printStackTrace();
	        }
	        
	        affTresor();

    	}
    };

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (_helper == null)
			{
				return;
			}

			if (result.isSuccess())
			{
				_mess.setText("Succes assuré");
			}
			else
			{
				_mess.setText( "Error while consuming: " + result );
			}
		}
	};	

    // Check the developer payload
    boolean verifyDeveloperPayload(Purchase p) 
    {
        // The payload from the purchase is shown in the message view before true is returned.
        String payload = p.getDeveloperPayload(); 
		_mess.setText(payload);
		return true;
    }
        
	private void Launch1()
	{
        // All three packs share the listener, the request code and the empty payload.
        _helper.launchPurchaseFlow(this, _PACK1, "inapp", RC_REQUEST, mPurchaseFinishedListener, _payload );
	}
	
	private void Launch2()
	{
        _helper.launchPurchaseFlow(this, _PACK2, "inapp", RC_REQUEST, mPurchaseFinishedListener, _payload );
	}

	private void Launch9()
	{
        _helper.launchPurchaseFlow(this, _PACK9, "inapp", RC_REQUEST, mPurchaseFinishedListener, _payload );
	}   

    @Override
    public void onDestroy()
    {
    	super.onDestroy();

        if (_helper != null)
		{
			_helper.dispose();
		}
		_helper = null;

		// Removing the pending tick stops Decompte from running after the screen is gone.
		Suspendre();
    }
    
	@Override
	public void onPause()
	{
		super.onPause();

		Suspendre();
	}

	// Suspendre
	private void Suspendre()
	{
		if ( _handler != null )
		{
			_handler.removeCallbacks( _runnable );
		}
	}
	
	private void affTresor()
	{
		int nb = _app.getTresor(); 
		// Zero or one token uses the singular label; larger balances use the plural with an extra
		// line break.
		if (nb < 2) _tresor.setText("Solde\n" + nb + " jeton");
		else _tresor.setText("Solde\n" + nb + "\njetons");
	}


	private void Horloge()
	{
		// The countdown stops once a token exists, because no next tick is posted.
		if ( _app.getTresor() > 0 ) return ;

		_handler.postDelayed(_runnable, 1000);

	} 
	
	// Compte à rebours partie
	private void Decompte()
	{			
		if ( _app.getTresor() > 0 )
		{
			affTresor();
			return;
		}
		
		// When the delay is used up, one token is granted and no further tick is scheduled.
		if ( _app.getDelais() < 1 )
		{
			_app.addTresor(1);
			affTresor();
			return;
		}

		_app.subDelais();

		// Example: a delay of 89 after subDelais gives min 1 and sec 29, so the label reads "Un
		// jeton dans 1mn 29s"; 60 shows "1mn " with no seconds.
		int min = (int)Math.floor( _app.getDelais() / 60 );
		String st = "Un jeton\n" + "dans" + "\n";

		// Minutes
		if ( min > 0 )
		{
			st = "Un jeton\n" + "dans" + "\n" + min + "mn ";
		}
		
		int sec = _app.getDelais() - min * 60;

		// Secondes
		if ( sec > 0 )
		{
			st = st + sec + "s";
		}

		_tresor.setText( st );

		Horloge();
	}

	private void LaunchParrain()
	{
		Intent i = new Intent(this, ActParrain.class);
		startActivity(i);		
	}
	
}
