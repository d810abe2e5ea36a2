package com.seldevo.sagamots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host: launches ActPolicy, accepts the policy and prints what the home
 * screen shows. Run with: mvn -B -q test -Dtest=Demarrage -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

	@Test
	public void Lancer() {
		ActPolicy policy = Robolectric.buildActivity(ActPolicy.class).setup().get();
		Dialog accord = ShadowDialog.getLatestDialog();
		accord.findViewById(R.id.oui).performClick();
		ActHome home = Robolectric.buildActivity(ActHome.class, shadowOf(policy).getNextStartedActivity()).setup().get();
		System.out.println("Jetons : " + ((TextView) home.findViewById(R.id.tresor)).getText());
		System.out.println(((TextView) home.findViewById(R.id.level)).getText());
		System.out.println(((TextView) home.findViewById(R.id.step)).getText());
		Dialog mess = ShadowDialog.getLatestDialog();
		if (mess != accord)
			System.out.println("Message : " + ActHomeTest.texte(mess, R.id.texte) + " [" + ActHomeTest.texte(mess, R.id.later) + "]");
	}
}
