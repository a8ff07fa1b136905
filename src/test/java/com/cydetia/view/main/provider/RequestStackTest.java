/*
 * Tests BaseService's request path by calling PersonService.getPersonCard against StandInServer.
 * Before each test, setUp starts the server and signs in, so a valid token is cached. Recorder
 * logs which IDataCallback method fired and what it received, and cardOf blocks until at least one
 * call has arrived. The server's lastRequest and sessions fields let tests inspect the query,
 * parameters and cookie that were actually sent.
 */
package com.cydetia.view.main.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.provider.httpClient.HttpClientFactory;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.person.MPersonCard;
import com.cydetia.server.StandInServer;
import com.cydetia.view.Screens;
import com.cydetia.view.main.callback.IDataCallback;
import com.cydetia.view.me.provider.PersonService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request stack of BaseService (RequestVo → RequestGet/RequestPost → parser / ErrorParser → IDataCallback)
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestStackTest {

	private StandInServer server;
	private Context app;
	private String token;

	/** Records what the callback received, by method */
	static class Recorder implements IDataCallback {
		/**
		 * Each callback appends its name, and requestError also appends its showError flag. A list
		 * such as [requestError:false] therefore pins both which method ran and how it ran.
		 */
		final List<String> calls = new ArrayList<String>();
		Object value;

		@Override
		public void onSuccess(Object obj, boolean isCache) {
			calls.add("success");
			value = obj;
		}

		@Override
		public void onRequestError(Object errorVo, boolean showError) {
			calls.add("requestError:" + showError);
			value = errorVo;
		}

		@Override
		public void onNoNetwork(String message, boolean showError) {
			calls.add("noNetwork");
			value = message;
		}

		@Override
		public void onLocaleError(String message, boolean showError) {
			calls.add("localeError");
			value = message;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		ProviderFactory.getLoginProvider(app).login("zhangwei", "zw-2026");
		token = CacheUserData.readToken(app);
	}

	private Recorder cardOf(String accessToken, String personID) throws InterruptedException {
		final Recorder recorder = new Recorder();
		new PersonService(app).getPersonCard(accessToken, "10001", personID, recorder);
		assertTrue(Screens.await(() -> !recorder.calls.isEmpty()));
		return recorder;
	}

	@Test
	public void successHandsTheParsedResultToOnSuccess() throws Exception {
		Recorder recorder = cardOf(token, "20003");
		assertEquals("[success]", recorder.calls.toString());
		assertEquals("王强", ((MPersonCard) recorder.value).getPersonName());
	}

	@Test
	public void errorReplyReachesOnRequestErrorWithItsCode() throws Exception {
		// An unknown person id gets a server error reply with code 2001, which is delivered with
		// showError true.
		Recorder recorder = cardOf(token, "99999");
		assertEquals("[requestError:true]", recorder.calls.toString());
		assertEquals(Integer.valueOf(2001), ((MError) recorder.value).getErrorCode());
	}

	@Test
	public void thirdInvalidTokenInARowBroadcastsAuthorized() throws Exception {
		// Starts with a successful call so the count of consecutive invalid-token replies begins
		// at zero.
		cardOf(token, "20003");
		assertEquals("[requestError:true]", cardOf("bad", "20003").calls.toString());
		assertEquals("[requestError:true]", cardOf("bad", "20003").calls.toString());
		// The first two bad-token replies broadcast nothing. The third switches showError to
		// false, carries code 1003, and broadcasts "authorized" with type authorized_invalid.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		Recorder third = cardOf("bad", "20003");
		assertEquals("[requestError:false]", third.calls.toString());
		assertEquals(Integer.valueOf(1003), ((MError) third.value).getErrorCode());
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("authorized", broadcast.getAction());
		assertEquals("authorized_invalid", broadcast.getStringExtra("type"));
		// a success resets the count
		cardOf(token, "20003");
		// After the reset, the next bad token counts as the first again and is reported with
		// showError true.
		assertEquals("[requestError:true]", cardOf("bad", "20003").calls.toString());
	}

	@Test
	public void withoutNetworkOnlyOnNoNetworkIsCalled() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the request is refused before it is sent, so lastRequest stays
		// null.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.lastRequest = null;
		assertEquals("[noNetwork]", cardOf(token, "20003").calls.toString());
		assertEquals(null, server.lastRequest);
	}

	@Test
	public void getPutsTheVersionFirstAndEncodesStringValues() throws Exception {
		// The person id contains a space, an ampersand and an equals sign. Without encoding,
		// "&x=1" would arrive as a separate parameter x.
		cardOf(token, "王 强&x=1");
		assertTrue(server.lastRequest.rawQuery, server.lastRequest.rawQuery.startsWith("version=1.0&"));
		assertEquals("王 强&x=1", server.lastRequest.params.get("personID"));
		assertFalse(server.lastRequest.params.containsKey("x"));
	}

	@Test
	public void sessionFromSetCookieIsSentBack() throws Exception {
		// Clears the session left by setUp's login, so the next call has to take a fresh one from
		// Set-Cookie.
		HttpClientFactory.setSession(null);
		cardOf(token, "20003");
		String session = HttpClientFactory.getSession();
		assertNotNull(session);
		assertTrue(server.sessions.contains(session));
		cardOf(token, "20003");
		// The second request sends that session back as the JSESSIONID cookie.
		assertEquals("JSESSIONID=" + session, server.lastRequest.cookie);
	}
}
