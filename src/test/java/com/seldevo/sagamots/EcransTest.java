/*
 * Robolectric tests of the secondary screens. The rules screen is built once for each help index
 * from 0 to 9 and checked against parallel arrays for title, logo, store link and help page.
 * Statistics are read only after the ad wait has ended. The word base builder is polled until it
 * opens home, and the game launcher is driven through a return to the front.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** ActRules, ActStatistics and the launch screens ActBase, ActLance and LanceActivity. */
@RunWith(RobolectricTestRunner.class)
public class EcransTest {

	/**
	 * JUnit creates one test instance per test method, so each test gets its own ClsAppli object.
	 */
	ClsAppli _app = new ClsAppli(RuntimeEnvironment.getApplication());

	@Test
	public void rulesShowTitleLogoStoreLinkAndHelpPageOfEachGenre() throws Exception {
		String[] titres = {"Aide générale", "Mots Croisés", "Anagrammes", "Cascade", "Amalgame", "Catamot", "Mots Casés", "Abondance", "Alliage", "Avalanche"};
		String[] pages = {"general", "croises", "anagramme", "cascade", "amalgame", "catamot", "cases", "abondance", "alliage", "avalanche"};
		// A 0 entry means the screen is expected to fall back to btn_logo. Likewise, an empty
		// store name means a search link instead of a details link.
		int[] logos = {0, 0, 0, R.drawable.cascade, R.drawable.amalgame, 0, 0, R.drawable.abondance, R.drawable.alliage, R.drawable.avalanche};
		String[] stores = {"", "", "", "Cascade", "AmalGame", "", "", "Abondance", "Alliage", "Avalanche"};
		for (int g = 0; g <= 9; g++) {
			_app.setHelp(g);
			ActRules r = Robolectric.buildActivity(ActRules.class).setup().get();
			assertEquals(titres[g], ActHomeTest.texte(r, R.id.titre));
			ImageView logo = (ImageView) r.findViewById(R.id.logo);
			assertEquals(logos[g] == 0 ? R.drawable.btn_logo : logos[g], shadowOf(logo.getDrawable()).getCreatedFromResId());
			logo.performClick();
			assertEquals(stores[g].isEmpty() ? "market://search?q=studiomots" : "market://details?id=com.studiomots." + stores[g],
					shadowOf(r).getNextStartedActivity().getDataString());
			String url = shadowOf((WebView) r.findViewById(R.id.wv)).getLastLoadedUrl();
			assertEquals("file:///android_asset/help/" + pages[g] + ".html", url);
			// substring(22) drops the 22-character asset URL prefix, leaving help/<page>.html.
			// open throws IOException if that asset doesn't exist.
			r.getAssets().open(url.substring(22)).close();
			r.findViewById(R.id.ok).performClick();
			assertTrue(r.isFinishing());
		}
	}

	@Test
	public void statisticsListTheFiveGamesAndTheTotalAfterTheAd() {
		String[] jeux = {"A010", "A011", "A012", "A013", "A014"};
		// Bests of 10, 20, 30, 40 and 50, so the total line must read 150.
		for (int i = 0; i < 5; i++) _app.setBest(jeux[i], 10 * (i + 1));
		ActStatistics st = Robolectric.buildActivity(ActStatistics.class).setup().get();
		Dialog pub = ShadowDialog.getLatestDialog();
		assertTrue(pub instanceof ProgressDialog);
		// The interstitial's loadAd posts its failure on the main looper. Idling the looper
		// delivers that callback, which is expected to dismiss the progress dialog and fill the
		// list.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pub.isShowing());
		ViewGroup lst = (ViewGroup) st.findViewById(R.id.lst);
		String[] noms = {"Cascade", "Amalgame", "Abondance", "Alliage", "Avalanche"};
		int[] icones = {R.drawable.cascade, R.drawable.amalgame, R.drawable.abondance, R.drawable.alliage, R.drawable.avalanche};
		assertEquals(5, lst.getChildCount());
		for (int i = 0; i < 5; i++) ligne((ObjStat) lst.getChildAt(i), noms[i], icones[i], 10 * (i + 1) + "");
		ViewGroup tt = (ViewGroup) st.findViewById(R.id.tt);
		ligne((ObjStat) tt.getChildAt(0), "Total", R.drawable.ic_launcher, "150");
	}

	/**
	 * Checks one ObjStat row: its name, its icon resource and its best score as text.
	 */
	void ligne(ObjStat l, String nom, int icone, String best) {
		assertEquals(nom, ((TextView) l.findViewById(R.id.name)).getText().toString());
		assertEquals(icone, shadowOf(((ImageView) l.findViewById(R.id.ic)).getDrawable()).getCreatedFromResId());
		assertEquals(best, ((TextView) l.findViewById(R.id.p1)).getText().toString());
	}

	@Test
	public void baseBuildsTheWordsOnItsThreadThenOpensHome() throws Exception {
		ActBase b = Robolectric.buildActivity(ActBase.class).setup().get();
		Intent home = null;
		// ActBase works on its own thread, so the test polls every 50 ms, up to 600 times (about
		// 30 seconds), for the home intent.
		for (int i = 0; i < 600 && home == null; i++) {
			Thread.sleep(50);
			home = shadowOf(b).getNextStartedActivity();
		}
		assertEquals(".ActHome", ActHomeTest.classe(home));
		assertTrue(b.getDatabasePath("SagaMots.db").exists());
		// Once the base is built, the database file exists and a new ClsBase no longer reports a
		// new base.
		assertFalse(new ClsBase(b, null).getNewBase());
	}

	@Test
	public void lanceOpensTheGameAndClosesOnReturn() {
		ActivityController<ActLance> c = Robolectric.buildActivity(ActLance.class).setup();
		assertEquals(".ActCroix", ActHomeTest.classe(shadowOf(c.get()).getNextStartedActivity()));
		assertFalse(c.get().isFinishing());
		// Going through stop and restart brings ActLance back to the front, which is expected to
		// finish it.
		c.pause().stop().restart().start().resume();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void lanceActivityShowsGenreTypeAndText() {
		Activity a = Robolectric.buildActivity(LanceActivity.class).setup().get();
		// Genre 1 and its page name are shown together, along with the matching explanation text.
		assertEquals("1 croises", ActHomeTest.texte(a, R.id.type));
		assertTrue(ActHomeTest.texte(a, R.id.expli).startsWith("Remplissez la grille"));
	}
}
