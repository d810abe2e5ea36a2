package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Amalgame (1-4) as the home screen starts it. Tiles get known letters through setLetter before
 * they are picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ActAmalgameTest {
	ActAmalgame a;
	ClsAppli app = new ClsAppli(RuntimeEnvironment.getApplication());

	ObjAmalgame t(int lig, int col) { return ((ObjLigne) a.board.getChildAt(lig)).getLetter(col); }

	void jouer(int lig, int col, String mot) {
		for (int i = 0; i < mot.length(); i++) t(lig, col + i).setLetter(mot.charAt(i) - 64);
		for (int i = 0; i < mot.length(); i++) t(lig, col + i).performClick();
		a.upButton.performClick();
	}

	void tick(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }

	String texte(int id) { return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString(); }

	@Test
	public void partieGagnee() {
		a = Partie.Lancer(ActAmalgame.class, 1, 4);
		int lignes = a.gameState.getNbLig(), cols = a.gameState.getNbCol(), gain = new ClsGame(a).getGain();
		assertEquals(lignes, a.board.getChildCount());
		for (int i = 0; i < lignes; i++) assertEquals(cols + 1, ((ObjLigne) a.board.getChildAt(i)).getChildCount());
		tick(1);
		assertEquals("4:59", a.clockText.getText().toString());

		// adjacent picks only; the help turns the last pick into a consonant for a token; undo
		// frees it
		t(0, 0).performClick();
		t(0, 2).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Case invalide"));
		a.treasureButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.consonne).performClick();
		assertFalse("AEIOU".contains(t(0, 0).getLetter()));
		assertEquals(t(0, 0).getLetter(), ((ObjAmalgame) a.rack.getChildAt(0)).getLetter());
		assertEquals(29, app.getTresor());
		a.undoButton.performClick();
		assertEquals(0, a.rack.getChildCount());
		assertFalse(t(0, 0).getTaken());

		// a found word is listed, adds its points to the total and the clock, and its tiles stay
		// taken
		jouer(0, 0, "AJOURNEZ");
		assertEquals("AJOURNEZ", ((ObjMot) a.wordList.getChildAt(0)).getMot());
		assertEquals("Total 66 points", a.totalText.getText().toString());
		assertEquals(299 + 66, a.timeLeft);
		assertTrue(t(0, 7).getTaken() && t(0, 7).getAlpha() < 1);
		t(0, 7).performClick();
		assertEquals(0, a.rack.getChildCount());

		a.abortButton.performClick();
		tick(1);
		assertEquals(1, a.gameState.getComplete());
		assertTrue(texte(R.id.bravo).contains("4"));
		assertEquals(29 + gain, app.getTresor());
		assertEquals(5, app.getStep());
		assertEquals(66, app.getBest("A011"));
	}

	@Test
	public void finsDePartie() {
		// an unknown word ends the game at the next tick
		a = Partie.Lancer(ActAmalgame.class, 1, 4);
		jouer(0, 0, "XZK");
		assertEquals("XZK n'est pas repertorie", ShadowToast.getTextOfLatestToast());
		tick(1);
		assertTrue(texte(R.id.sorry).contains("4"));
		assertEquals(4, app.getStep());

		// the clock runs out
		a = Partie.Lancer(ActAmalgame.class, 1, 4);
		tick(299);
		assertFalse(a.finished);
		tick(10);
		assertEquals("0:00", a.clockText.getText().toString());
		assertTrue(a.finished);
	}
}
