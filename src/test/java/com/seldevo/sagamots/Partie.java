package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper: starts the game of a level and step as the home screen does (ClsGame.getActivity),
 * lets the ad stand-in end, and accepts the contract.
 */
class Partie {

	static <T extends Activity> T Lancer(Class<T> cls, int level, int step) {
		ClsAppli app = new ClsAppli(RuntimeEnvironment.getApplication());
		app.setLevel(level);
		app.setStep(step);
		if (app.getTresor() == -99999) app.setTresor(30);
		Intent in = new ClsGame(RuntimeEnvironment.getApplication()).getActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		T act = Robolectric.buildActivity(cls, in).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		return act;
	}
}
