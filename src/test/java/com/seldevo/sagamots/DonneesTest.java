/*
 * Checks ClsBase against the bundled word base: lookups, letter draws and random words, and that
 * none of its cursors is left unclosed. Also checks ClsGame's mapping of each level-1 step to its
 * game screen, up to the change of level.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.StrictMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game data: the word base and the letter draw from the assets, and the walk through level 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DonneesTest {

	private final Context _ctx = RuntimeEnvironment.getApplication();

	@Test
	public void theWordBaseChecksWordsAndDrawsLetters() throws InterruptedException {
		ClsBase db = new ClsBase(_ctx, null);
		// every cursor is closed: none of this base's reaches the collector open
		List<String> fuites = new ArrayList<>();
		// Violations are delivered on the thread that reports them and are kept only when their
		// message names this base's file, so leaks from other databases don't count.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyListener(Runnable::run, v -> { if (String.valueOf(v.getMessage()).contains(db.getBase().getPath())) fuites.add(v.getMessage()); }).build());
		assertTrue(db.getWord("JOUER"));
		// A mixed-case word is accepted like an upper-case one.
		assertTrue(db.getWord("Route"));
		assertFalse(db.getWord("zzqx"));
		// Each of 200 draws must fall in 1 to 26.
		for (int i = 0; i < 200; i++) {
			int code = db.getTirage();
			assertTrue(code >= 1 && code <= 26);
		}
		String mot = db.getRandom();
		assertEquals(9, mot.length());
		assertTrue(db.getWord(mot));
		// Unclosed SQLite objects are reported from finalization. Several rounds of collecting and
		// finalizing, with short pauses, give them the chance to show up before the check.
		for (int i = 0; i < 5; i++) {
			System.gc();
			System.runFinalization();
			Thread.sleep(50);
		}
		// The policy is relaxed before asserting, so a failure doesn't leave leak detection on for
		// later tests.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		assertEquals("[]", fuites.toString());
	}

	@Test
	public void levelOneWalksEveryGameThenTheUpdate() {
		// Indexed by step minus one: steps 1 and 2 both open ActCroix.
		Class<?>[] act = {ActCroix.class, ActCroix.class, ActCascade.class, ActAmalgame.class, ActCatamot.class,
				ActCases.class, ActAbondance.class, ActAlliage.class, ActAvalanche.class};
		ClsAppli app = new ClsAppli(_ctx);
		for (int step = 1; step <= 9; step++) {
			app.setStep(step);
			ClsGame jeu = new ClsGame(_ctx);
			assertEquals(step, jeu.getGenre());
			assertEquals(act[step - 1].getName(), jeu.getActivity().getComponent().getClassName());
			assertTrue(jeu.getGain() > 0);
		}
		// the end-of-level file moves to level 2, step 1, which asks for the update
		app.setStep(10);
		// Building a ClsGame at step 10 is expected to report genre 0 and, as a side effect, to
		// move the stored level to 2 and the step to 1; a new ClsGame there reports 99999.
		assertEquals(0, new ClsGame(_ctx).getGenre());
		assertEquals(2, app.getLevel());
		assertEquals(1, app.getStep());
		assertEquals(99999, new ClsGame(_ctx).getGenre());
	}
}
