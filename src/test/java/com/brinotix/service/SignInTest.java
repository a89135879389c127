/*
 * Signs in through the bound service by Wi-Fi password, by a linked line, and by SSO through an
 * installed SsoLoginClient. It also drives the SSO observer service and the SSO progress screen.
 * setUp gives the device a line number, adds a second subscriber to the SNG server, binds the
 * service, and clears its cache and the static SSO state; signOut clears both again after every
 * test. Answers reach the client c. await takes the next answer of a type, while awaitMessage
 * walks c.results from mSeen and idles the main looper until an answer with the wanted message
 * comes.
 */
package com.brinotix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;

import com.brinotix.mediamanager.configuration.ApiConfigManager;
import com.brinotix.mediamanager.datalayer.api.exceptions.GuiException;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SortItem;
import com.brinotix.mediamanager.sso.SingleSignOn;
import com.brinotix.mediamanager.sso.SsoInProgressActivity;
import com.brinotix.mediamanager.sso.SsoUtils;
import com.brinotix.stubs.SngServer;
import com.brinotix.stubs.SsoLoginClient;
import com.brinotix.stubs.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Wi-Fi, link and SSO sign-in through the bound service, and the SSO screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * The second subscriber's number, whose password pw2 is set in setUp.
	 */
	static final String LINKED = "5559990000";
	StandIns st;
	BoundService s;
	/**
	 * There is one client per test instance; the rebind test replaces it and resets mSeen.
	 */
	BoundService.Client c = BoundService.client();

	@Before
	public void setUp() throws Exception {
		// the device's own line
		Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number("+1" + SngServer.DEFAULT_MDN);
		st = BoundService.standIns();
		st.sng.addSubscriber(LINKED, "pw2");
		s = BoundService.bind();
		s.server.clearCache(); // signed out and not linked, whatever ran before
		ReflectionHelpers.setStaticField(SingleSignOn.class, "mSsoState", null); // as in a fresh process
	}

	@After
	public void signOut() throws Exception {
		s.server.clearCache();
		ReflectionHelpers.setStaticField(SingleSignOn.class, "mSsoState", null);
	}

	/** An LTE device with the SSO login client installed (version "3.0": SSO v2, "2.0": v1). */
	static SsoLoginClient lteWithLoginClient(String version, String token) {
		// The LTE feature is turned on, and then the login client is installed with the given
		// version and token. A null token means the client's sign-in has not finished.
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.verizon.hardware.telephony.lte", true);
		SsoLoginClient sso = SsoLoginClient.install(version);
		sso.setToken(token);
		return sso;
	}

	/**
	 * The index in c.results of the first answer that awaitMessage has not yet read.
	 */
	int mSeen;

	/** The next answer with this message (in one process the SSO listener hands back the same object again). */
	ResponseResult awaitMessage(String message) throws InterruptedException {
		while (true) {
			idleUntil(() -> c.results.size() > mSeen);
			// Raising mSeen consumes each answer, so an object handed back again shows up as a
			// later entry and is returned only once it is reached. Every answer is cast to
			// ResponseResult.
			ResponseResult r = (ResponseResult) c.results.get(mSeen++);
			if (message.equals(r.getResponseMessage())) return r;
		}
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The deadline is checked before each idle, so a condition that never holds fails with
		// "timed out" after about 15 seconds; the 20 ms sleep gives other threads time between
		// polls.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void wifiAndLinkLoginsGiveTheTokensTheDvCallsUse() throws Exception {
		ApiConfigManager conf = ApiConfigManager.getInstance();
		// The Wi-Fi login signs in as the device's own line. The DV uid becomes that of the
		// default number, the tokens carry the slt and ctx prefixes, and the account is not
		// linked.
		s.server.loginForWifi("secret", c);
		assertEquals(0, c.await(ResponseResult.class).getResponseResult());
		assertEquals(SngServer.uidOf(SngServer.DEFAULT_MDN), conf.getDvUserUid());
		assertTrue(conf.getShortLivedToken().startsWith("slt") && conf.getContextToken().startsWith("ctx"));
		assertFalse(conf.isAccountLinked());

		// The link login switches the DV uid to the linked number and marks the account as linked.
		s.server.loginForLink(LINKED, "pw2", c);
		assertEquals(0, c.await(ResponseResult.class).getResponseResult());
		assertEquals(SngServer.uidOf(LINKED), conf.getDvUserUid());
		assertTrue(conf.isAccountLinked());
		// The picture exists only in the linked user's storage, so listing it shows that DV calls
		// use the linked identity.
		st.dv.addFile(SngServer.uidOf(LINKED), "/Pictures/linked.jpg", "image/jpeg", new byte[] {1});
		ListQuery q = new ListQuery();
		q.setSortItems(new ArrayList<>(List.of(new SortItem(SortItem.SORT_DIRECTION_ASC, SortItem.FIELD_NAME))));
		s.server.getMyPictures(q, c);
		assertEquals("linked.jpg", c.await(DescriptionContainer.class).getResultList().get(0).getFileName());
	}

	@Test
	public void refusedWifiLogin() throws Exception {
		s.server.loginForWifi("wrong", c);
		ResponseResult r = c.await(ResponseResult.class);
		// A wrong password gives the Wi-Fi credentials error with its message key, and the
		// short-lived token stays empty.
		assertEquals(ResponseResult.ERROR_WIFI_INVALID_CREDENS, r.getResponseResult());
		assertEquals("err_wifi_invalid_credens", r.getResponseMessage());
		assertEquals("", ApiConfigManager.getInstance().getShortLivedToken());
	}

	/** A ready SIM whose carrier gives no line number: the Wi-Fi login of the device's own line is refused, not left waiting. */
	@Test
	public void wifiLoginWithoutALineNumberIsRefused() throws Exception {
		Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
		s.server.loginForWifi("secret", c);
		assertEquals(ResponseResult.ERROR_UNKNOWN, c.await(ResponseResult.class).getResponseResult()); // no such user
	}

	@Test
	public void ssoLogin() throws Exception {
		// not an LTE device: the service answers at once
		s.server.loginForSso(c);
		// Without LTE, the answer is at once a token-available message with result 0. Yet no
		// short-lived token is set, and the resume check returns false.
		assertEquals(0, awaitMessage(ResponseResult.INFO_SSO_TOKEN_AVAILABLE).getResponseResult());
		assertFalse(s.server.checkServiceStateOnResume(c));
		assertEquals("", ApiConfigManager.getInstance().getShortLivedToken());

		lteWithLoginClient("3.0", "sso-1");
		st.sng.setNetworkMdn(null); // the gateway knows the line only by the SSO token now
		try {
			s.server.loginForSso(c);
			assertEquals(0, awaitMessage(ResponseResult.INFO_SSO_TOKEN_AVAILABLE).getResponseResult());
		} finally {
			// The default number is restored in finally, so later tests see it again even if the
			// login failed.
			st.sng.setNetworkMdn(SngServer.DEFAULT_MDN);
		}
		// getToken now holds the uid of the default number, reached through the SSO token alone.
		assertEquals(SngServer.uidOf(SngServer.DEFAULT_MDN), ApiConfigManager.getInstance().getToken());
		assertTrue(ApiConfigManager.getInstance().getShortLivedToken().startsWith("slt"));
	}

	@Test
	public void ssoObserverWaitsForTheLoginClientsTokenAndResumeLogsInAgain() throws Exception {
		SsoLoginClient sso = lteWithLoginClient("3.0", null); // sign-in still running in the login client
		s.server.loginForSso(c);
		Intent[] started = new Intent[1];
		// This polls until the login starts a service. It must be the observer, which the test
		// then creates and starts by hand because Robolectric does not run started services on its
		// own.
		idleUntil(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(SingleSignOn.SsoObserverService.class.getName(), started[0].getComponent().getClassName());
		Robolectric.buildService(SingleSignOn.SsoObserverService.class, started[0]).create().startCommand(0, 1);
		assertTrue(SingleSignOn.isObserving());
		// Setting the token ends the observing and sends the token-available answer.
		sso.setToken("sso-2");
		assertEquals(0, awaitMessage(ResponseResult.INFO_SSO_TOKEN_AVAILABLE).getResponseResult());
		assertFalse(SingleSignOn.isObserving());
		assertEquals(SngServer.uidOf(SngServer.DEFAULT_MDN), ApiConfigManager.getInstance().getToken());

		// With the short-lived token cleared and no observer running, the resume check signs in
		// again.
		ApiConfigManager.getInstance().setShortLivedToken(null);
		assertFalse(s.server.checkServiceStateOnResume(c)); // not observing: it signs in again
		assertEquals(0, awaitMessage(ResponseResult.INFO_SSO_TOKEN_AVAILABLE).getResponseResult());
		assertTrue(ApiConfigManager.getInstance().getShortLivedToken().startsWith("slt"));
	}

	@Test
	public void afterARebindTheResumeCheckAnswersTheNewClient() throws Exception {
		lteWithLoginClient("3.0", "sso-4");
		s.server.loginForSso(c);
		assertEquals(0, awaitMessage(ResponseResult.INFO_SSO_TOKEN_AVAILABLE).getResponseResult());
		s.service.onUnbind(new Intent(BoundService.ACTION)); // the client goes away
		c = BoundService.client(); // and binds again with a new callback
		// The new client's results list starts empty, so the read index goes back to 0, and the
		// answer must reach this client, not the old one.
		mSeen = 0;
		ApiConfigManager.getInstance().setShortLivedToken(null);
		assertFalse(s.server.checkServiceStateOnResume(c));
		assertEquals(0, awaitMessage(ResponseResult.INFO_SSO_TOKEN_AVAILABLE).getResponseResult());
	}

	/** The codes of the SSO status broadcasts sent so far ("ok" for success). */
	static List<String> ssoStatuses() {
		List<String> out = new ArrayList<>();
		// Each SSO status broadcast carries a GuiException for a failure and none for success; its
		// code, or "ok", is listed in the order sent.
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (!SsoUtils.ACTION_SSO_STATUS.equals(i.getAction())) continue;
			GuiException e = (GuiException) i.getSerializableExtra(SsoUtils.SSO_STATUS_AS_EXCEPTION_KEY);
			out.add(e == null ? "ok" : e.getCode());
		}
		return out;
	}

	/** While the observer runs, the client resumes: the service opens the screen, whose retry/cancel dialog then shows. */
	AlertDialog dialogOfScreenOpenedOnResumeWhileObserving(SsoInProgressActivity[] screen) throws Exception {
		// The observer is started by hand, so the resume check returns true and opens the SSO
		// screen instead of signing in.
		Robolectric.buildService(SingleSignOn.SsoObserverService.class).create().startCommand(0, 1);
		assertTrue(s.server.checkServiceStateOnResume(c));
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SsoInProgressActivity.class.getName(), intent.getComponent().getClassName());
		screen[0] = Robolectric.buildActivity(SsoInProgressActivity.class, intent).setup().get();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The shadow's dialog and the started activities are cleared, so the helper's next run
		// finds only its own dialog and screen.
		ShadowAlertDialog.reset();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Opening the screen has stopped the observer.
		assertFalse(SingleSignOn.isObserving());
		return dialog;
	}

	@Test
	public void ssoScreenShowsProgressAndItsRetryCancelDialogActs() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		lteWithLoginClient("2.0", "sso-3"); // SSO v1: the service opens the screen
		s.server.loginForSso(c);
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SsoInProgressActivity.class.getName(), intent.getComponent().getClassName());
		// The screen is created and started but not resumed. It shows its progress text in a
		// layout whose first child is a ProgressBar, and the sign-in waits for resume.
		ActivityController<SsoInProgressActivity> controller = Robolectric.buildActivity(SsoInProgressActivity.class, intent).create().start();
		SsoInProgressActivity screen = controller.get();
		View frame = screen.findViewById(R.id.frame);
		assertNotNull(frame);
		ArrayList<View> texts = new ArrayList<>();
		frame.findViewsWithText(texts, app.getString(R.string.sso_log_in_in_progress), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, texts.size());
		assertEquals(View.VISIBLE, ((View) texts.get(0).getParent()).getVisibility());
		assertTrue(((android.view.ViewGroup) texts.get(0).getParent()).getChildAt(0) instanceof ProgressBar);
		controller.resume().visible(); // the sign-in starts
		assertEquals(0, awaitMessage(ResponseResult.INFO_SSO_TOKEN_AVAILABLE).getResponseResult());
		// Once the token arrives, the screen finishes.
		assertTrue(screen.isFinishing());

		SsoInProgressActivity[] second = new SsoInProgressActivity[1];
		AlertDialog dialog = dialogOfScreenOpenedOnResumeWhileObserving(second);
		assertEquals(app.getString(R.string.error_requery_token_title), Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.error_requery_token_body), Shadows.shadowOf(dialog).getMessage().toString());
		assertEquals(app.getString(R.string.error_cancel_butt), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// Cancel closes the dialog and finishes the screen, and the last status broadcast carries
		// the code 55.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(second[0].isFinishing());
		assertEquals("55", ssoStatuses().get(ssoStatuses().size() - 1));

		dialog = dialogOfScreenOpenedOnResumeWhileObserving(second);
		assertEquals(app.getString(R.string.error_retry_butt), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		int before = ssoStatuses().size();
		// Retry closes the dialog. The first status sent after it is a success, and the screen
		// finishes once that sign-in is done.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		idleUntil(() -> second[0].isFinishing());
		assertEquals("ok", ssoStatuses().get(before));
	}

	/**
	 * The timeout turns a hang in the screen's lifecycle into a failure.
	 */
	@Test(timeout = 30000)
	public void ssoScreenLeftAndReopenedTwiceWhileObservingGoesOn() throws Exception {
		Robolectric.buildService(SingleSignOn.SsoObserverService.class).create().startCommand(0, 1);
		ActivityController<SsoInProgressActivity> screen = Robolectric.buildActivity(SsoInProgressActivity.class).setup();
		for (int i = 0; i < 2; i++) screen.pause().stop().restart().start().resume(); // back within the 5 s countdown
		// Leaving and returning twice within the countdown leaves the observer running.
		assertTrue(SingleSignOn.isObserving());
		// The observer is shut down before the screen is destroyed.
		SingleSignOn.SsoObserverService.shutdown();
		screen.pause().stop().destroy();
	}
}
