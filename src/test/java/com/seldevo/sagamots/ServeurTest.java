/*
 * Robolectric tests of the screens and calls that talk to the game server. Each test starts a
 * GameServer on a free local port and puts its address in the sagamots.server system property.
 * Appel acts as other players' apps by calling scripts directly, and Lu reads the server's record
 * of this player by reflection. AsyncTasks only run when fond.runAll() is called, so a test
 * decides when server calls happen and then drives the main looper to deliver their results.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import server.GameServer;

/** The screens and calls that talk to the game server, against the stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ServeurTest {
	/**
	 * The account added in Demarrer; the server keeps this player's record under this address.
	 */
	static final String MAIL = "a@x.fr";
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Paused looper mode: nothing posted to the main thread runs until idle or poll is called.
	 */
	final ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
	// The Ovh* AsyncTasks wait here until runAll() runs them.
	final PausedExecutorService fond = new PausedExecutorService();
	GameServer serveur;
	final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * Kept at construction so that Reseau(true) can restore the original network after going
	 * offline.
	 */
	final NetworkInfo reseau = cm.getActiveNetworkInfo();

	@Before
	public void Demarrer() throws Exception {
		// overrideExecutor applies to every AsyncTask and is set before any screen is built, so no
		// task slips past fond.
		ShadowPausedAsyncTask.overrideExecutor(fond);
		shadowOf(AccountManager.get(ctx)).addAccount(new Account(MAIL, "com.google"));
		Serveur(null);
	}

	@After
	public void Arreter() {
		// Stops the server and drops any AsyncTask still queued. It also points the property at
		// port 1, which no test opens, so nothing left over reaches a server.
		serveur.stop();
		fond.shutdownNow();
		System.setProperty("sagamots.server", "http://127.0.0.1:1");
	}

	void Serveur(String message) throws Exception {
		if (serveur != null) serveur.stop();
		// Port 0 lets the server pick a free port, and port() reports the one it got. message is
		// what home is expected to show; null gives the default.
		serveur = GameServer.start(0, message);
		System.setProperty("sagamots.server", "http://127.0.0.1:" + serveur.port());
	}

	/** What another player's app sends: one script, its answer without the marker. */
	String Appel(String script, String query) throws Exception {
		try (InputStream in = new URL(new ClsOvh().urlOVH(script) + "?" + query).openStream()) {
			// The answer is read as UTF-8, trimmed, and its first character dropped; an empty
			// answer would make substring(1) throw.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().substring(1);
		}
	}

	/** A field of what the stand-in keeps for this player (it has no script that reads it back). */
	Object Lu(String nom) throws Exception {
		// Reads the server's private _joueurs map, takes this player's record by mail, then one
		// named field of it; a missing field throws NoSuchFieldException.
		return Champ(((Map<?, ?>) Champ(serveur, "_joueurs")).get(MAIL), nom);
	}

	static Object Champ(Object o, String nom) throws Exception {
		Field f = o.getClass().getDeclaredField(nom);
		f.setAccessible(true);
		return f.get(o);
	}

	SharedPreferences Prefs() {return ctx.getSharedPreferences("SagaMots.Appli", Context.MODE_PRIVATE);}

	/**
	 * A null active network is what the app sees as offline.
	 */
	void Reseau(boolean on) {shadowOf(cm).setActiveNetworkInfo(on ? reseau : null);}

	static void Clic(Activity act, String texte) {
		ArrayList<View> v = new ArrayList<>();
		act.getWindow().getDecorView().findViewsWithText(v, texte, View.FIND_VIEWS_WITH_TEXT);
		v.get(0).performClick();
	}

	@Test
	public void accueilReprendLeNiveauLePseudoEtEnvoieTresorEtScores() throws Exception {
		// This player registered a pseudo and reached level 3 step 5 on another phone.
		Appel("A103", "email=" + MAIL + "&pseudo=Zoe");
		// Level 3, step 5 and the pseudo Zoe exist only on the server; the best of 250 for A011
		// exists only on the phone.
		Appel("A000", "email=" + MAIL + "&level=3&step=5");
		Prefs().edit().putInt("A011", 250).commit();
		Robolectric.buildActivity(ActHome.class).setup();
		// Runs the calls queued by home's start: pulling pseudo, level and step, and pushing the
		// token count and bests.
		fond.runAll();
		ClsAppli app = new ClsAppli(ctx);
		assertEquals("Zoe", app.getPseudo());
		assertEquals(3, app.getLevel());
		assertEquals(5, app.getStep());
		assertEquals(30, Lu("tresor"));
		// The server's answer lists the pseudo, level, step and pushed best, joined by semicolons.
		assertEquals("Zoe;3;5;250", Appel("A951", ""));
	}

	/** OvhTeam runs on the paused executor; ActTeam polls it on a java.util.Timer (100 ms, wall clock). */
	void Charge() {
		// After running the queued task, each round drains the main looper and then waits up to
		// 100 ms for a new message, which lets ActTeam's timer post. The ranking counts as loaded
		// once the progress dialog is gone; after 100 rounds, about 10 seconds, the test fails.
		fond.runAll();
		Dialog pgd = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 100; i++) {
			looper.idle();
			if (!pgd.isShowing()) return;
			looper.poll(100);
		}
		fail("classement non chargé");
	}

	static String Noms(TableLayout lst) {
		// Pseudos in row order, joined by single spaces; a pseudo that contains a space, like Zoé
		// Martin, keeps it.
		String s = "";
		for (int i = 0; i < lst.getChildCount(); i++)
			s += ((TextView) lst.getChildAt(i).findViewById(R.id.pseudo)).getText() + " ";
		return s.trim();
	}

	static int Couleur(TableLayout lst, int i) {
		return ((TextView) lst.getChildAt(i).findViewById(R.id.pseudo)).getCurrentTextColor();
	}

	void Cherche(ActTeam team, String texte) {
		team.findViewById(R.id.search).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.nom)).setText(texte);
		box.findViewById(R.id.ok).performClick();
	}

	@Test
	public void equipePseudoClassementEtRecherche() throws Exception {
		// Two other players: Leo at level 1, step 3 with a score of 500, and Cleo at level 4, step
		// 2 with a score of 100.
		Appel("A103", "email=b@x.fr&pseudo=Leo");
		Appel("A000", "email=b@x.fr&level=1&step=3");
		Appel("A010", "email=b@x.fr&score=500");
		Appel("A103", "email=c@x.fr&pseudo=Cleo");
		Appel("A000", "email=c@x.fr&level=4&step=2");
		Appel("A010", "email=c@x.fr&score=100");

		// A taken pseudo: the server's text, and the screen closes.
		ActTeam team = Robolectric.buildActivity(ActTeam.class).setup().get();
		Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.nom)).setText(" cleo ");
		box.findViewById(R.id.ok).performClick();
		assertEquals("Le pseudo cleo est déjà pris, choisissez-en un autre", ShadowToast.getTextOfLatestToast());
		assertTrue(team.isFinishing());

		team = Robolectric.buildActivity(ActTeam.class).setup().get();
		box = ShadowDialog.getLatestDialog();
		// An empty pseudo only shows a toast and leaves the dialog up for a second try.
		box.findViewById(R.id.ok).performClick();
		assertEquals("Veuillez renseigner le pseudo svp", ShadowToast.getTextOfLatestToast());
		((EditText) box.findViewById(R.id.nom)).setText("Zoé Martin");
		box.findViewById(R.id.ok).performClick();
		assertEquals("Bienvenue Zoé Martin, votre pseudo est enregistré", ShadowToast.getTextOfLatestToast());
		assertEquals("Zoé Martin", new ClsAppli(ctx).getPseudo());

		TableLayout lst = team.findViewById(R.id.liste);
		Charge();
		// Score order: Leo's 500, then Cleo's 100, then this player.
		assertEquals("Leo Cleo Zoé Martin", Noms(lst));
		// the player's own line is highlighted
		assertEquals(0xFFFFFFAA, ((ColorDrawable) lst.getChildAt(2).findViewById(R.id.pseudo).getBackground()).getColor());
		TextView swap = team.findViewById(R.id.swap);
		assertEquals("Classer\npar étape", swap.getText().toString());
		// Swapping reloads the ranking by level and step, with Cleo's 4 / 2 first, and flips the
		// label to the other order.
		swap.performClick();
		Charge();
		assertEquals("Cleo Leo Zoé Martin", Noms(lst));
		assertEquals("4 / 2", ((TextView) lst.getChildAt(0).findViewById(R.id.classem)).getText().toString());
		assertEquals("Classer\npar score", swap.getText().toString());

		// A one-letter search is refused. "EO" matches Leo and Cleo whatever the case: the first
		// match, Leo on row 1, turns red, and next moves the red to Cleo on row 0 and puts Leo
		// back to black.
		Cherche(team, "e");
		assertEquals("Saisir au moins 2 caractèrers", ShadowToast.getTextOfLatestToast());
		Cherche(team, "EO");
		assertEquals(0xFFFF0000, Couleur(lst, 1));
		team.findViewById(R.id.next).performClick();
		assertEquals(0xFFFF0000, Couleur(lst, 0));
		assertEquals(0xFF000000, Couleur(lst, 1));
		// Cancelling a search closes its dialog only.
		team.findViewById(R.id.search).performClick();
		box = ShadowDialog.getLatestDialog();
		box.findViewById(R.id.annul).performClick();
		assertFalse(box.isShowing());
		assertFalse(team.isFinishing());
	}

	@Test
	public void parrainageEnvoyePuisJetonsALAccueil() throws Exception {
		ActParrain parrain = Robolectric.buildActivity(ActParrain.class).setup().get();
		EditText mail = parrain.findViewById(R.id.mail), nom = parrain.findViewById(R.id.nom);
		// The checks run in a fixed order, and each failing one stops the send with its own toast:
		// network, mail given, mail valid, name given.
		Reseau(false);
		Clic(parrain, "Envoyer");
		assertEquals("Vous devez être connecté à internet", ShadowToast.getTextOfLatestToast());
		Reseau(true);
		Clic(parrain, "Envoyer");
		assertEquals("Indiquez une adresse mail", ShadowToast.getTextOfLatestToast());
		mail.setText("ami.fr");
		Clic(parrain, "Envoyer");
		assertEquals("ami.fr n'est pas une adresse valide", ShadowToast.getTextOfLatestToast());
		mail.setText("ami@y.fr");
		Clic(parrain, "Envoyer");
		assertEquals("Indiquez votre nom", ShadowToast.getTextOfLatestToast());
		nom.setText("Jean Dupont");
		Clic(parrain, "Envoyer");
		assertEquals("Merci Jean Dupont ! Vous recevrez un jeton dès que ami@y.fr aura rejoint le jeu",
				ShadowToast.getTextOfLatestToast());
		assertTrue(parrain.isFinishing());

		// A new home starts with 30 tokens. Once the friend's app registers, the next resume is
		// expected to add one token and say so.
		ActivityController<ActHome> home = Robolectric.buildActivity(ActHome.class).setup();
		TextView tresor = home.get().findViewById(R.id.tresor);
		assertEquals("30", tresor.getText().toString());
		// The friend's app reaches the server.
		Appel("A104", "email=ami@y.fr");
		home.pause().resume();
		assertEquals("31", tresor.getText().toString());
		assertEquals("Vous avez reçu un jeton suite à l'un de vos parrainages", ShadowToast.getTextOfLatestToast());
		// Two more friends sponsored through the script, both of whom join, give 2 tokens on the
		// next resume, with the plural message.
		for (String ami : new String[] {"bea@y.fr", "luc@y.fr"}) {
			Appel("A105", "email=" + MAIL + "&filleul=" + ami + "&nom=Jean");
			Appel("A104", "email=" + ami);
		}
		home.pause().resume();
		assertEquals("33", tresor.getText().toString());
		assertEquals("Vous avez reçu 2 jetons suite à vos parrainages", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accueilMontreLeMessageDuServeur() throws Exception {
		// "$;$": nothing to show.
		Robolectric.buildActivity(ActHome.class).setup();
		// The server's default message gives no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());

		// When offline, home is expected to show its own not-connected message, with only the
		// later button.
		Reseau(false);
		Robolectric.buildActivity(ActHome.class).setup();
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) box.findViewById(R.id.texte)).getText().toString().contains("Vous n'êtes pas connecté à internet"));
		assertEquals(View.GONE, box.findViewById(R.id.ok).getVisibility());
		box.findViewById(R.id.later).performClick();
		Reseau(true);

		// The message part is shown as text without its tags, and the PARRAIN part makes the ok
		// button open the sponsoring screen.
		Serveur("Tournoi du <b>week-end</b> !;PARRAIN");
		Activity home = Robolectric.buildActivity(ActHome.class).setup().get();
		box = ShadowDialog.getLatestDialog();
		assertEquals("Tournoi du week-end !", ((TextView) box.findViewById(R.id.texte)).getText().toString());
		box.findViewById(R.id.ok).performClick();
		assertFalse(box.isShowing());
		assertEquals(ActParrain.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accueilCoupeLaPubliciteApresUnAchat() throws Exception {
		Robolectric.buildActivity(ActHome.class).setup();
		fond.runAll();
		// A first run stores Publicite as true; after buying 15 tokens through salesTresor, the
		// next run is expected to store false. Each getBoolean default is the opposite of the
		// expected value, so each check passes only if the key was written.
		assertTrue(Prefs().getBoolean("Publicite", false));
		new ClsAppli(ctx).salesTresor(15);
		Robolectric.buildActivity(ActHome.class).setup();
		fond.runAll();
		assertFalse(Prefs().getBoolean("Publicite", true));
	}

	@Test
	public void meilleurScoreEnvoyeEtGarde() throws Exception {
		ClsAppli app = new ClsAppli(ctx);
		// A lower score after a higher one is not kept, either locally or on the server, where the
		// best for A012 sits at index 2 of the bests array.
		app.setBest("A012", 40);
		app.setBest("A012", 25);
		fond.runAll();
		assertEquals(40, app.getBest("A012"));
		assertEquals(40, ((int[]) Lu("bests"))[2]);
	}
}
