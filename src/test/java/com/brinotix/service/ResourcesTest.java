/*
 * Checks that strings, a layout and a drawable resolve in the test runtime through the generated R
 * ids: both strings match their English text, the inflated layout's root has R.id.frame as its id,
 * and the drawable only has to load without throwing.
 */
package com.brinotix.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void resourcesLoadWithTheIdsOfR() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("No data connection is available.", context.getString(R.string.error_no_data_connection));
		assertEquals("Retry", context.getString(R.string.error_retry_butt));
		View view = LayoutInflater.from(context).inflate(R.layout.sso_login_in_progress_activity, null);
		assertEquals(R.id.frame, view.getId());
		context.getResources().getDrawable(R.drawable.warning_icon_320x480, null);
	}
}
