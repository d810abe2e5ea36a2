/*
 * Shows a loading layout while ClsBase is built on a worker thread, then starts ActHome from that
 * thread.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActBase extends Activity
{	
	ClsAppli _app;	
	ClsBase _db;
	
	Context _ctx;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{		
		super.onCreate( savedInstanceState );

		_ctx = this;
		
		setFinishOnTouchOutside(false);
		setContentView( R.layout.activity_base );

        _app = new ClsAppli(this); 

		launch();
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		// Coming back here from a later screen closes this screen, and back is ignored while
		// loading.
		finish();
	}
	
	@Override
	public void onBackPressed() {}	
	
	private void launch()
	{
		new Thread(new Runnable() {
			public void run(){
				
				_db = new ClsBase(_ctx,null);

				Intent i = new Intent(_ctx, ActHome.class);			
				startActivity(i);				
			}
		}).start();
	}	

}
