/*
 * Referral form. Envoyer checks, in order, that the device is online, that an address is given and
 * matches the pattern, and that a name is given, showing a toast and stopping at the first
 * failure. On success it passes the address and the URL-encoded name to setParrainages, shows the
 * text that call returns and closes the screen.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActParrain extends Activity {

	ClsAppli _app;
	EditText _mail,_nom;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parrain);
    	_app=new ClsAppli(this); 
    	_mail=(EditText)findViewById(R.id.mail);
    	_nom=(EditText)findViewById(R.id.nom);
    }
    
    public void Finir(View v) {
    	finish();
    }

    public void Envoyer(View v) {
    	if (!_app.isOnline())
    	{
    		Toast.makeText(this,"Vous devez être connecté à internet",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	//> Adresse du filleul
    	String mail=_mail.getText().toString().trim();
    	// The name is encoded for the address.
    	String nom=Uri.encode(_nom.getText().toString().trim());
    	// An empty trimmed name still encodes to an empty string, so the name check below works on
    	// the encoded value.
    	if (mail.compareTo("")==0)
    	{
    		Toast.makeText(this,"Indiquez une adresse mail",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	//> valider le format de l'adresse
    	if (!verifMail(mail))
    	{
    		Toast.makeText(this,mail+" n'est pas une adresse valide",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	//> Nom du joueur
    	if (nom.compareTo("")==0)
    	{
    		Toast.makeText(this,"Indiquez votre nom",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	//> Envoyer les données
    	Toast.makeText(this,_app.setParrainages(mail,nom),Toast.LENGTH_SHORT).show();
    	//> Fermer l'activité
    	finish();
    }

    /**
     * The whole string must match: one or more allowed characters, an @, a domain of letters,
     * digits, dots or hyphens, and a final dot followed by at least two letters.
     */
    private Boolean verifMail(String mail) {
    	String exp="^[(a-zA-Z-0-9-\\_\\+\\.)]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$";
	    Pattern p = Pattern.compile(exp);
	    Matcher m=p.matcher(mail);
	    if (m.matches()) return true;
	    return false;
    }
    
}
