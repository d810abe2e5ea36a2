/*
 * Robolectric tests of the policy screen shown before home. Accepting its dialog must start
 * ActHome and be remembered for later starts. Refusing must finish the screen and leave the next
 * start asking again. The permission result turns on the accounts permission alone, and the wallet
 * check must already have a context before the dialog shows.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.appcoins.sdk.billing.helpers.WalletUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActPolicyTest {

	@Test
	public void acceptingThePolicyOpensHomeWithThirtyTokens() {
		ActPolicy policy = Robolectric.buildActivity(ActPolicy.class).setup().get();
		Dialog box = ShadowDialog.getLatestDialog();
		box.findViewById(R.id.oui).performClick();

		Intent next = shadowOf(policy).getNextStartedActivity();
		assertEquals(ActHome.class.getName(), next.getComponent().getClassName());
		// Home is built from the intent ActPolicy itself started, as the system would launch it.
		ActHome home = Robolectric.buildActivity(ActHome.class, next).setup().get();
		assertEquals("30", ((TextView) home.findViewById(R.id.tresor)).getText().toString());

		// once accepted, a later start goes straight home
		ActPolicy again = Robolectric.buildActivity(ActPolicy.class).setup().get();
		// Acceptance outlives the first activity instance, so this second instance goes to home
		// without a dialog.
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
		// Refusal is not remembered: a new instance shows a different dialog, and that dialog is
		// open.
		assertTrue(box != first && box.isShowing());
	}

	@Test
	public void refusingTheAccountsPermissionClosesWithTheToast() {
		ActPolicy policy = Robolectric.buildActivity(ActPolicy.class).setup().get();
		String[] asked = shadowOf(policy).getLastRequestedPermission().requestedPermissions;
		// The accounts permission is the fifth one asked. The other four answers are -1,
		// PERMISSION_DENIED, which shows that only this one decides.
		assertEquals(Manifest.permission.GET_ACCOUNTS, asked[4]);
		int[] answers = {-1, -1, -1, -1, PackageManager.PERMISSION_GRANTED};
		// The shadow's granted set is made to agree with the answer array, so the outcome holds
		// whether the activity reads the array or checks the permission itself.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		policy.onRequestPermissionsResult(133, asked, answers);
		assertFalse(policy.isFinishing());
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.GET_ACCOUNTS);
		answers[4] = PackageManager.PERMISSION_DENIED;
		// Same request code as before; only the accounts answer has changed, from granted to
		// denied.
		policy.onRequestPermissionsResult(133, asked, answers);
		assertTrue(policy.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("sans ces autorisations"));
	}

	@Test
	public void theWalletIsAskedBeforeThePolicy() {
		PackageInfo wallet = new PackageInfo();
		wallet.packageName = "com.appcoins.wallet";
		// Once a package of this name is installed, getPackageInfo finds it. hasWalletInstalled
		// then returns true only if its static context was set; left null, it would throw
		// NullPointerException instead.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
		Robolectric.buildActivity(ActPolicy.class).setup();
		// the SDK was handed this app's context before it was asked for the wallet
		assertTrue(WalletUtils.hasWalletInstalled());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
