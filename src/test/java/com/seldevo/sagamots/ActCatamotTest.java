/*
 * Robolectric tests for the Catamot game at step 5. A definition is shown, and its word is spelled
 * by tapping free letter tiles. A right word opens a Bravo dialog and then the next definition; a
 * wrong one opens a Perdu dialog and frees the tiles. A GridCatamot built on the same activity
 * supplies the expected words, numbered from 1. tap, text, dialogText and help drive the tiles,
 * the screen texts, the latest dialog and the token help. The test covers undo, a wrong word, the
 * three helps and then solving every word through to the step reward.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActCatamotTest {
	private ActCatamot act;

	/** Taps a free tile showing a letter (or, with other, any other letter); returns it. */
	private JetonCatamot tap(String l, boolean other) {
		// Walks each row until getLetter returns null, which ends the row. Taken tiles are
		// skipped, and other inverts the letter match. No match throws.
		ViewGroup g = act.findViewById(R.id.grille);
		for (int i = 0; i < g.getChildCount(); i++)
			for (int j = 0; ((LigneCatamot) g.getChildAt(i)).getLetter(j) != null; j++) {
				JetonCatamot t = ((LigneCatamot) g.getChildAt(i)).getLetter(j);
				if (!t.getTaken() && t.getLetter().equals(l) != other) {t.performClick(); return t;}
			}
		throw new AssertionError("no tile " + l);
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private TextView dialogText(int id) {
		return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	private void help() {
		// The help is bought by confirming the treasure dialog with oui.
		act.findViewById(R.id.tresor).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.oui).performClick();
	}

	@Test
	public void definitionsSpelledWithTheTiles() {
		act = Partie.Lancer(ActCatamot.class, 1, 5);
		ClsAppli app = new ClsAppli(act);
		int gain = new ClsGame(act).getGain();
		GridCatamot grid = new GridCatamot(act);
		WordCatamot w = grid.getWord(1);
		String mot = w.getWord();
		assertEquals(w.getDefn(), text(R.id.question));
		// numl shows the word's letter count.
		assertEquals("" + mot.length(), text(R.id.numl));

		// undo gives the last tile back
		tap(mot.substring(0, 1), false);
		// The tile tapped second is kept so the test can check that undo frees it.
		JetonCatamot t = tap(mot.substring(1, 2), false);
		assertEquals(mot.substring(0, 2), text(R.id.result));
		assertTrue(t.getTaken());
		act.findViewById(R.id.undo).performClick();
		assertFalse(t.getTaken());
		assertEquals(mot.substring(0, 1), text(R.id.result));

		// a wrong word: error dialog, then every tile is free again
		for (int k = 1; k < mot.length() - 1; k++) tap(mot.substring(k, k + 1), false);
		JetonCatamot last = tap(mot.substring(mot.length() - 1), true);
		String perdu = dialogText(R.id.texte).getText().toString();
		assertTrue(perdu, perdu.startsWith("Perdu ! " + mot.substring(0, mot.length() - 1)) && perdu.endsWith(" n'est pas le mot cherché."));
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertFalse(last.getTaken());
		assertEquals("", text(R.id.result));
		assertEquals(View.GONE, act.findViewById(R.id.undo).getVisibility());

		// helps: the synonym, then the leading letters, a token each
		help();
		// The first help puts the synonym above the definition. Further helps show the revealed
		// leading letters in a dialog, with " -" for each hidden letter. For a five-letter word,
		// the display goes from one letter and four dashes to two letters and three dashes. Three
		// helps cost 3 tokens, taking the balance from 30 to 27.
		assertEquals(w.getSyno() + "\n" + w.getDefn(), text(R.id.question));
		assertEquals(29, app.getTresor());
		help();
		String dashes = "";
		for (int k = 1; k < mot.length(); k++) dashes += " -";
		assertEquals(mot.substring(0, 1) + dashes, dialogText(R.id.result).getText().toString());
		help();
		assertEquals(mot.substring(0, 2) + dashes.substring(2), dialogText(R.id.result).getText().toString());
		assertEquals(27, app.getTresor());

		for (int n = 1; n <= grid.getNbWords(); n++) {
			w = grid.getWord(n);
			// The question only has to end with the definition, because the first word still
			// carries its synonym line.
			assertTrue(text(R.id.question).endsWith(w.getDefn()));
			for (int k = 0; k < w.getWord().length(); k++) tap(w.getWord().substring(k, k + 1), false);
			assertEquals("Bravo ! Vous avez trouvé le mot " + w.getWord() + ".", dialogText(R.id.texte).getText().toString());
			ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
			if (n < grid.getNbWords()) assertEquals(grid.getWord(n + 1).getDefn(), text(R.id.question));
		}
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) d.findViewById(R.id.bravo)).getText().toString().contains("étape 5"));
		// The reward is added to the 27 left after the helps, and the step moves to 6.
		assertEquals(27 + gain, app.getTresor());
		assertEquals(6, app.getStep());
		app.setTresor(0);
		act.findViewById(R.id.tresor).performClick();
		assertEquals(ActBilling.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
