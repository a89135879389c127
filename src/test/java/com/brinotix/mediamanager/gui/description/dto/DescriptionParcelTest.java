/*
 * Sends description objects through BridaToClientInterface the way a remote call would. service()
 * wraps a Binder whose onTransact hands each transaction to the Client stub, and Stub.asInterface
 * over that binder yields a proxy that writes each argument into a Parcel. The stub reads the
 * arguments back and calls Client, which keeps them in fields for the test to inspect once the
 * call returns. The second test also writes a FolderDetailDescriptionItem into a Parcel on its own
 * and reads it back.
 */
package com.brinotix.mediamanager.gui.description.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;

import com.brinotix.mediamanager.datalayer.api.dv.user.resp.RepositoryItem;
import com.brinotix.mediamanager.datalayer.api.sng.community.req.Restriction;
import com.brinotix.mediamanager.gui.description.dto.detail.FolderDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.detail.PictureDetailDescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SocialNetwork;
import com.brinotix.service.interfaces.BridaToClientInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * What the service hands a client crosses the binder through BridaToClientInterface's proxy and
 * stub: it must come back whole, each item as its own type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DescriptionParcelTest {

	/** The client's end: keeps what arrives. */
	static class Client extends BridaToClientInterface.Stub {
		/**
		 * Each field holds the latest value its callback received. Callbacks no test checks are
		 * left empty.
		 */
		DescriptionContainer container;
		DetailDescriptionContainer detail;
		List<SocialNetwork> networks;
		public void onProgress(long processed, long size) {}
		public void returnDescriptionContainer(DescriptionContainer c) { container = c; }
		public void returnResponseResult(ResponseResult r) {}
		public void returnListSN(List<SocialNetwork> l) { networks = l; }
		public void returnListSNRestrict(List<Restriction> l) {}
		public void returnListRepository(List<RepositoryItem> l) {}
		public void returnDetailDescriptionContainer(DetailDescriptionContainer d) { detail = d; }
		public void returnSize(long size) {}
	}

	private final Client client = new Client();

	/** The service's end: a proxy over a binder that is not local, so every call is parcelled. */
	private BridaToClientInterface service() {
		// Each call builds a fresh proxy, and every proxy forwards to the same client.
		return BridaToClientInterface.Stub.asInterface(new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
				// The stub unmarshals the parcel and invokes the Client method selected by code.
				return client.onTransact(code, data, reply, flags);
			}
		});
	}

	@Test
	public void containerWithItemsAndSocialNetworksCrossTheBinder() throws Exception {
		SongDescriptionItem song = new SongDescriptionItem();
		song.setTitle("Song");
		song.setLengthTime("3:14");
		ContentPermission permission = new ContentPermission();
		permission.setPermission("VIEW");
		permission.setDetail("COPYRIGHT");
		song.setContentPermission(permission);
		FolderDescriptionItem folder = new FolderDescriptionItem();
		folder.setTitle("Folder");
		folder.setParentPath("/music");
		DescriptionContainer dc = new DescriptionContainer();
		// The list mixes two item subclasses. The casts after the trip check that each comes back
		// as its own class.
		dc.setResultList(Arrays.<DescriptionItem>asList(song, folder));
		dc.setTotalCount(12);
		// Only finalContainer is set here, yet the received container is expected to report itself
		// as the first container.
		dc.setFinalContainer(false);

		SocialNetwork sn = new SocialNetwork();
		sn.setName("Facebook");
		sn.setSnsId("FB");
		sn.setUid("u1");

		service().returnDescriptionContainer(dc);
		service().returnListSN(Arrays.asList(sn));

		DescriptionContainer got = client.container;
		assertEquals(12, got.getTotalCount());
		assertTrue(!got.isFinalContainer() && got.isFirstContainer());
		SongDescriptionItem gotSong = (SongDescriptionItem) got.getResultList().get(0);
		assertEquals("Song", gotSong.getTitle());
		assertEquals("3:14", gotSong.getLenghtTime());
		assertTrue(gotSong.getContentPermission().isCopyrigthed());
		assertEquals("/music", ((FolderDescriptionItem) got.getResultList().get(1)).getParentPath());

		SocialNetwork gotSn = client.networks.get(0);
		assertEquals("Facebook", gotSn.getName());
		assertEquals("FB", gotSn.getSnsId());
		assertEquals("u1", gotSn.getUid());
	}

	@Test
	public void detailItemsCrossTheBinderAndParcelByThemselves() throws Exception {
		PictureDetailDescriptionItem picture = new PictureDetailDescriptionItem();
		picture.setName("cat.jpg");
		picture.setResolution("640 x 480");
		// Dates are given as epoch milliseconds and compared with equals after the trip.
		picture.setDateCreated(new Date(1000L));
		picture.setDateLastModified(new Date(2000L));
		PictureDescriptionItem item = new PictureDescriptionItem();
		item.setTitle("cat");
		picture.setDescriptionItem(item);
		DetailDescriptionContainer ddc = new DetailDescriptionContainer();
		ddc.setDetailDescriptionItem(picture);

		service().returnDetailDescriptionContainer(ddc);

		PictureDetailDescriptionItem got = (PictureDetailDescriptionItem) client.detail.getDetailDescriptionItem();
		assertEquals("cat.jpg", got.getName());
		assertEquals("640 x 480", got.getResolution());
		assertEquals(new Date(1000L), got.getDateCreated());
		assertEquals(new Date(2000L), got.getDateLastModified());
		assertEquals("cat", got.getDescriptionItem().getTitle());

		FolderDetailDescriptionItem folder = new FolderDetailDescriptionItem();
		folder.setName("docs");
		folder.setDateCreated(new Date(3000L));
		folder.setTotalCount(7);
		Parcel p = Parcel.obtain();
		// writeParcelable records the class along with the fields. setDataPosition(0) rewinds the
		// parcel before reading, and readParcelable finds the class through the given class
		// loader.
		p.writeParcelable(folder, 0);
		p.setDataPosition(0);
		FolderDetailDescriptionItem back = p.readParcelable(FolderDetailDescriptionItem.class.getClassLoader());
		// The parcel is returned to the pool once it has been read.
		p.recycle();
		assertEquals("docs", back.getName());
		assertEquals(new Date(3000L), back.getDateCreated());
		assertEquals(7, back.getTotalCount());
	}
}
