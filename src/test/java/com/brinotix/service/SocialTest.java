package com.brinotix.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.brinotix.mediamanager.datalayer.api.dv.user.repo.Path;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.FileQueryDetail;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.Restriction;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SNRestrictQuery;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.mediamanager.gui.description.dto.query.SortItem;
import com.brinotix.mediamanager.gui.sendview.DataToSend;
import com.brinotix.mediamanager.gui.sendview.SendDataType;
import com.brinotix.stubs.SngServer;
import com.brinotix.stubs.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Social networks and sharing, through the bound service to the SNG and DV stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	static final String USER = SngServer.uidOf(SngServer.DEFAULT_MDN);
	StandIns st;
	BoundService s;
	/**
	 * JUnit 4 creates a new test-class instance for each test method, so every test starts with
	 * its own empty client.
	 */
	BoundService.Client c = BoundService.client();

	@Before
	public void setUp() throws Exception {
		// the device's own line, which the gateway's sign-in names
		Shadows.shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setLine1Number("+1" + SngServer.DEFAULT_MDN);
		st = BoundService.standIns();
		s = BoundService.bind();
		s.server.clearCache(); // signed out, whatever ran before: the gateway signs the device's line in
		// The same user and password go to three networks; PB gets no account.
		for (String sns : List.of("TW", "FB", "MS")) st.sng.addSnAccount(sns, "ann", "pw");
		// DV content outlives a test, so the picture is added only once.
		if (st.dv.content(USER, "VZMOBILE", "/Pictures/cat.jpg") == null)
			st.dv.addFile(USER, "/Pictures/cat.jpg", "image/jpeg", new byte[] {7, 8, 9}, "Title", "Cat");
	}

	/**
	 * The whole ResponseResult is returned because these tests also check its flag and message.
	 */
	ResponseResult result() {
		return c.await(ResponseResult.class);
	}

	@Test
	public void networksAndRestrictions() throws Exception {
		s.server.getAllSocialNetworks(c);
		List<String> ids = new ArrayList<>();
		for (Object o : c.await(List.class)) ids.add(((SocialNetwork) o).getSnsId() + "=" + ((SocialNetwork) o).getName());
		// The expected networks and their order are exactly as the service returns them.
		assertEquals(List.of("FB=Facebook", "TW=Twitter", "MS=MySpace", "PB=Photobucket"), ids);

		SNRestrictQuery q = new SNRestrictQuery();
		q.setSnsId("TW");
		q.setMimeType(true);
		s.server.getAllSocialRestrictions(q, c);
		List<String> values = new ArrayList<>();
		for (Object o : c.await(List.class)) {
			Parcel p = Parcel.obtain();
			((Restriction) o).writeToParcel(p, 0);
			p.setDataPosition(0);
			String code = p.readString();
			p.readString(); // the name
			values.add(code + "=" + p.readString());
		}
		// Two code and value pairs each for images and videos, with the sizes in bytes.
		assertEquals(List.of("mime.type=image/jpeg,image/png,image/gif", "max.size=3145728",
				"mime.type=video/mp4,video/3gpp", "max.size=15728640"), values);
	}

	@Test
	public void snSessionLoginIsAuthenticatedLogout() throws Exception {
		// Two rounds, so a login that follows a logout must succeed as well.
		for (int round = 0; round < 2; round++) { // a second login after the logout is taken too
			s.server.loginToSN("ann", "pw", "TW", c);
			ResponseResult r = result();
			assertEquals(0, r.getResponseResult());
			assertTrue(r.getResponseFlag() && st.sng.isLoggedIn(USER, "TW"));
			s.server.isAuthenticatedInSN("TW", c);
			assertTrue(result().getResponseFlag());
			s.server.logoutFromSN("TW", c);
			assertEquals(0, result().getResponseResult());
			assertFalse(st.sng.isLoggedIn(USER, "TW"));
			s.server.isAuthenticatedInSN("TW", c);
			r = result();
			// After logout the check itself still succeeds with code 0; only the flag turns false.
			assertEquals(0, r.getResponseResult());
			assertFalse(r.getResponseFlag());
		}
	}

	@Test
	public void refusedLogin() throws Exception {
		s.server.loginToSN("ann", "wrong", "MS", c);
		ResponseResult r = result();
		assertEquals(ResponseResult.ERROR_UNKNOWN, r.getResponseResult());
		// The refusal is expected to surface as ERROR_UNKNOWN, with the HTTP status 401 in the
		// message.
		assertTrue(r.getResponseMessage(), r.getResponseMessage().contains("401"));
		assertFalse(st.sng.isLoggedIn(USER, "MS"));
	}

	FileQueryDetail query(DescriptionItem item, String sns) {
		FileQueryDetail q = new FileQueryDetail();
		// Path and content token come from the item the listing returned, which is how the service
		// finds the stored file.
		q.setPath(new Path(item.getIdPathFile()));
		q.setContentToken(item.getContentToken());
		q.setSnsUid(sns);
		q.setTitle("My cat");
		q.setSubject("Look");
		q.setMessage("A cat");
		DataToSend to = new DataToSend();
		to.setDataTypeAndData(SendDataType.EMAIL, "bob@example.com");
		// A single email recipient, wrapped in a mutable list.
		q.setSendList(new ArrayList<>(List.of(to)));
		return q;
	}

	@Test
	public void sendToSnByMailAndShare() throws Exception {
		ListQuery lq = new ListQuery();
		lq.setSortItems(new ArrayList<>(List.of(new SortItem(SortItem.SORT_DIRECTION_ASC, SortItem.FIELD_NAME))));
		s.server.getMyPictures(lq, c);
		DescriptionItem cat = null;
		// The picture is found by its file name; if it were missing, cat would stay null and
		// query() would throw.
		for (DescriptionItem i : c.await(DescriptionContainer.class).getResultList()) if (i.getFileName().equals("cat.jpg")) cat = i;
		// Record counts before sending, so the assertions below look only at entries this test
		// adds.
		int fb = st.sng.received("FB").size(), pv = st.sng.received("PV").size(), shares = st.sng.shares().size();

		s.server.sendFileToSN(query(cat, "FB"), c);
		// Without a session on FB, sending is expected to be refused with the authorisation error.
		assertEquals(ResponseResult.ERROR_SOCIAL_NETWORK_NEED_AUTHORISATION, result().getResponseResult());
		s.server.loginAndSendFileToSN("ann", "pw", query(cat, "FB"), c);
		assertEquals(0, result().getResponseResult());
		s.server.sendFileToSN(query(cat, "FB"), c);
		assertEquals(0, result().getResponseResult());
		// The combined login-and-send and the plain send each post once, so two new posts appear
		// and the later one sits at index fb + 1.
		assertEquals(fb + 2, st.sng.received("FB").size());
		SngServer.Received post = st.sng.received("FB").get(fb + 1);
		assertEquals("My cat", post.title);
		assertArrayEquals(new byte[] {7, 8, 9}, post.content);

		// sendFile is expected to deliver through mail: the record lands under "PV", with the
		// subject, message, file name and file bytes.
		s.server.sendFile(query(cat, "TW"), c);
		assertEquals(0, result().getResponseResult());
		SngServer.Received mail = st.sng.received("PV").get(pv);
		assertEquals(List.of("bob@example.com"), mail.recipients);
		assertEquals("Look|A cat|cat.jpg", mail.subject + "|" + mail.message + "|" + mail.fileName);
		assertArrayEquals(new byte[] {7, 8, 9}, mail.content);

		// Sharing with an empty network id records the repository path together with the recipient
		// emails.
		s.server.shareFile(query(cat, ""), c);
		assertEquals(0, result().getResponseResult());
		SngServer.Share share = st.sng.shares().get(shares);
		assertEquals("VZMOBILE:/Pictures/cat.jpg " + List.of("bob@example.com"), share.repositoryPath + " " + share.emails);
	}
}
