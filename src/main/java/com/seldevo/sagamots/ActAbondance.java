/*
 * Runs a timed word game: the letters of a hidden word are shuffled into tappable tokens, the
 * player spells words from them, and each accepted word adds its value to a countdown that starts
 * at 180 seconds. When the ad listener reports its end, a contract screen opens, and its end calls
 * init to pick a word and reset the round. A Handler runs Decompte once per second while _actif is
 * true. Valider checks each word against the list and the word base. Spelling the hidden word
 * banks the remaining time into _total, and the dialog that follows starts a new round. Running
 * out of time, repeating a word or using an unknown word ends the game through Finir, which shows
 * a success or failure dialog depending on _jeu.
 */
package com.seldevo.sagamots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Round state lives in fields shared by the click handlers and the timer: _actif gates both input
 * and the countdown, and _gagne stops the countdown between finding the hidden word and the next
 * round.
 */
public class ActAbondance extends Activity
{
    ClsAdMob _ads;

    ClsAppli _app;
    ClsAbondance _jeu;
    /**
     * Stack of token positions, newest at index 0, with one entry for each letter added to
     * _avance, so Descend can show the last used token again.
     */
    ArrayList<String> _avt;

    TextView _res, _cur;
    LinearLayout _mel, _lst, _win;
    TextView _cpt, _horloge;
    ImageView _joker, _up, _undo, _info, _ctr, _rule;
    TextView _jok;

    Bundle _bundle;

    String _melange;
    /**
     * Remaining seconds; 180 shows as 3:00. Each accepted word's value raises it, and each tick
     * lowers it by one.
     */
    int _duree = 180;
    String _avance = "", _result;
    /**
     * _total sums the seconds left each time the hidden word is found and is kept across rounds,
     * since init does not reset it.
     */
    int _total = 0, _words = 0;
    Boolean _actif = false, _gagne = false, _ok = false;

    private final Handler _handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        _avt = new ArrayList<String>();
        setContentView(R.layout.activity_abondance);

        _app = new ClsAppli(this);
        _jeu = new ClsAbondance(this, true);

        makeAds();

        _res = (TextView) findViewById(R.id.result);
        _cur = (TextView) findViewById(R.id.current);
        _mel = (LinearLayout) findViewById(R.id.melange);
        _lst = (LinearLayout) findViewById(R.id.liste);
        _win = (LinearLayout) findViewById(R.id.win);
        _cpt = (TextView) findViewById(R.id.cpt);
        _jok = (TextView) findViewById(R.id.jok);

        // Each of these calls finds its view and sets its click listener, so _undo, _up and _joker
        // exist before affActions first uses them.
        undo();
        valid();
        joker();
        btnInfo();
    }

    private void makeAds() {
        _ads = new ClsAdMob(this);
        // The first round starts only when the ad listener reports its end: the contract button is
        // wired then, and Lancer shows the contract screen.
        _ads.addadsListener(new adsListener() {
            @Override
            public void HandleEnd() {
                btnContrat();
                Lancer();
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        _actif = true;
        // Restarts the countdown with a tick one second later; onPause removed the pending tick,
        // so ticks do not pile up.
        Horloge();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Suspendre();
    }
    @Override
    public void onPause() {
        super.onPause();
        if(_actif) {
            _actif = false;
        }
        Suspendre();
    }
    private void Suspendre() {
        // Removes any pending tick so the countdown never runs while paused, after destruction or
        // twice over when a new round starts.
        if (_handler != null) {
            _handler.removeCallbacks(_runnable);
        }
    }
    /**
     * Starts a round: it picks a random word from the base into _result, shuffles it, clears the
     * typed letters, the word list and the joker letters, and resets the clock to 180 seconds.
     * _total and _win are kept.
     */
    public void init() { 
        _result = "";
        _avance = "";
        _gagne = false;

        _duree = 180;
        _actif = true;
        _lst.removeAllViews();
        ClsBase bse = new ClsBase(this, null);
        _result = bse.getRandom();
        bse.close();

        Melanger();
        _jok.setText("");
        affActions();
        affMelange();
    }
    private void Lancer() {
        new ObjContrat(this, _app).addEndListener(new ovhListener(){
            @Override
            public void HandleEnd()
            {
                init();
            }
        });
    }

    
// —————— Actions {
    private void btnInfo() {
        _info = (ImageView) findViewById(R.id.info);
        _info.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                LaunchRules();
            }
        });
    }
    private void LaunchRules() {
        _app.setHelp(7);
        startActivity(new Intent(this, ActRules.class));
    }
    private void btnContrat() {
        _ctr = (ImageView) findViewById(R.id.contrat);
        _ctr.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Lancer();
            }
        });
    }
    /**
     * Builds _melange by repeatedly removing a random character from a copy of _result, so each
     * letter is used exactly once. For example, with "CHAT", pos 2 takes "A" and leaves "CHT", and
     * this goes on until all four letters are placed.
     */
    private void Melanger() {
        StringBuffer chaine = new StringBuffer(_result);
        _melange = "";
        while(chaine.length() > 0) {   
            Random random = new Random();
            int pos = random.nextInt(chaine.length());     
            String lettre = chaine.substring(pos, pos + 1);
            _melange = _melange + lettre;
            chaine.deleteCharAt(pos);           
        }
    }
    /**
     * Rebuilds one visible token per letter; each child index equals the letter's position in
     * _melange, which is how Descend finds a token.
     */
    private void affMelange() {
        _mel.removeAllViews();
        int i;
        for (i = 0; i < _melange.length(); i++) {
            _mel.addView(Lettre(_melange.substring(i,i+1),i));
        }        
    }
    private JetonAbondance Lettre(String txt, int pos) {
        JetonAbondance lettre = new JetonAbondance(this, txt, pos);
        lettre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Monte(view);
            }
        });
        return lettre;
    }
    /**
     * Ignored once the round is over. The token's position goes to the front of _avt as its letter
     * joins _avance, which keeps the two in step.
     */
    private void Monte(View v) {
        if (!_actif) {
            return;
        }
        JetonAbondance lettre = (JetonAbondance)v;
        
        _avt.add(0, "" + lettre.getPos());
        _avance = _avance + lettre.getLetter();
        _cur.setText(_avance);

        // GONE takes the token out of the layout, while INVISIBLE keeps its space; the ninth
        // letter uses INVISIBLE. In both cases the token stays a child of _mel, so its index
        // remains valid for Descend.
        if (_avance.length() == 9) {
            lettre.setVisibility(View.INVISIBLE);
        }
        else {
            lettre.setVisibility(View.GONE);        
        }

        affActions();

    }
    private void affActions() {
        // Validation is offered from three letters on, undo from one letter, and the joker only
        // while time remains and a letter of the word is still hidden.
        if(_avance.length() > 2) {
            _up.setVisibility(View.VISIBLE);
        } else {
            _up.setVisibility(View.INVISIBLE);
        }
        if(_avance.length() > 0) {
            _undo.setVisibility(View.VISIBLE);
        } else {
            _undo.setVisibility(View.INVISIBLE);
        }
        if(_duree > 0 && _jok.getText().length() < _result.length()) {
            _joker.setVisibility(View.VISIBLE);
        } else {
            _joker.setVisibility(View.INVISIBLE);
        }
    }
    private void joker() {
        _joker = (ImageView) findViewById(R.id.joker);
        _joker.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Secours();
            }
        });
    }
    /**
     * With no token in the treasury, the purchase screen opens instead. Otherwise a
     * non-cancellable dialog shows the balance and offers the first or the next letter for one
     * token, and only the yes button spends it.
     */
    private void Secours() {
        if (_app.getTresor()<1) {
            Acheter();
            return;
        }
        final Dialog ch = new Dialog(this);
        ch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ch.setContentView(R.layout.secours_catamot);
        ch.setCancelable(false);

        TextView tresor = (TextView) ch.findViewById(R.id.tresor);
        tresor.setText(getResources().getString(
            R.string.tresor).replace(
                "$TRESOR",""+_app.getTresor()));

        TextView action = (TextView) ch.findViewById(R.id.action);
        if (_jok.getText().length() < 1) {
            action.setText("Acheter la première lettre\n1 jeton");
        }
        else {
            action.setText("Acheter la lettre suivante\n1 jeton");
        }

        Button btnok = (Button) ch.findViewById(R.id.oui);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jokers();
                ch.dismiss();
            }
        });
        Button btnnon = (Button) ch.findViewById(R.id.non);
        btnnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ch.dismiss();
            }
        });

        ch.show();        
    }
    private void Jokers() {
        _app.subTresor(1);
        // Reveals one more letter of _result: with "MA" shown, nb is 3 and the text becomes the
        // first three letters. affActions hides the joker once every letter shows, which keeps nb
        // within the word's length.
        int nb = _jok.getText().length() + 1;
        _jok.setText(_result.substring(0, nb));
        affActions();
    }
    private void valid() {
        _up = (ImageView) findViewById(R.id.up);
        _up.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Valider();
            }
        });
    }
    private void Valider() {
        if (!_actif) {
            return;
        }
        // Must run before _avance is cleared below, because the failure text is built from the
        // current _avance. A word it refuses ends the game, so nothing more is counted.
        Verifier();
        if (!_actif) {
            return;
        }

        // The accepted word goes to the top of the list, where Verifier finds it later to refuse a
        // repeat.
        WordAbondance mot = new WordAbondance(this, _avance);
        _lst.addView(mot, 0);

        // Spelling the hidden word stops input and calls Gagne, which sets _gagne so later ticks
        // do nothing.
        if (_avance.compareTo(_result) == 0) {
            _actif = false;
            Gagne();
            _duree = 0;
        }
        _duree = _duree + mot.getValeur();

        // Clearing the typed word and redrawing every token lets the next word use all letters
        // again.
        _avance = "";
        _cur.setText(_avance);
        affActions();
        affMelange();
    }    
    /**
     * Banks the seconds left into _total and saves the score through _jeu. The dialog's button
     * starts a new round: init resets _gagne and the clock, Suspendre drops any pending tick, and
     * Horloge posts a fresh one.
     */
    private void Gagne() {
        WordAbondance mot = new WordAbondance(this, _result, _duree);
        _win.addView(mot);

        _gagne = true;
        _total = _total + _duree;
        _jeu.setGagne();
        _jeu.setScore(_total);
        _res.setText("Total : " + _total);
        
        final Dialog ch = new Dialog(this);
        ch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ch.setContentView(R.layout.mess_abondance);
        ch.setCancelable(false);
        Button end = (Button) ch.findViewById(R.id.suiteok);

        TextView txt = (TextView) ch.findViewById(R.id.texte);
        String texte = (String)txt.getText();
        // Redraws the clock from _duree, since Decompte no longer does so once _gagne is set.
        affHorloge();
        txt.setText(texte.replace("$MOT", _result).replace("$VAL","" + _duree));

        end.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                init();
                Suspendre();
                Horloge();
                ch.dismiss();
            }
        });
        ch.show();
    }
    private void undo() {
        _undo = (ImageView) findViewById(R.id.undo);
        _undo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Descend(v);
            }
        });
    }
    /**
     * Refuses _avance if it matches a word already in the list (cause 2) or is not found in the
     * word base (cause 3). Each refusal calls Finir, which clears _actif so that Valider can see
     * the game has ended.
     */
    private void Verifier() {
        WordAbondance mot;
        for (int i = 0; i < _lst.getChildCount(); i++) {
            mot = (WordAbondance)_lst.getChildAt(i);
            if (_avance.compareTo(mot.getWord()) == 0){
                Finir(2);
            }
        }
        ClsBase bse = new ClsBase(this, null);
        Boolean trouve = bse.getWord(_avance);
        bse.close();
        if (!trouve) {
            Finir(3);
        }
    }
    private void Descend(View v) {
        if (!_actif) {
            return;
        }
        if (_avance.length() > 0) {
            _avance = _avance.substring(0, _avance.length() - 1);                
        }
        else {
            _avance = "";                
        }
        _cur.setText(_avance);

        // remettre la lettre concernée visible
        int pos = Integer.parseInt(_avt.get(0)); 
        _avt.remove(0);
        JetonAbondance la = (JetonAbondance) _mel.getChildAt(pos);
        la.setVisibility(View.VISIBLE);

        affActions();
    }
// —————— } Actions
// —————— Timer {
    private final Runnable _runnable = new Runnable() {
        public void run() {
            Decompte();
        }
    };

    /**
     * Runs once per second: it shows the time, takes off a second and schedules the next tick.
     * Horloge runs before the zero check, so at zero one more tick is still posted, and that tick
     * returns at once because _actif is then false. A found hidden word sets _gagne, which ends
     * the chain without posting.
     */
    private void Decompte() {
        if (!_actif || _gagne) {
            return;
        }

        affHorloge();

        if (_duree > 0) {
           _duree = _duree - 1;
        }

        Horloge();

        if (_duree > 0) {
            _actif = true;                
        }
        else {
            _actif = false;
            Finir(1);
        }
    }
    private void Horloge() {
        if (!_actif) {
            return;
        }
        _handler.postDelayed(_runnable, 1000);
    }
    /**
     * Formats _duree as minutes and two-digit seconds: 125 gives 2 and 5, shown as "2:05".
     * Negative values are clamped to 0 first.
     */
    private void affHorloge() {
        if (_duree < 0) {
            _duree = 0;
        }
        int minutes = (_duree / 60);
        int secondes = _duree - minutes * 60;
        if (secondes < 10) {
            _cpt.setText(minutes + ":0" + secondes);
        }
        else {
            _cpt.setText(minutes + ":" + secondes);
        }
    }
// —————— }
// —————— Bilan {
    private void Finir(int cause) {
        // Records _total as the best score under this game key; _jeu then decides which dialog
        // appears.
        _actif = false;
        _app.setBest("A012", _total);
        if (_jeu.Gagne()) {
            Succes(cause);
        }
        else {
            Echec(cause);
        }
    }

    /**
     * $CAUSE is replaced before $MOT, so the $MOT inside the cause 3 text also becomes the hidden
     * word. The gain is credited and the step advanced while the dialog is built, before the
     * player taps; the button then closes the activity.
     */
    private void Succes(int cause) {
        final Dialog ch = new Dialog(this);
        ch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ch.setContentView(R.layout.object_success);
        ch.setCancelable(false);
        TextView txt = (TextView) ch.findViewById(R.id.bravo);
        String texte = getResources().getString(R.string.bravo_abondance);

        texte = texte.replace("$CAUSE", causeErreur(cause)).replace(
                "$MOT", _result);

        TextView level = (TextView) ch.findViewById(R.id.level);
        level.setText(_app.getLevelLabel());
        txt.setText(texte.replace("$STEP",""+_app.getStep()));

        ClsGame game = new ClsGame(this);
        TextView gain = (TextView) ch.findViewById(R.id.gain);
        gain.setText(getResources().getString(
                R.string.gain).replace("$NB","" + game.getGain()));
        _app.addTresor(game.getGain());

        Button btnok = (Button) ch.findViewById(R.id.ok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ch.dismiss();
                finish();
            }
        });

        _app.setStep(_app.getStep() + 1);
        ch.show();
    }
    /**
     * Uses the same replacement order as Succes, leaves the treasury and step unchanged, and
     * closes the activity from the button.
     */
    private void Echec(int cause) {
        final Dialog ch = new Dialog(this);
        ch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ch.setContentView(R.layout.object_echec);
        ch.setCancelable(false);
        TextView txt = (TextView) ch.findViewById(R.id.sorry);

        TextView level = (TextView) ch.findViewById(R.id.level);
        level.setText(_app.getLevelLabel());

        txt.setText(getResources().getString(
                R.string.sorry_abondance).replace("$CAUSE",
                causeErreur(cause)).replace("$MOT", _result).replace(
                "$STEP", "" + _app.getStep()));

        Button btnok = (Button) ch.findViewById(R.id.ok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ch.dismiss();
                finish();
            }
        });
        ch.show();
    }
    /**
     * Causes 2 and 3 quote the current _avance, which Valider has not yet cleared when Verifier
     * refuses a word; any other code gives an empty string.
     */
    private String causeErreur(int cause) {
        String txterreur;
        switch(cause) {
        case 1:
            txterreur = "Le temps est écoulé";
            break;
        case 2:
            txterreur = _avance + " est déjà présent dans la liste";
            break;
        case 3:
            txterreur = _avance + " n'est pas répertorié. Le mot recherché était\n$MOT";
            break;
        default:
            txterreur = "";
        }
        return txterreur;
    }
    /**
     * Opens the purchase activity, with setPackage limiting the intent to a single app package.
     */
    private void Acheter() {
        Intent intent = new Intent(this, ActBilling.class);
        intent.setPackage("com.appcoins.wallet");
        startActivity(intent);
    }
// —————— }
}
