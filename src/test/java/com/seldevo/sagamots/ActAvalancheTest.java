/*
 * Robolectric tests for the Avalanche game, started at step 9 through Partie.Lancer. Letters are
 * tapped from an eight-letter rack into ten slots, and each slot multiplies its letter's value by
 * its own factor. Rack and Taper read the rack and tap its tiles. Trouver reuses the word search
 * in ActCascadeTest and buys vowels until the rack spells a word. The tests check the score
 * arithmetic, the end dialog with its step, best and token updates, the confirmation on back, and
 * how the perf and cible targets decide success.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActAvalancheTest {

	/**
	 * Builds the string in child order, so an index into it is also a child index for Taper; every
	 * rack child must be a LetterAvalanche.
	 */
	static String Rack(ViewGroup v) {
		String s = "";
		for (int i = 0; i < v.getChildCount(); i++) s += ((LetterAvalanche) v.getChildAt(i)).getLetter();
		return s;
	}

	/**
	 * The rack is read again before each letter because a tap can change the tiles. A letter that
	 * is not on the rack gives indexOf -1, getChildAt returns null and the click throws.
	 */
	static void Taper(ViewGroup v, String mot) {
		for (char c : mot.toCharArray()) v.getChildAt(Rack(v).indexOf(c)).performClick();
	}

	/** A word the rack spells, asking for a vowel for a token while there is none. */
	static String Trouver(ActAvalanche act) {
		// Tries at most 20 times and returns "" if no word turns up. Each try must cost exactly
		// one token and leave a vowel in the last slot, index 7.
		ViewGroup rack = act.findViewById(R.id.cheval);
		String mot = ActCascadeTest.Mot(Rack(rack), 2, 8);
		for (int k = 0; mot.isEmpty() && k < 20; k++) {
			int tresor = new ClsAppli(act).getTresor();
			act.findViewById(R.id.tresor).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.voyelle).performClick();
			assertTrue("AEIOU".indexOf(Rack(rack).charAt(7)) >= 0);
			assertEquals(tresor - 1, new ClsAppli(act).getTresor());
			mot = ActCascadeTest.Mot(Rack(rack), 2, 8);
		}
		return mot;
	}

	@Test
	public void lettersScoreTheirSlotsAndAnUnknownWordEndsTheGame() {
		// The second argument is the step, which the later step assertions expect to be 9 or 10.
		ActAvalanche act = Partie.Lancer(ActAvalanche.class, 1, 9);
		ClsAppli app = new ClsAppli(act);
		ViewGroup rack = act.findViewById(R.id.cheval), slots = act.findViewById(R.id.word);
		View up = act.findViewById(R.id.btUp), undo = act.findViewById(R.id.btUndo);
		assertEquals(8, rack.getChildCount());
		assertEquals(10, slots.getChildCount());

		// A consonant costs one token and replaces the last rack letter with a non-vowel.
		int tresor = app.getTresor();
		act.findViewById(R.id.tresor).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.consonne).performClick();
		assertEquals(tresor - 1, app.getTresor());
		assertTrue("AEIOU".indexOf(Rack(rack).charAt(7)) < 0);
		String mot = Trouver(act);

		// One undo takes back the last letter and then hides itself, so the last letter is tapped
		// again to finish the word.
		Taper(rack, mot);
		undo.performClick();
		assertEquals(View.INVISIBLE, undo.getVisibility());
		Taper(rack, mot.substring(mot.length() - 1));
		assertEquals(8, rack.getChildCount());
		// Points are each slot's letter value times that slot's factor, summed. Words longer than
		// six letters are then multiplied by n-5, so a seven-letter word doubles and an
		// eight-letter word triples.
		int points = 0, n = mot.length();
		ObjCalcul calc = new ObjCalcul();
		for (int i = 0; i < n; i++) {
			JetonAvalanche j = (JetonAvalanche) slots.getChildAt(i);
			assertEquals(mot.substring(i, i + 1), j.getLetter());
			points += calc.getValue(j.getLetter()) * j.getFacteur();
		}
		points *= n > 6 ? n - 5 : 1;
		up.performClick();
		assertEquals(mot + "\n", ((TextView) act.findViewById(R.id.result)).getText().toString());
		assertEquals(points + "\n", ((TextView) act.findViewById(R.id.score)).getText().toString());
		assertEquals("Total " + points, ((TextView) act.findViewById(R.id.txCurr)).getText().toString());
		assertEquals(View.INVISIBLE, up.getVisibility());
		assertEquals(View.INVISIBLE, undo.getVisibility());

		// The first ten taps fill the ten slots. The eleventh only raises the toast.
		for (int i = 0; i < 11; i++) rack.getChildAt(0).performClick();
		assertEquals("Maximum 10 lettres", ShadowToast.getTextOfLatestToast());
		up.performClick();
		Dialog fin = ShadowDialog.getLatestDialog();
		// Only one word was played, so the long-word count is 1 when its length reached getLength
		// and 0 otherwise. Both targets must be met.
		boolean gagne = points >= act._jeu.getPerf() && (n >= act._jeu.getLength() ? 1 : 0) >= act._jeu.getCible();
		assertTrue(ActCascadeTest.Texte(fin, gagne ? R.id.bravo : R.id.sorry).startsWith(gagne ? "Bravo !" : "Dommage !"));
		assertEquals(gagne ? 10 : 9, app.getStep());
		// The best score is stored under "A014".
		assertEquals(points, app.getBest("A014"));
		fin.findViewById(R.id.ok).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void backAsksBeforeQuitting() {
		ActAvalanche act = Partie.Lancer(ActAvalanche.class, 1, 9);
		// Back only shows the question dialog; the activity finishes after the positive button and
		// an idle of the main looper.
		act.onBackPressed();
		AlertDialog q = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(false, act.isFinishing());
		q.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void theStepTargetsDecideSuccess() {
		ClsAppli app = new ClsAppli(RuntimeEnvironment.getApplication());
		for (int cas = 0; cas < 2; cas++) {
			ActAvalanche act = Partie.Lancer(ActAvalanche.class, 1, 9);
			ClsAvalanche jeu = act._jeu;
			// The balance and gain are read before the game ends, so the reward can be checked
			// afterwards.
			int tresor = app.getTresor(), gain = new ClsGame(act).getGain();
			ViewGroup rack = act.findViewById(R.id.cheval);
			Taper(rack, Trouver(act));
			act.findViewById(R.id.btUp).performClick();
			// with the long words reached, the points are one short, then reach the target
			jeu.setScore(jeu.getPerf() - 1 + cas - jeu.getScore());
			while (jeu.getMultiple() < jeu.getCible()) jeu.setMultiple();
			// Ten taps make a non-word, so the next press of the up button ends the game and the
			// forced score and multiple are judged.
			for (int i = 0; i < 10; i++) rack.getChildAt(0).performClick();
			act.findViewById(R.id.btUp).performClick();
			Dialog fin = ShadowDialog.getLatestDialog();
			// Case 0 fails and stays at step 9. Case 1 adds the gain and moves to step 10.
			if (cas == 0) {
				assertTrue(ActCascadeTest.Texte(fin, R.id.sorry).startsWith("Dommage !"));
				assertEquals(9, app.getStep());
			} else {
				assertTrue(ActCascadeTest.Texte(fin, R.id.bravo).endsWith("vous avez réussi l'étape 9."));
				assertEquals(tresor + gain, app.getTresor());
				assertEquals(10, app.getStep());
			}
		}
	}
}
