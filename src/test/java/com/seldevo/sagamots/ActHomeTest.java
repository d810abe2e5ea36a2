/*
 * Robolectric tests of the home screen. Each test sets level, step or help through a ClsAppli,
 * builds ActHome through setup(), then reads labels, visibilities and the latest dialog and clicks
 * views. What a click opens is checked by popping the activity's queue of started intents, so each
 * click is followed by one read of that queue. The static helpers texte, clic and classe are also
 * called from the other test classes of this package.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActHomeTest {

	/**
	 * Casts the found view to TextView, so an id that is missing or names another kind of view
	 * fails with an exception rather than a wrong value.
	 */
	static String texte(Activity a, int id) {return ((TextView) a.findViewById(id)).getText().toString();}

	static String texte(Dialog d, int id) {return ((TextView) d.findViewById(id)).getText().toString();}

	/** Clicks the view showing this text, as the player does, and returns what it started. */
	static Intent clic(Activity a, String texte) {
		ArrayList<View> v = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(v, texte, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view in the window whose text matches; when nothing matches, get(0)
		// throws IndexOutOfBoundsException.
		v.get(0).performClick();
		// Pops the oldest started intent not read yet, or null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * A class in the app's own package gives its name with a leading dot, as in ".ActCascade".
	 */
	static String classe(Intent in) {return in.getComponent().getShortClassName();}

	@Test
	public void firstStartShowsTokensLevelStepAndOpensEachScreen() {
		ClsAppli app = new ClsAppli(RuntimeEnvironment.getApplication());
		app.setStep(3);
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		// No token count was set in this test, yet the screen is expected to show 30.
		assertEquals("30", texte(home, R.id.tresor));
		assertEquals("Niveau 1", texte(home, R.id.level));
		assertEquals("Étape 3", texte(home, R.id.step));
		assertEquals(R.drawable.b2, shadowOf(home.findViewById(R.id.home).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, home.findViewById(R.id.play).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.logo).getVisibility());
		// The server can't be reached: its message dialog has only Fermer.
		Dialog mess = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, mess.findViewById(R.id.ok).getVisibility());
		assertEquals("Fermer", texte(mess, R.id.later));
		mess.findViewById(R.id.later).performClick();
		assertFalse(mess.isShowing());

		home.findViewById(R.id.play).performClick();
		assertEquals(".ActCascade", classe(shadowOf(home).getNextStartedActivity()));
		home.findViewById(R.id.tresor).performClick();
		assertEquals(".ActBilling", classe(shadowOf(home).getNextStartedActivity()));
		// Help index 5 is set before the click and is expected back at 0 once the rules screen is
		// opened.
		app.setHelp(5);
		home.findViewById(R.id.help).performClick();
		assertEquals(".ActRules", classe(shadowOf(home).getNextStartedActivity()));
		assertEquals(0, app.getHelp());
		assertEquals(".ActStatistics", classe(clic(home, "Statistiques")));
		assertEquals(".ActTeam", classe(clic(home, "Équipe")));
		Intent web = clic(home, "Confidentialité");
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https", web.getData().getScheme());
	}

	@Test
	public void theUpdateFileHidesPlayAndAsksForTheNewVersion() {
		ClsAppli app = new ClsAppli(RuntimeEnvironment.getApplication());
		app.setLevel(2);
		app.setStep(1);
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		// At level 2, step 1 the play button is expected to be hidden and the logo shown instead;
		// the logo then opens the same store page as the dialog's store button.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.play).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.logo).getVisibility());
		Dialog maj = ShadowDialog.getLatestDialog();
		assertEquals("Niveau 2", ((TextView) maj.findViewById(R.id.bravo)).getText().toString());
		maj.findViewById(R.id.store).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals("market://details?id=com.seldevo.sagamots", store.getDataString());
		maj.findViewById(R.id.ok).performClick();
		assertFalse(maj.isShowing());
		home.findViewById(R.id.logo).performClick();
		assertEquals(store.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
		// Neither the dialog nor the logo click moves the step.
		assertEquals(1, app.getStep());
	}
}
