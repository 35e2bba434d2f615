package com.brimetra.materializeyourapp;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start, with Robolectric as the Android host: starts the stand-in posts API, launches
 * SearchActivity for -DappId and -Dkeywords, and prints the title, the rows and any toast.
 * Not in the plain test run; the tests share its host steps.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLauncher extends PostsApiTest {
    static final String AD_ROW = "[ad row]";

    @Test
    public void start() throws Exception {
        SearchActivity activity = search(System.getProperty("appId"), System.getProperty("keywords"));
        System.out.println(activity.getSupportActionBar().getTitle());
        if (recycler(activity).getAdapter() != null)
            rows(activity).forEach(System.out::println);
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    static SearchActivity search(String appId, String keywords) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("APP_ID", appId).putExtra("GET_KEYWORDS", keywords);
        int toasts = ShadowToast.shownToastCount();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        runUntil(() -> recycler(activity).getAdapter() != null || ShadowToast.shownToastCount() > toasts
                || activity.findViewById(R.id.btn_reload).isShown());
        return activity;
    }

    /** Runs the main looper as Android would, while the API answers, until done holds (5 s at most). */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    static RecyclerView recycler(SearchActivity activity) {
        return activity.findViewById(R.id.recycler);
    }

    /** Scrolls to each row in turn and reads what it shows. */
    static List<String> rows(SearchActivity activity) {
        RecyclerView recycler = recycler(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = recycler.findViewHolderForAdapterPosition(i);
            rows.add(row instanceof RecyclerViewAdapter.BannerAdViewHolder
                    ? AD_ROW : ((RecyclerViewAdapter.MenuItemViewHolder) row).text.getText().toString());
        }
        return rows;
    }
}
