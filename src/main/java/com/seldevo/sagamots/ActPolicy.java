/*
 * Entry screen that gates the game on accepting a policy. Before super.onCreate it hands the
 * application context to the wallet SDK and may start its POA flow. If the policy is already
 * accepted it opens home straight away. Otherwise it requests permissions and shows the policy in
 * a non-cancellable dialog. Refusing the policy, or not granting GET_ACCOUNTS, shows an apology
 * and finishes the activity.
 */
package com.seldevo.sagamots;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;

public class ActPolicy extends AppCompatActivity {

    private ClsAppli _app;
    private Dialog _box;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //>>>setApplicationContextSDK
        setApplicationContextSDK();

        //>>>launchPOA
        launchPOA();

        super.onCreate(savedInstanceState);
        _app=new ClsAppli(this);
        setContentView(R.layout.activity_policy);

        // An accepted policy skips the dialog entirely.
        if (_app.getPolicy())
            launchHome();
        else
            Policy();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When this screen comes back after the policy was accepted, it finishes instead of
        // staying open.
        if (_app.getPolicy())
            this.finish();
    }

    private void Policy() {
    	getPermissions();
        // message pour demander confirmation de lecture policy
        Dialog ch = new Dialog(this);
        // Kept so the permission callback can close the dialog when access is refused.
        _box = ch;
        ch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ch.setContentView(R.layout.box_policy);
        ch.setCancelable(false);
        WebView web=(WebView)ch.findViewById(R.id.policy);
        web.loadUrl("file:///android_asset/policy.html");
        // button OUI
        Button oui=(Button)ch.findViewById(R.id.oui);
        oui.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		// Acceptance is stored before home opens, so the next onCreate goes straight to
        		// home.
        		_app.setPolicy();
        		ch.cancel();
        		launchHome();
        }});
        // button NON
        Button non=(Button)ch.findViewById(R.id.non);
        non.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		ch.dismiss();
        		Sorry();
        		finish();
        }});
        // affiche la boîte
        ch.show();
    }

    private void launchHome() {
        Intent intent = new Intent(this, ActHome.class);
        this.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String []permissions, int []grantResults) {
        // Whatever the request code, only GET_ACCOUNTS is rechecked. If it is still missing, the
        // dialog closes, the apology shows and the activity ends. The other four permissions do
        // not affect this.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            if (_box != null) _box.dismiss();
            Sorry();
            finish();
        }
    }
    
    public void getPermissions() {
        // Runtime requests exist from Android 6.0 on, and earlier versions skip this. The request,
        // code 133, is sent only while GET_ACCOUNTS is missing, and it asks for all five
        // permissions together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.GET_ACCOUNTS) !=
                    PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.GET_ACCOUNTS
                        }, 133);
        }
    }

    public void Sorry() {
        Toast.makeText(this,"\nDésolé, sans ces autorisations nous ne pouvons initialiser le jeu...\n",Toast.LENGTH_LONG).show();
    }

    //SDK section
    public void launchPOA() {
        // util.startPOA runs only when WalletUtils reports an installed wallet.
        if (WalletUtils.hasWalletInstalled()) {
            util.startPOA(getApplication(), this);
        }
    }

    public void setApplicationContextSDK() {
        WalletUtils.setContext(getApplicationContext());
    }

}
