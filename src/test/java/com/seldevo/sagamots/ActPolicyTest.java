package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActPolicyTest {

	@Test
	public void acceptingThePolicyOpensHomeWithThirtyTokens() {
		ActPolicy policy = Robolectric.buildActivity(ActPolicy.class).setup().get();
		Dialog box = ShadowDialog.getLatestDialog();
		box.findViewById(R.id.oui).performClick();

		Intent next = shadowOf(policy).getNextStartedActivity();
		assertEquals(ActHome.class.getName(), next.getComponent().getClassName());
		ActHome home = Robolectric.buildActivity(ActHome.class, next).setup().get();
		assertEquals("30", ((TextView) home.findViewById(R.id.tresor)).getText().toString());

		// once accepted, a later start goes straight home
		ActPolicy again = Robolectric.buildActivity(ActPolicy.class).setup().get();
		assertEquals(ActHome.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusingThePolicyClosesAndAsksAgain() {
		ActPolicy policy = Robolectric.buildActivity(ActPolicy.class).setup().get();
		Dialog first = ShadowDialog.getLatestDialog();
		first.findViewById(R.id.non).performClick();
		assertTrue(policy.isFinishing());
		// only the permission request was started, not home
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(policy).getNextStartedActivity().getAction());
		assertEquals(null, shadowOf(policy).getNextStartedActivity());

		Robolectric.buildActivity(ActPolicy.class).setup();
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box != first && box.isShowing());
	}
}
