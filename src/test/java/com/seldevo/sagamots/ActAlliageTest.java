package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Alliage (1-8) as the home screen starts it. Tiles get known letters through setCaract before
 * they are picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ActAlliageTest {
	ActAlliage a;
	ClsAppli app = new ClsAppli(RuntimeEnvironment.getApplication());

	LetterAlliage t(int lig, int col) { return ((LigneAlliage) a.board.getChildAt(lig)).getLetter(col); }

	String ligne(int lig) {
		String s = "";
		LigneAlliage l = (LigneAlliage) a.board.getChildAt(lig);
		for (int i = 0; i < l.getNbLetters(); i++) s += l.getLetter(i).getLetter();
		return s;
	}

	// spells mot on row lig from column col and validates it
	void jouer(int lig, int col, String mot) {
		for (int i = 0; i < mot.length(); i++) t(lig, col + i).setCaract(mot.charAt(i) - 64);
		for (int i = 0; i < mot.length(); i++) t(lig, col + i).performClick();
		a.upButton.performClick();
	}

	void tick(int s) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); }

	String texte(int id) { return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString(); }

	@Test
	public void partieGagnee() {
		a = Partie.Lancer(ActAlliage.class, 1, 8);
		int lignes = a.gameState.getNbLig(), cols = a.gameState.getNbCol(), gain = new ClsGame(a).getGain();
		assertEquals(lignes, a.board.getChildCount());
		for (int i = 0; i < lignes; i++) assertEquals(cols, ligne(i).length());
		tick(1);
		assertEquals("4:59", a.clockText.getText().toString());

		// adjacent picks only; the help turns the last pick into a vowel for a token; undo frees it
		t(0, 0).performClick();
		t(1, 1).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Case invalide"));
		assertEquals(1, a.rack.getChildCount());
		a.treasureButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.voyelle).performClick();
		assertTrue("AEIOU".contains(t(0, 0).getLetter()));
		assertEquals(t(0, 0).getLetter(), ((JetonAlliage) a.rack.getChildAt(0)).getLetter());
		assertEquals(29, app.getTresor());
		a.undoButton.performClick();
		assertEquals(0, a.rack.getChildCount());
		assertFalse(t(0, 0).getTaken());

		// a known word on a whole row removes it, the rows below move up, its points go to the
		// total and the clock
		String suivante = ligne(1);
		jouer(0, 0, "AJOURNEZ");
		assertEquals("Total 66 points", a.totalText.getText().toString());
		assertEquals(299 + 66, a.timeLeft);
		assertEquals(suivante, ligne(0));
		assertEquals("", ligne(lignes - 1));

		a.abortButton.performClick();
		tick(1);
		assertEquals("Niveau 1", texte(R.id.level));
		assertTrue(texte(R.id.bravo).contains("8"));
		assertEquals(29 + gain, app.getTresor());
		assertEquals(9, app.getStep());
		assertEquals(1, a.gameState.getComplete());
		assertEquals(66, app.getBest("A013"));
	}

	@Test
	public void finsDePartie() {
		a = Partie.Lancer(ActAlliage.class, 1, 8);
		// with no token the help opens the billing screen
		app.setTresor(0);
		t(0, 0).performClick();
		a.treasureButton.performClick();
		assertEquals(ActBilling.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.undoButton.performClick();

		// a row with one letter left is not complete; an unknown word ends the game at the next tick
		jouer(0, 1, "AILERON");
		jouer(1, 0, "XZK");
		assertEquals("XZK n'est pas repertorie", ShadowToast.getTextOfLatestToast());
		tick(1);
		assertEquals(0, a.gameState.getComplete());
		assertTrue(texte(R.id.sorry).contains("8"));
		assertEquals(8, app.getStep());

		// a game left with back is neither ended nor scored when its time is up
		a = Partie.Lancer(ActAlliage.class, 1, 8);
		a.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tick(310);
		assertFalse(a.finished);
		assertEquals(8, app.getStep());

		// the clock runs out
		a = Partie.Lancer(ActAlliage.class, 1, 8);
		tick(299);
		assertFalse(a.finished);
		tick(10);
		assertEquals("0:00", a.clockText.getText().toString());
		assertTrue(a.finished);
		assertTrue(texte(R.id.sorry).contains("8"));
	}
}
