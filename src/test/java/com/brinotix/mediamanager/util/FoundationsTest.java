/*
 * Covers three pieces of shared code. The first is the package's own AsyncTask, driven by a task
 * that blocks on a latch so the test decides when background work ends. The second is the
 * ListCacheManagerImpl singleton's size limit and its expiry through CacheCleanerTask. The third
 * is ListQuery paging into a ListQueryDto and QueryMapperImpl's summary of that DTO. idleUntil
 * alternates short sleeps with idling the Robolectric main looper, so results posted to the main
 * thread get delivered.
 */
package com.brinotix.mediamanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinotix.mediamanager.cache.manager.CacheCleanerTask;
import com.brinotix.mediamanager.cache.manager.ListCacheManagerImpl;
import com.brinotix.mediamanager.datalayer.api.dv.user.req.dto.query.SearchQueryParameters;
import com.brinotix.mediamanager.gui.description.dto.DescriptionContainer;
import com.brinotix.mediamanager.gui.description.dto.DescriptionItem;
import com.brinotix.mediamanager.gui.description.dto.query.ListQuery;
import com.brinotix.mediamanager.gui.description.dto.query.ListQueryDto;
import com.brinotix.mediamanager.gui.description.dto.query.SortItem;
import com.brinotix.mediamanager.mappers.QueryMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/**
 * The package's AsyncTask, the list cache and the paging of list queries.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationsTest {

    /**
     * Records which thread ran the work and which one delivered the result. doInBackground waits
     * on release, so anything the test does before counting down happens while the work is still
     * running. An interrupt makes it return null.
     */
    static class RecordingTask extends AsyncTask<String, Void, String> {
        final CountDownLatch release = new CountDownLatch(1);
        Thread background, post;
        String result;
        boolean cancelled;

        @Override protected String doInBackground(String... params) {
            background = Thread.currentThread();
            try {
                release.await();
            } catch (InterruptedException e) {
                return null;
            }
            return params[0] + "!";
        }

        @Override protected void onPostExecute(String r) { post = Thread.currentThread(); result = r; }

        @Override protected void onCancelled() { cancelled = true; }
    }

    /**
     * Polls at most 500 times, with a 10 ms sleep and a main-looper idle each round, or about 5 s
     * in all. On timeout it simply returns, and the assertions that follow fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void asyncTaskWorksInBackgroundAndAnswersOnTheMainThread() throws Exception {
        RecordingTask task = new RecordingTask();
        task.execute("done");
        // The latch is released only after execute, so the worker is parked until this point.
        task.release.countDown();
        idleUntil(() -> task.result != null);
        assertEquals("done!", task.result);
        assertNotSame(Looper.getMainLooper().getThread(), task.background);
        assertSame(Looper.getMainLooper().getThread(), task.post);

        RecordingTask cancelled = new RecordingTask();
        cancelled.execute("x");
        // Cancelled while the worker still waits, so its result arrives after cancellation. The
        // test expects onCancelled to run and onPostExecute not to run.
        cancelled.cancel(false);
        cancelled.release.countDown();
        idleUntil(() -> cancelled.cancelled);
        assertTrue(cancelled.isCancelled() && cancelled.cancelled);
        assertNull(cancelled.post);
    }

    /**
     * Builds a container holding n references to one DescriptionItem, with a total count of n.
     */
    private static DescriptionContainer list(int items) {
        DescriptionContainer container = new DescriptionContainer();
        container.setResultList(new ArrayList<DescriptionItem>(Collections.nCopies(items, new DescriptionItem())));
        container.setTotalCount(items);
        return container;
    }

    @Test
    public void listCacheKeepsTwentyListsAndExpiresIdleOnes() {
        ListCacheManagerImpl cache = ListCacheManagerImpl.getIstance();
        // The cache is a singleton shared with other tests, so it is emptied first.
        cache.clearCache();
        // Saves 21 lists, folder0 to folder20. With room for 20, the first one saved, folder0, is
        // the one missing.
        for (int i = 0; i <= 20; i++) {
            cache.saveDescriptors("folder" + i, list(1));
        }
        assertEquals(20, cache.sizeCache());
        assertNull(cache.getDescriptionItems("folder0"));
        assertNotNull(cache.getDescriptionItems("folder1"));
        assertNull(cache.getDescriptionItems("folder1", false));

        // Saving an empty list removes the key, and the size drops from 20 to 19.
        cache.saveDescriptors("folder1", list(0));
        assertNull(cache.getDescriptionItems("folder1"));
        assertEquals(19, cache.sizeCache());

        // a cleaner run finds lists saved since the last one and keeps them; the next run, with
        // no list saved in between, expires them
        new CacheCleanerTask().run();
        assertEquals(19, cache.sizeCache());
        new CacheCleanerTask().run();
        assertEquals(0, cache.sizeCache());
    }

    @Test
    public void listQueriesPageAsTheyAsk() throws Exception {
        ListQuery byConfig = new ListQuery();
        byConfig.setSortItems(new ArrayList<>(Collections.singletonList(new SortItem(SortItem.SORT_DIRECTION_ASC, SortItem.FIELD_TITLE))));
        // No page size is set here. Page 3 spans items 101 to 150, which matches 50 items a page:
        // (3 - 1) * 50 + 1 = 101 and 3 * 50 = 150.
        byConfig.setPageNumber(3);
        ListQueryDto dto = byConfig.toListQueryDto("SONG");
        assertEquals(101, dto.getStartItem());
        assertEquals(150, dto.getEndItem());

        ListQuery bySize = new ListQuery();
        bySize.setSortItems(byConfig.getSortItems());
        // With 10 items a page, page 2 spans items 11 to 20.
        bySize.setItemsPerPage(10);
        bySize.setPageNumber(2);
        dto = bySize.toListQueryDto("SONG");
        assertEquals(11, dto.getStartItem());
        assertEquals(20, dto.getEndItem());
        // The summary carries a count of 10 and a start of 2, the page number rather than the
        // start item 11.
        SearchQueryParameters summary = new QueryMapperImpl().summaryMapper(dto);
        assertEquals(10, summary.getCount());
        assertEquals(2, summary.getStart());
    }
}
