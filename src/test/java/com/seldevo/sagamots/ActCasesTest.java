/*
 * Robolectric tests for the Cases grid game at step 6. The grid holds black and white squares, and
 * offered words sit in two lists, mot1 and mot2. A player highlights a run by tapping its first
 * square and a direction button, then taps a word to place it. runs derives every run and its
 * solution from the squares' letters. pick, word and shown highlight a run, find an offered word
 * and read what the grid shows. The test covers the joker, a wrong word replaced by the right one,
 * taking a word off, and placing every run until the success dialog.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActCasesTest {
	private ActCases act;
	private ViewGroup grid;

	/**
	 * Grid children are rows, and row children are JetonCases squares.
	 */
	private JetonCases cell(int l, int c) {
		return (JetonCases) ((ViewGroup) grid.getChildAt(l)).getChildAt(c);
	}

	/**
	 * Checks bounds first, so a run stops at the grid edge. The width is taken from row 0.
	 */
	private boolean white(int l, int c) {
		return l < grid.getChildCount() && c < ((ViewGroup) grid.getChildAt(0)).getChildCount() && !cell(l, c).getNoire();
	}

	/** Every run of two squares or more: row, column, 0 across or 1 down, and its solution. */
	private List<Object[]> runs() {
		List<Object[]> lst = new ArrayList<>();
		for (int d = 0; d < 2; d++)
			for (int l = 0; l < grid.getChildCount(); l++)
				for (int c = 0; c < ((ViewGroup) grid.getChildAt(0)).getChildCount(); c++) {
					// A run starts only at a white square whose left neighbour (across) or upper
					// neighbour (down) is not white. Runs are therefore not counted twice from
					// their middle.
					if (!white(l, c) || (d == 0 ? c > 0 && white(l, c - 1) : l > 0 && white(l - 1, c))) continue;
					String s = "";
					for (int k = 0; d == 0 ? white(l, c + k) : white(l + k, c); k++)
						s += d == 0 ? cell(l, c + k).getLetter() : cell(l + k, c).getLetter();
					// Single white squares are dropped. A row of white, white, black, white yields
					// one run of two at column 0.
					if (s.length() > 1) lst.add(new Object[] {l, c, d, s});
				}
		return lst;
	}

	/** Highlights a run as a player does: tap its first square, then the direction button. */
	private void pick(Object[] run) {
		cell((Integer) run[0], (Integer) run[1]).performClick();
		act.findViewById((Integer) run[2] == 0 ? R.id.right : R.id.down).performClick();
	}

	/** The word offered for the run highlighted, other than (or equal to) a text. */
	private WordCases word(String mot, boolean same) {
		for (int id : new int[] {R.id.mot1, R.id.mot2}) {
			ViewGroup g = act.findViewById(id);
			for (int i = 0; i < g.getChildCount(); i++) {
				WordCases w = (WordCases) g.getChildAt(i);
				assertEquals(mot.length(), w.getLength());
				// Every offered word must have the run's length. With same set, a word equal to
				// mot that is already selected is passed over, so null means none is left to tap.
				if (w.getMot().equals(mot) == same && !(same && w.getSelect())) return w;
			}
		}
		return null;
	}

	private String shown(Object[] run) {
		String s = "";
		for (int k = 0; k < ((String) run[3]).length(); k++)
			s += (Integer) run[2] == 0 ? cell((Integer) run[0], (Integer) run[1] + k).getResult() : cell((Integer) run[0] + k, (Integer) run[1]).getResult();
		return s;
	}

	@Test
	public void wordsPlacedFillTheGrid() {
		act = Partie.Lancer(ActCases.class, 1, 6);
		ClsAppli app = new ClsAppli(act);
		int gain = new ClsGame(act).getGain();
		grid = act.findViewById(R.id.grid);
		TextView sens = act.findViewById(R.id.tsens);
		// Tapping the label switches it from horizontal to vertical. After that, only the right
		// button shows.
		assertEquals(act.getString(R.string.hor), sens.getText().toString());
		sens.performClick();
		assertEquals(act.getString(R.string.ver), sens.getText().toString().trim());
		assertEquals(View.GONE, act.findViewById(R.id.down).getVisibility());
		assertEquals(View.VISIBLE, act.findViewById(R.id.right).getVisibility());

		// the joker shows the letter of the square tapped, for a token
		cell(0, 0).performClick();
		// The joker dialog confirmed with oui reveals the tapped square's letter and brings the
		// balance from 30 to 29.
		act.findViewById(R.id.tresor).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.oui).performClick();
		assertEquals("La lettre de cette case est " + cell(0, 0).getLetter() + ".",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result)).getText().toString());
		assertEquals(29, app.getTresor());

		// another word of the same length first: the right one put there unselects it
		Object[] first = null;
		WordCases wrong = null;
		for (Object[] r : runs()) {
			pick(r);
			// Short-circuiting stops wrong from being reassigned once first is found, though the
			// loop still highlights every run.
			if (first == null && (wrong = word((String) r[3], false)) != null) first = r;
		}
		assertNotNull("two words of a length", first);
		pick(first);
		// The wrong word is selected first so the test can check that placing the right one
		// unselects it.
		wrong.performClick();
		assertTrue(wrong.getSelect());
		WordCases right = word((String) first[3], true);
		right.performClick();
		assertFalse(wrong.getSelect());
		assertTrue(right.getSelect());
		assertEquals(first[3], shown(first));
		// tapping a placed word takes it off the grid
		right.performClick();
		assertFalse(right.getSelect());
		assertFalse(first[3].equals(shown(first)));

		Dialog d = null;
		for (Object[] r : runs()) {
			pick(r);
			WordCases w = word((String) r[3], true);
			// A null word leaves the run untouched. Its squares must then already show the
			// solution.
			if (w != null) w.performClick();
			d = ShadowDialog.getLatestDialog();
			// The success dialog appears on the last placement, so the check stops before
			// comparing that run.
			if (d.findViewById(R.id.bravo) != null) break;
			assertEquals(r[3], shown(r));
		}
		assertTrue(((TextView) d.findViewById(R.id.bravo)).getText().toString().contains("étape 6"));
		assertEquals(29 + gain, app.getTresor());
		assertEquals(7, app.getStep());
		// With a zero balance, the help button opens the store and not the dialog.
		app.setTresor(0);
		act.findViewById(R.id.tresor).performClick();
		assertEquals(ActBilling.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
