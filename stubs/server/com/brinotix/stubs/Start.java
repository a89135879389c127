package com.brinotix.stubs;

import android.content.Intent;

import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.SortItem;
import com.brinotix.service.BoundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for no server itself: the README's start command (mvn -q test -Dtest=Start
 * -Dsurefire.failIfNoSpecifiedTests=false). Starts the stand-ins and points the program at them,
 * lets Robolectric create HUXApplication and BridaToService, binds with the service's action as a
 * client app does, and prints what came back: the binder, isServiceInitialized through the Proxy
 * and the user's documents (one put in the DV stand-in first). Not named *Test: plain mvn test
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StandIns standIns = BoundService.standIns();
		System.out.println("stand-ins on " + standIns.base() + " (dv " + standIns.dvAddr() + ", sng " + standIns.sngAddr() + ")");
		BoundService bound = BoundService.bind();
		System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName() + ", service "
				+ bound.service.getClass().getName());
		System.out.println("bind " + BoundService.ACTION + ": " + bound.service.onBind(new Intent(BoundService.ACTION)));
		System.out.println("bind another action: " + bound.service.onBind(new Intent("com.example.Other")));
		System.out.println("isServiceInitialized() through " + bound.server.getClass().getName() + ": "
				+ bound.server.isServiceInitialized());

		standIns.dv.addFile(SngServer.uidOf(SngServer.DEFAULT_MDN), "/Documents/readme.txt", "text/plain", "hello".getBytes());
		BoundService.Client client = BoundService.client();
		ListQuery query = new ListQuery();
		query.getSortItems().add(new SortItem(SortItem.SORT_DIRECTION_ASC, SortItem.FIELD_NAME));
		bound.server.getMyDocument(query, client);
		DescriptionContainer documents = client.await(DescriptionContainer.class);
		System.out.println("getMyDocument: " + documents);
		for (DescriptionItem item : documents.getResultList()) {
			System.out.println("  " + item.getFileName() + " (" + item.getTitle() + ")");
		}
	}
}
