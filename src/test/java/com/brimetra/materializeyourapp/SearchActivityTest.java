/*
 * Robolectric tests of the search screen against the posts API that PostsApiTest starts, each
 * launched through SearchLauncher.search for app "1" and the keywords "android". They cover the
 * title and rows, a refresh, the offline screen and its reload button, a failed search, the home
 * arrow, the ad row's fallback to the StartApp banner, the item click listener and the card layout
 * for lists other than search.
 */
package com.brimetra.materializeyourapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetra.materializeyourapp.model.MenuPost;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brimetra.materializeyourapp.SearchLauncher.AD_ROW;
import static com.brimetra.materializeyourapp.SearchLauncher.recycler;
import static com.brimetra.materializeyourapp.SearchLauncher.rows;
import static com.brimetra.materializeyourapp.SearchLauncher.runUntil;
import static com.brimetra.materializeyourapp.SearchLauncher.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends PostsApiTest {
    static final List<String> ANDROID_ROWS = Arrays.asList(AD_ROW,
            "Android & Material Design: first steps", "Cards and lists on Android",
            "The Android toolbar's up arrow", "Pull to refresh in an Android list", AD_ROW,
            "Shared element transitions on Android", "Android ad rows: AdMob & StartApp");

    @Test
    public void searchListsTheMatchingPostsWithAdRows() throws Exception {
        SearchActivity activity = search("1", "android");
        assertEquals("Find: 'android'", activity.getSupportActionBar().getTitle());
        assertEquals(ANDROID_ROWS, rows(activity));
    }

    @Test
    public void refreshRebuildsTheList() throws Exception {
        SearchActivity activity = search("1", "android");
        RecyclerView.Adapter first = recycler(activity).getAdapter();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.main_content);
        // The test calls the refresh listener directly, read by reflection from the support
        // library's private mListener field, instead of performing a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A refresh installs a new adapter rather than updating the old one, so the test waits for
        // the adapter instance to change.
        runUntil(() -> recycler(activity).getAdapter() != first);
        assertNotSame(first, recycler(activity).getAdapter());
        assertEquals(ANDROID_ROWS, rows(activity));
    }

    @Test
    public void offlineShowsReloadWhichLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, Utils.isNetworkAvailable returns false and the search is not
        // sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchActivity activity = search("1", "android");
        for (int id : new int[]{R.id.iv_no_inet, R.id.btn_reload, R.id.tvStatus_Conn})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertEquals(activity.getString(R.string.no_internet), activity.<TextView>findViewById(R.id.tvStatus_Conn).getText());
        // No adapter is set while offline, and the refresh spinner must not be left running.
        assertNull(recycler(activity).getAdapter());
        assertFalse(activity.<SwipeRefreshLayout>findViewById(R.id.main_content).isRefreshing());

        // The saved network is restored before the reload, so the reload's check finds a
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.btn_reload).performClick();
        runUntil(() -> recycler(activity).getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_reload).getVisibility());
        assertEquals(ANDROID_ROWS, rows(activity));
    }

    @Test
    public void failedSearchStopsTheSpinnerAndShowsReload() throws Exception {
        // With the API stopped, the request fails to connect and the screen shows an "Application
        // failure" toast.
        api.stop();
        SearchActivity unreachable = search("1", "android");
        assertEquals("Application failure", ShadowToast.getTextOfLatestToast());
        // A server with no /search answers 404.
        HttpServer notFound = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        notFound.start();
        // This search gets an HTTP answer, but a failing one, from the bare server on the API's
        // port.
        SearchActivity refused = search("1", "android");
        notFound.stop(0);
        // Both kinds of failure must stop the spinner and offer the reload button.
        for (SearchActivity activity : new SearchActivity[]{unreachable, refused}) {
            assertFalse(activity.<SwipeRefreshLayout>findViewById(R.id.main_content).isRefreshing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_reload).getVisibility());
        }
    }

    @Test
    public void homeArrowFinishes() throws Exception {
        SearchActivity activity = search("1", "android");
        // The toolbar's home arrow finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adRowFallsBackToTheStartAppBanner() throws Exception {
        SearchActivity activity = search("1", "android");
        // The row at position 0 is an ad row, so its holder is a BannerAdViewHolder.
        runUntil(() -> recycler(activity).findViewHolderForAdapterPosition(0) != null);
        RecyclerViewAdapter.BannerAdViewHolder ad =
                (RecyclerViewAdapter.BannerAdViewHolder) recycler(activity).findViewHolderForAdapterPosition(0);
        // The stubbed AdView fails every load later on the main thread, so the test waits until
        // the adapter has hidden it.
        runUntil(() -> ad.mAdView.getVisibility() == View.GONE);
        assertEquals(View.GONE, ad.mAdView.getVisibility());
        assertTrue(ad.startAppBanner.isShown());
    }

    @Test
    public void itemClickListenerGetsTheRowsPost() throws Exception {
        SearchActivity activity = search("1", "android");
        RecyclerViewAdapter adapter = (RecyclerViewAdapter) recycler(activity).getAdapter();
        View row = recycler(activity).findViewHolderForAdapterPosition(2).itemView;
        List<ViewModel> clicked = new ArrayList<>();
        // The test's listener replaces the one the activity set, so the click only records what
        // the adapter passes on.
        adapter.setOnItemClickListener((view, viewModel) -> clicked.add(viewModel));
        adapter.onClick(row);
        // The adapter hands the listener the clicked view's tag as the ViewModel, which for a post
        // row is its MenuPost.
        assertEquals(Arrays.asList(row.getTag()), clicked);
        assertEquals("Cards and lists on Android", ((MenuPost) clicked.get(0)).getPostTitle());
    }

    @Test
    public void otherListsUseColouredItemCards() {
        // An adapter for a list named "Other" with no posts, asked for a view holder of view type
        // 0.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(), "Other");
        RecyclerViewAdapter.MenuItemViewHolder holder = (RecyclerViewAdapter.MenuItemViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) holder.cardView.getChildAt(0)).getOrientation());
        // Shifting the colour right by 24 bits leaves its alpha byte, so 0xFF means the card's
        // background is opaque.
        assertEquals(0xFF, holder.cardView.getCardBackgroundColor().getDefaultColor() >>> 24);
    }
}
