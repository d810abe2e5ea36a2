/*
 * Tests for the token store screen. They cover the countdown that grants a token when the balance
 * is zero, and pack purchases that credit tokens and report them to a local game server. _s holds
 * the server started by the purchase test. The @After method stops it and points the
 * sagamots.server property at port 1 of the loopback address, so no later test stays pointed at
 * the stopped server.
 */
package com.seldevo.sagamots;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import com.seldevo.sagamots.util.IabResult;
import com.seldevo.sagamots.util.Purchase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ActBillingTest {

	/**
	 * Reads and sets the token balance through the test application.
	 */
	ClsAppli _app = new ClsAppli(RuntimeEnvironment.getApplication());
	server.GameServer _s;

	@After
	public void arreter() {
		// _s is null in tests that start no server.
		if (_s != null) _s.stop();
		System.setProperty("sagamots.server", "http://127.0.0.1:1");
	}

	@Test
	public void atZeroTokensTheCountdownGivesOneTokenAfterNinetySeconds() {
		// The screen shows 1mn 29s at setup and 59s after 30 seconds. The balance is still 0 after
		// 59 more seconds and turns 1 after one more, so the token arrives 30 + 59 + 1 = 90
		// seconds in.
		_app.setTresor(0);
		ActBilling b = Robolectric.buildActivity(ActBilling.class).setup().get();
		assertEquals("Un jeton\ndans\n1mn 29s", ActHomeTest.texte(b, R.id.tresor));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("Un jeton\ndans\n59s", ActHomeTest.texte(b, R.id.tresor));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(0, _app.getTresor());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, _app.getTresor());
		assertEquals("Solde\n1 jeton", ActHomeTest.texte(b, R.id.tresor));
	}

	@Test
	public void packsAreUnpaidUntilAPaidPurchaseCreditsAndReportsIt() throws Exception {
		// The port is read back through port() and not fixed in the test.
		_s = server.GameServer.start(0, null);
		System.setProperty("sagamots.server", "http://127.0.0.1:" + _s.port());
		// The test account's email is the key under which the server is later queried.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("a@x.fr", "com.google"));
		_app.setTresor(30);
		ActBilling b = Robolectric.buildActivity(ActBilling.class).setup().get();
		assertEquals("Solde\n30\njetons", ActHomeTest.texte(b, R.id.tresor));
		// Tapping the packs alone credits nothing; only the purchase callback does.
		b.findViewById(R.id.p1).performClick();
		b.findViewById(R.id.p2).performClick();
		b.findViewById(R.id.p9).performClick();
		assertEquals(30, _app.getTresor());

		// Runs AsyncTask work inline, so crediting and reporting are done before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Response 0 marks each simulated purchase as successful.
		for (String sku : new String[] {"jgu.pack.1", "jgu.pack.2", "jgu.pack.9"})
			b.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase(sku, "x"));
		// 30 rises to 175, so the three packs together add 145 tokens.
		assertEquals(175, _app.getTresor());
		assertEquals("Solde\n175\njetons", ActHomeTest.texte(b, R.id.tresor));
		assertEquals("Succes assuré", ActHomeTest.texte(b, R.id.mess));
		// The server's first line for the account, "#3", lines up with the three purchases made.
		BufferedReader in = new BufferedReader(new InputStreamReader(new URL("http://127.0.0.1:" + _s.port() + "/A102.php?email=a@x.fr").openStream()));
		assertEquals("#3", in.readLine());

		b.findViewById(R.id.parrain).performClick();
		assertEquals(".ActParrain", ActHomeTest.classe(shadowOf(b).getNextStartedActivity()));
	}
}
