package com.brinotix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.query.AllFilesListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ResponseResult;
import com.brinotix.mediamanager.gui.description.dto.query.SortItem;
import com.brinotix.stubs.SngServer;
import com.brinotix.stubs.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void theHostStartsTheServiceAndBindingAnswersOnlyItsAction() throws Exception {
		BoundService bound = BoundService.bind();
		assertTrue(RuntimeEnvironment.getApplication() instanceof HUXApplication);
		assertTrue(bound.server.isServiceInitialized());
		assertNotNull(bound.service.onBind(new Intent(BoundService.ACTION)));
		// Only an Intent carrying BoundService.ACTION gets a binder; any other action string must
		// give null.
		assertNull(bound.service.onBind(new Intent("com.brinotix.service.interfaces.BridaToClientInterface")));
	}

	@Test
	public void offlineAGuardedCallAnswersNoDataConnection() throws Exception {
		BoundService bound = BoundService.bind();
		BoundService.setOnline(false);
		BoundService.Client client = BoundService.client();
		bound.server.getMySongs(new ListQuery(), client);
		ResponseResult rr = client.await(ResponseResult.class);
		// While offline, the reply is a ResponseResult rather than a list. Its code is 1 and its
		// message is the application's no-data-connection string.
		assertEquals(1, rr.getResponseResult());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_no_data_connection), rr.getResponseMessage());
	}

	@Test
	public void browseAllFilesRefusesANullQueryAndPageZero() throws Exception {
		BoundService bound = BoundService.bind();
		BoundService.Client client = BoundService.client();
		// The same client is reused for both calls. A null query is refused as illegal, and a
		// default-constructed AllFilesListQuery is refused as out of bounds.
		bound.server.getBrowseAllFiles(null, client);
		assertEquals(ResponseResult.ERROR_GENERAL_ILLEGAL, client.await(ResponseResult.class).getResponseResult());
		bound.server.getBrowseAllFiles(new AllFilesListQuery(), client);
		assertEquals(ResponseResult.ERROR_GENERAL_OUT_OF_BOUNDS, client.await(ResponseResult.class).getResponseResult());
	}

	@Test
	public void aFirstRemoteListComesBackFromTheStandIns() throws Exception {
		StandIns standIns = BoundService.standIns();
		standIns.dv.addFile(SngServer.uidOf(SngServer.DEFAULT_MDN), "/Documents/notes.txt", "text/plain", "hello".getBytes());
		BoundService bound = BoundService.bind();
		BoundService.Client client = BoundService.client();
		ListQuery query = new ListQuery();
		// The assertion checks only that the file is present, so the ascending name sort is sent
		// but the order it produces is not checked.
		query.getSortItems().add(new SortItem(SortItem.SORT_DIRECTION_ASC, SortItem.FIELD_NAME));
		bound.server.getMyDocument(query, client);
		DescriptionContainer list = client.await(DescriptionContainer.class);
		assertTrue(list.getResultList().stream().anyMatch(item -> "notes.txt".equals(item.getFileName())));
	}
}
