/*
 * Robolectric tests of ActAbondance at level 1, step 7, driven by clicks on its views and by
 * advancing the main looper clock. Taper types words by clicking visible tokens, Secondes moves
 * the clock one second at a time, and Entiers queries the word base for full anagrams. The tests
 * check the clock, the list of found words, jokers and their cost, the round win, and the stored
 * step and best score.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActAbondanceTest {

	static String Lettres(ViewGroup v) {
		String s = "";
		// All children are read, shown or hidden, so the result is always the full shuffle of
		// nine.
		for (int i = 0; i < v.getChildCount(); i++) s += ((JetonAbondance) v.getChildAt(i)).getLetter();
		return s;
	}

	static void Taper(ActAbondance act, String mot) {
		ViewGroup mel = act.findViewById(R.id.melange);
		for (char c : mot.toCharArray())
			for (int i = 0; i < mel.getChildCount(); i++) {
				JetonAbondance j = (JetonAbondance) mel.getChildAt(i);
				// Only visible tokens are clicked, since a picked token is hidden; a repeated
				// letter therefore takes a second token, and a letter with no token left is
				// silently skipped.
				if (j.getVisibility() == View.VISIBLE && j.getLetter().charAt(0) == c) {j.performClick(); break;}
			}
	}

	static void Secondes(int n) {
		// Idling one second at a time lets each posted one-second tick run and post the next
		// before time moves on.
		for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static String Texte(ActAbondance act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static int Valeur(String mot) {
		int v = 0;
		// The seconds a found word adds are expected to equal this sum of per-letter values.
		for (char c : mot.toCharArray()) v += new ObjValeur("" + c).getValeur();
		return v;
	}

	/** The nine-letter words of the base spelt by the shown letters and starting with the joker's letters. */
	static String[] Entiers(String lettres, String debut) {
		char[] a = lettres.toCharArray();
		// Sorting both arrays compares letters with their counts, so equal arrays mean an exact
		// anagram.
		Arrays.sort(a);
		String s = "";
		Cursor c = new ClsBase(RuntimeEnvironment.getApplication(), null).getBase().rawQuery("select MOTS from mots where length(MOTS) = 9", null);
		while (c.moveToNext()) {
			char[] b = c.getString(0).toUpperCase().toCharArray();
			String m = new String(b);
			Arrays.sort(b);
			if (Arrays.equals(a, b) && m.startsWith(debut)) s += m + " ";
		}
		// With no match, s is "" and split returns one empty entry, which still ends the joker
		// loop.
		return s.trim().split(" ");
	}

	@Test
	public void wordsAddSecondsTheWholeWordWinsTheRoundAndAWordTwiceEnds() {
		ActAbondance act = Partie.Lancer(ActAbondance.class, 1, 7);
		ClsAppli app = new ClsAppli(act);
		ViewGroup mel = act.findViewById(R.id.melange), liste = act.findViewById(R.id.liste);
		String lettres = Lettres(mel);
		assertEquals(9, lettres.length());
		Secondes(1);
		assertEquals("3:00", Texte(act, R.id.cpt));

		String mot = ActCascadeTest.Mot(lettres, 3, 8);
		Taper(act, mot);
		assertEquals(mot, Texte(act, R.id.current));
		act.findViewById(R.id.undo).performClick();
		// Undo brings back a single token: for a 4-letter word, 9 - 4 + 1 = 6 are visible.
		assertEquals(9 - mot.length() + 1, visibles(mel));
		Taper(act, mot.substring(mot.length() - 1));
		act.findViewById(R.id.up).performClick();
		assertEquals(mot, ((WordAbondance) liste.getChildAt(0)).getWord());
		assertEquals(9, visibles(mel));
		Secondes(1);
		// Two ticks have passed since the start, so the clock shows 179 plus the value of the word
		// found.
		assertEquals(179 + Valeur(mot), minutes(Texte(act, R.id.cpt)));

		// jokers reveal leading letters until one word of the base fits
		int tresor = app.getTresor();
		String[] entiers;
		do {
			act.findViewById(R.id.joker).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.oui).performClick();
			entiers = Entiers(lettres, Texte(act, R.id.jok));
		} while (entiers.length > 1);
		// Each accepted joker reveals one letter and costs one token.
		assertEquals(tresor - Texte(act, R.id.jok).length(), app.getTresor());
		// The clock is read before the last tick is counted, and the round's points must equal
		// this figure.
		int reste = minutes(Texte(act, R.id.cpt)) - 1;
		Taper(act, entiers[0]);
		act.findViewById(R.id.up).performClick();
		Dialog manche = ShadowDialog.getLatestDialog();
		assertEquals("Bravo ! Vous avez trouvé " + entiers[0] + ".\nVous gagnez " + reste + " points.", ((TextView) manche.findViewById(R.id.texte)).getText().toString());
		assertEquals("Total : " + reste, Texte(act, R.id.result));

		// the next round, Continuer tapped at once: a new word, an empty list, a full clock
		// that counts down once a second, though a tick was pending at the win
		manche.findViewById(R.id.suiteok).performClick();
		assertEquals(0, liste.getChildCount());
		assertEquals("", Texte(act, R.id.jok));
		Secondes(10);
		// Ten seconds from a full clock give 2:51, just as one second gave 3:00 in the first
		// round, so exactly one tick runs per second.
		assertEquals("2:51", Texte(act, R.id.cpt));

		mot = ActCascadeTest.Mot(Lettres(mel), 3, 8);
		// The same word validated a second time ends the game.
		for (int i = 0; i < 2; i++) {
			Taper(act, mot);
			act.findViewById(R.id.up).performClick();
		}
		Dialog fin = ShadowDialog.getLatestDialog();
		String texte = ((TextView) fin.findViewById(R.id.bravo)).getText().toString();
		assertTrue(texte, texte.startsWith(mot + " est déjà présent dans la liste\nMot : "));
		// the word that ended the game is not counted
		assertEquals(1, liste.getChildCount());
		// The best holds only the first round's points, and the step has moved from 7 to 8 after
		// that round.
		assertEquals(reste, app.getBest("A012"));
		assertEquals(8, app.getStep());
		// the game is over: the clock no longer runs
		Secondes(200);
		assertEquals(fin, ShadowDialog.getLatestDialog());
		assertEquals(8, app.getStep());
	}

	@Test
	public void anUnknownWordOrTheClockEndsTheGame() {
		ClsAppli app = new ClsAppli(RuntimeEnvironment.getApplication());
		ClsBase base = new ClsBase(RuntimeEnvironment.getApplication(), null);
		ActAbondance act = Partie.Lancer(ActAbondance.class, 1, 7);
		String l = Lettres((ViewGroup) act.findViewById(R.id.melange)), faux = "";
		// Each candidate joins two adjacent letters, from position i % 7, with the letter at 8 - i
		// / 7; i = 0 gives letters 0 and 1 plus letter 8. The empty start forces at least one
		// pass.
		for (int i = 0; base.getWord(faux) || faux.isEmpty(); i++) faux = l.substring(i % 7, i % 7 + 2) + l.charAt(8 - i / 7);
		Taper(act, faux);
		act.findViewById(R.id.up).performClick();
		Dialog fin = ShadowDialog.getLatestDialog();
		String texte = ((TextView) fin.findViewById(R.id.sorry)).getText().toString();
		assertTrue(texte, texte.startsWith(faux + " n'est pas répertorié. Le mot recherché était\n"));
		Secondes(200);
		assertEquals(fin, ShadowDialog.getLatestDialog());
		// A loss leaves the step where it was.
		assertEquals(7, app.getStep());

		act = Partie.Lancer(ActAbondance.class, 1, 7);
		// a joker for each letter, then no more is offered
		for (int i = 0; i < 9; i++) {
			act.findViewById(R.id.joker).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.oui).performClick();
		}
		assertEquals(9, Texte(act, R.id.jok).length());
		assertEquals(View.INVISIBLE, act.findViewById(R.id.joker).getVisibility());
		// From the starting clock, 179 ticks leave 0:02, and the next tick ends the game on time.
		Secondes(179);
		assertEquals("0:02", Texte(act, R.id.cpt));
		Secondes(1);
		texte = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sorry)).getText().toString();
		assertTrue(texte, texte.startsWith("Le temps est écoulé\nMot : "));
	}

	static int visibles(ViewGroup v) {
		int n = 0;
		for (int i = 0; i < v.getChildCount(); i++) if (v.getChildAt(i).getVisibility() == View.VISIBLE) n++;
		return n;
	}

	static int minutes(String cpt) {
		String[] t = cpt.split(":");
		// Converts "m:ss" to seconds: "2:51" gives 171.
		return Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
	}
}
