/*
 * Robolectric tests for the ActCroix grid at step 1 (crossword) and step 2 (anagrams), and for its
 * help and info buttons. Squares are ObjLetter views in grid rows, and the keyboard is rows of
 * ObjTouch keys. key taps a key by its label, fill types every remaining square, and success
 * checks the end dialog, balance and step, then closes. The crossword test also moves across and
 * down with the > and < keys and types a wrong letter on purpose.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActCroixTest {
	private ActCroix act;

	private ObjLetter sq(int l, int c) {
		// Grid children are rows of ObjLetter squares.
		return (ObjLetter) ((ViewGroup) ((ViewGroup) act.findViewById(R.id.grid)).getChildAt(l)).getChildAt(c);
	}

	private void key(String k) {
		// Finds a key by its label, including the > and < keys. A missing label throws.
		ViewGroup board = act.findViewById(R.id.board);
		for (int i = 0; i < board.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) board.getChildAt(i);
			for (int j = 0; j < row.getChildCount(); j++)
				if (((ObjTouch) row.getChildAt(j)).getLetter().equals(k)) {row.getChildAt(j).performClick(); return;}
		}
		throw new AssertionError("no key " + k);
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** Fills every square left by clicking it and typing its letter, ending on a square followed by a black one. */
	private void fill() {
		ClsCroix jeu = new ClsCroix(act);
		// Squares are indexed row-major as k, at row k / nc and column k % nc.
		int nc = jeu.getNbCol(), n = jeu.getNbLig() * nc, last = -1;
		for (int k = 0; k < n; k++)
			if (!sq(k / nc, k % nc).getNoire() && sq(k / nc, (k + 1) % nc).getNoire()) last = k;
		assertTrue("a square before a black one", last >= 0);
		// The extra pass at k == n stands for the saved square, so it is typed after every other
		// square. Black squares and squares already right are skipped.
		for (int k = 0; k <= n; k++) {
			ObjLetter s = k == n ? sq(last / nc, last % nc) : sq(k / nc, k % nc);
			if (k == last || s.getNoire() || s.getJuste()) continue;
			s.performClick();
			key(s.getLetter());
		}
	}

	private void success(int step, int tresor) {
		ClsAppli app = new ClsAppli(act);
		Dialog d = ShadowDialog.getLatestDialog();
		String b = ((TextView) d.findViewById(R.id.bravo)).getText().toString();
		// The message must name the step, the balance must equal the expected value, and the step
		// must move on by one.
		assertTrue(b, b.contains("étape " + step));
		assertEquals(tresor, app.getTresor());
		assertEquals(step + 1, app.getStep());
		d.findViewById(R.id.ok).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void crosswordTypedToTheEnd() {
		act = Partie.Lancer(ActCroix.class, 1, 1);
		// The contract dialog opens when the game starts.
		Dialog ctr = ShadowDialog.getLatestDialog();
		assertEquals("Étape 1 : Mots Croisés", ((TextView) ctr.findViewById(R.id.step)).getText().toString());
		assertEquals("Objectif : Remplir toute la grille", ((TextView) ctr.findViewById(R.id.contrat)).getText().toString());
		ClsCroix jeu = new ClsCroix(act);
		int gain = new ClsGame(act).getGain();
		assertTrue(gain > 0);
		assertEquals(jeu.getDefH(0), text(R.id.defin));
		// typing fills the first row square by square
		for (int c = 0; c < jeu.getNbCol() && !sq(0, c).getNoire(); c++) {
			key(sq(0, c).getLetter());
			assertEquals(sq(0, c).getLetter(), sq(0, c).getResult());
		}
		// down the first column: > skips a square, < comes back
		sq(0, 0).performClick();
		act.findViewById(R.id.btnv).performClick();
		assertEquals(act.getString(R.string.ver), text(R.id.tsens));
		assertEquals(jeu.getDefV(0), text(R.id.defin));
		key(">");
		key(sq(1, 0).getLetter());
		assertTrue(sq(1, 0).getJuste());
		// Two < steps bring the cursor back to (0,0). The key picked is whichever of W or X
		// differs from the solution, so that square is not right.
		key("<");
		key("<");
		key("W".equals(sq(0, 0).getLetter()) ? "X" : "W");
		assertTrue(!sq(0, 0).getJuste());
		act.findViewById(R.id.btnh).performClick();
		assertEquals(act.getString(R.string.hor), text(R.id.tsens));
		assertEquals(jeu.getDefH(1), text(R.id.defin));
		fill();
		// The balance is 30 at the start plus the gain.
		success(1, 30 + gain);
	}

	@Test
	public void anagramsPlayedToTheEnd() {
		act = Partie.Lancer(ActCroix.class, 1, 2);
		// The balance is set to 5, so success expects 5 plus the gain.
		new ClsAppli(act).setTresor(5);
		int gain = new ClsGame(act).getGain();
		assertTrue(text(R.id.defin).length() > 0);
		fill();
		success(2, 5 + gain);
	}

	@Test
	public void helpSpendsATokenOrOpensTheStoreAndInfoOpensTheRules() {
		act = Partie.Lancer(ActCroix.class, 1, 1);
		ClsAppli app = new ClsAppli(act);
		// With one token, the help fills square (0,0) and empties the balance.
		app.setTresor(1);
		act.findViewById(R.id.tresor).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("Vous avez 1 jetons", ((TextView) d.findViewById(R.id.tresor)).getText().toString());
		d.findViewById(R.id.oui).performClick();
		assertEquals(sq(0, 0).getLetter(), sq(0, 0).getResult());
		assertEquals(0, app.getTresor());
		// At zero tokens, the same button opens the store.
		act.findViewById(R.id.tresor).performClick();
		assertEquals(ActBilling.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		act.findViewById(R.id.info).performClick();
		assertEquals(ActRules.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// One help was used in this test.
		assertEquals(1, app.getHelp());
	}
}
