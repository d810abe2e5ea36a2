/*
 * Robolectric tests for the Cascade game at step 3. Letters from an eight-letter rack build a word
 * in a text view, and the up button scores it. Mot finds the longest word in the base that the
 * rack can spell and is shared with ActAvalancheTest. Rack, Taper and Texte read the rack, tap its
 * tiles and read dialog text. One test plays real words with helps, undo and a trip to the rules
 * screen, then ends with a ten-letter non-word. The other forces score and multiple to show how
 * the perf and cible targets decide the end.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.database.Cursor;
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
public class ActCascadeTest {

	/** The longest word of the base, from min to max letters, that the letters spell ("" when none). */
	static String Mot(String lettres, int min, int max) {
		// The query sorts by length descending, so the first word that fits is the longest. min
		// and max are pasted into the SQL as numbers.
		Cursor c = new ClsBase(RuntimeEnvironment.getApplication(), null).getBase().rawQuery("select MOTS from mots where length(MOTS) between " + min + " and " + max + " order by length(MOTS) desc", null);
		while (c.moveToNext()) {
			// Each letter of the candidate is removed once from a copy of the rack, so repeated
			// letters need repeated tiles. The rack "ERTA" spells "TARE" but not "TERRE", which
			// runs out of R.
			String m = c.getString(0).toUpperCase(), r = lettres;
			int i = 0;
			while (i < m.length() && r.indexOf(m.charAt(i)) >= 0) r = r.replaceFirst("" + m.charAt(i++), "");
			// i reaches the word's length only when every letter was matched.
			if (i == m.length()) return m;
		}
		return "";
	}

	static String Rack(ViewGroup v) {
		String s = "";
		// Reads letters in child order, so a string index is also a child index; every child must
		// be an ObjJeton.
		for (int i = 0; i < v.getChildCount(); i++) s += ((ObjJeton) v.getChildAt(i)).getLetter();
		return s;
	}

	static void Taper(ViewGroup v, String mot) {
		// The rack is read again for each letter. A letter that is not on the rack gives index -1,
		// a null child and an exception.
		for (char c : mot.toCharArray()) v.getChildAt(Rack(v).indexOf(c)).performClick();
	}

	/**
	 * Reads a TextView by id from the given dialog.
	 */
	static String Texte(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void playsKnownWordsThenAnUnknownWordEndsInFailure() {
		ActCascade act = Partie.Lancer(ActCascade.class, 1, 3);
		ClsAppli app = new ClsAppli(act);
		ViewGroup rack = act.findViewById(R.id.cheval);
		TextView word = act.findViewById(R.id.word);
		View up = act.findViewById(R.id.btUp), undo = act.findViewById(R.id.btUndo);
		// The rack holds eight letters, and the up button is hidden until a letter is typed.
		assertEquals(8, Rack(rack).length());
		assertEquals(View.INVISIBLE, up.getVisibility());

		// A consonant costs one token and puts a non-vowel in the last rack position, index 7.
		int tresor = app.getTresor();
		act.findViewById(R.id.tresor).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.consonne).performClick();
		assertEquals(tresor - 1, app.getTresor());
		assertTrue("AEIOU".indexOf(Rack(rack).charAt(7)) < 0);
		// no word in the rack: a vowel for a token replaces the last letter
		String mot = Mot(Rack(rack), 2, 8);
		// At most 20 vowels are bought; a word of two to eight letters is expected by then.
		for (int k = 0; mot.isEmpty() && k < 20; k++) {
			act.findViewById(R.id.tresor).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.voyelle).performClick();
			assertTrue("AEIOU".indexOf(Rack(rack).charAt(7)) >= 0);
			mot = Mot(Rack(rack), 2, 8);
		}

		// tap the word, undo its last letter and tap it again
		Taper(rack, mot);
		assertEquals(mot, word.getText().toString());
		// Typing leaves the rack at eight tiles.
		assertEquals(8, rack.getChildCount());
		// Saves the rack after the full word, so the last slot can be compared once the word is
		// retyped.
		String avant = Rack(rack);
		undo.performClick();
		assertEquals(mot.substring(0, mot.length() - 1), word.getText().toString());
		assertEquals(View.INVISIBLE, undo.getVisibility());
		// the rules screen and back: the word and the rack are as they were, and the letter
		// held back by the undo comes back after the next move
		String annule = Rack(rack);
		act.findViewById(R.id.info).performClick();
		// Calls onResume directly to stand for the return from the rules screen.
		act.onResume();
		assertEquals(mot.substring(0, mot.length() - 1), word.getText().toString());
		assertEquals(annule, Rack(rack));
		Taper(rack, mot.substring(mot.length() - 1));
		assertEquals(avant.charAt(7), Rack(rack).charAt(7));
		up.performClick();

		// A word's score is its letter values summed, times n-5 for words over six letters. Seven
		// letters double the score, and up to six it is unchanged.
		int points = 0, n = mot.length();
		for (char c : mot.toCharArray()) points += ObjJeton.getValeur("" + c);
		points *= n > 6 ? n - 5 : 1;
		assertEquals(mot + "\n", ((TextView) act.findViewById(R.id.result)).getText().toString());
		assertEquals(points + "\n", ((TextView) act.findViewById(R.id.score)).getText().toString());
		assertEquals("Total " + points, ((TextView) act.findViewById(R.id.txTotal)).getText().toString());
		// Scoring clears the word and keeps eight rack tiles.
		assertEquals("", word.getText().toString());
		assertEquals(8, rack.getChildCount());

		// ten letters at most, and no word of the base has ten
		for (int i = 0; i < 11; i++) rack.getChildAt(0).performClick();
		assertEquals("Maximum 10 lettres", ShadowToast.getTextOfLatestToast());
		// Saves the ten letters before submitting, since the dialog text quotes them.
		String dix = word.getText().toString();
		up.performClick();
		Dialog fin = ShadowDialog.getLatestDialog();
		// the word played decides: SC1 points and SC2 words of the given length
		boolean gagne = points >= act._jeu.getPerf() && (n >= act._jeu.getLength() ? 1 : 0) >= act._jeu.getCible();
		assertEquals(gagne ? "Bravo ! Avec le mot " + dix + ", vous avez réussi l'étape 3." : "Dommage ! Le mot " + dix + " ne suffit pas pour l'étape 3.", Texte(fin, gagne ? R.id.bravo : R.id.sorry));
		// The best score is stored under "A010".
		assertEquals(points, app.getBest("A010"));
		fin.findViewById(R.id.ok).performClick();
		assertTrue(act.isFinishing());
		assertEquals(gagne ? 4 : 3, app.getStep());
	}

	@Test
	public void theStepTargetsDecideSuccess() {
		ClsAppli app = new ClsAppli(RuntimeEnvironment.getApplication());
		for (int cas = 0; cas < 2; cas++) {
			ActCascade act = Partie.Lancer(ActCascade.class, 1, 3);
			ClsCascade jeu = act._jeu;
			int tresor = app.getTresor(), gain = new ClsGame(act).getGain();
			// enough points; the long words fall one short, then reach the target
			jeu.setScore(jeu.getPerf());
			// Starting at 1-cas means case 0 calls setMultiple cible-1 times and case 1 calls it
			// cible times. With a target of 2, that is one call against two.
			for (int i = 1 - cas; i < jeu.getCible(); i++) jeu.setMultiple();
			ViewGroup rack = act.findViewById(R.id.cheval);
			// Ten taps form the string whose submission ends the game and puts it in the dialog
			// text.
			for (int i = 0; i < 10; i++) rack.getChildAt(0).performClick();
			String dix = ((TextView) act.findViewById(R.id.word)).getText().toString();
			act.findViewById(R.id.btUp).performClick();
			Dialog fin = ShadowDialog.getLatestDialog();
			if (cas == 0) {
				assertTrue(Texte(fin, R.id.sorry).startsWith("Dommage !"));
				assertEquals(3, app.getStep());
			} else {
				assertEquals("Bravo ! Avec le mot " + dix + ", vous avez réussi l'étape 3.", Texte(fin, R.id.bravo));
				// Only a success shows the gain line, and the same gain is added to the balance.
				assertEquals("Vous gagnez " + gain + " jetons", Texte(fin, R.id.gain));
				assertEquals(tresor + gain, app.getTresor());
				assertEquals(4, app.getStep());
			}
		}
	}
}
