/*
 * Search result screen that reads an app id and keywords from the intent extras and titles the
 * toolbar with the keywords. It then fetches matching posts through the API and lists them with
 * RecyclerViewAdapter. initView resets the lists and the grid, and it runs again on
 * pull-to-refresh and on the reload button. setupContent either shows the no-connection views or,
 * after a 250 ms delay, enqueues the search call. On success the posts are copied into
 * mRecyclerViewItems, ad placeholders are inserted, and the adapter is attached. A failed or
 * unsuccessful response hides the spinner and shows the reload button.
 */
package com.brimetra.materializeyourapp;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimetra.materializeyourapp.config.ApiClient;
import com.brimetra.materializeyourapp.config.ApiInterface;
import com.brimetra.materializeyourapp.config.Utils;
import com.brimetra.materializeyourapp.model.MenuPost;
import com.brimetra.materializeyourapp.model.PostSearch;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * RecyclerViewAdapter compares against this value to choose the search card layout and skip
     * the random tint.
     */
    public static final String TAG = SearchActivity.class.getSimpleName();
    /**
     * The starting intent must carry both extras; they are read without checks in getExtras.
     */
    private final static String EXTRA_ID = "APP_ID";
    private final static String EXTRA_KEYWORDS = "GET_KEYWORDS";
    private List<MenuPost> items;
    private Call<PostSearch> call;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private List<Object> mRecyclerViewItems;
    private String APP_ID, KEYWORDS;
    private Button btnReload;
    private ImageView ivConnection;
    private TextView tvStatus;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Lets the anonymous Retrofit callback refer to this activity for its toast.
     */
    private AppCompatActivity act = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Must run before initToolbar and initView, since the title and the search call both use
        // KEYWORDS and APP_ID.
        getExtras();
        initToolbar();

        swipeContainer = findViewById(R.id.main_content);
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_dark);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh rebuilds the lists and reruns the whole load, including the network
                // check.
                initView();
            }
        });

        initView();

    }

    private void initView() {
        // Fresh lists on every run, so a reload replaces the earlier results instead of appending
        // to them.
        items = new ArrayList<>();
        mRecyclerViewItems = new ArrayList<>();

        btnReload = findViewById(R.id.btn_reload);
        tvStatus = findViewById(R.id.tvStatus_Conn);
        ivConnection = findViewById(R.id.iv_no_inet);
        btnReload.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Span count 1 gives a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);

        swipeProgress(true);
        setupContent(this);
    }

    /**
     * Hiding happens at once. Showing is posted to the view's message queue, so it runs after work
     * already queued there.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            swipeContainer.setRefreshing(show);
            return;
        }
        swipeContainer.post(new Runnable() {
            @Override
            public void run() {
                swipeContainer.setRefreshing(show);
            }
        });
    }

    private void getExtras() {
        // If the intent has no extras at all, bundle is null and the next line fails.
        Bundle bundle = getIntent().getExtras();
        APP_ID = bundle.getString(EXTRA_ID);
        KEYWORDS = bundle.getString(EXTRA_KEYWORDS);
    }

    private void setupContent(final Activity activity) {
        if (Utils.isNetworkAvailable(activity)) {
            ivConnection.setVisibility(View.GONE);
            btnReload.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            // Handler created on the main thread; the request is enqueued 250 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ApiInterface apiService =
                            ApiClient.getClient(activity).create(ApiInterface.class);
                    call = apiService.getPostSearch(KEYWORDS, APP_ID);
                    call.enqueue(new Callback<PostSearch>() {
                        @Override
                        public void onResponse(Call<PostSearch> call, Response<PostSearch> response) {
                            if (response.isSuccessful()) {
                                // A null post list skips the copy, but placeholders are still
                                // inserted below.
                                items = response.body().getMenuPost();
                                if (items != null)
                                    mRecyclerViewItems.addAll(items);
                                // Must run after the posts are copied and before the adapter is
                                // attached, so the positions the adapter treats as ads hold
                                // placeholders.
                                addNativeExpressAds();
                                swipeProgress(false);
                                // onEnterAnimationComplete exists only from Lollipop, so older
                                // versions attach the adapter directly; newer ones call it here to
                                // attach and animate.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                                    setRecyclerAdapter(recyclerView);
                                else
                                    onEnterAnimationComplete();

                            } else {
                                Log.d(TAG, "else");
                                swipeProgress(false);
                                btnReload.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call<PostSearch> call, Throwable t) {
                            Toast.makeText(act, "Application failure", Toast.LENGTH_SHORT).show();
                            swipeProgress(false);
                            btnReload.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 250);
        } else {
            ivConnection.setVisibility(View.VISIBLE);
            btnReload.setVisibility(View.VISIBLE);
            tvStatus.setText(getString(R.string.no_internet));
            tvStatus.setVisibility(View.VISIBLE);
            // Posted, so it runs after the show that initView has posted.
            swipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    swipeProgress(false);
                }
            });
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        setRecyclerAdapter(recyclerView);
        recyclerView.scheduleLayoutAnimation();
    }

    private void setRecyclerAdapter(RecyclerView recyclerView) {
        // Passing this activity's TAG makes the adapter use the search card layout.
        adapter = new RecyclerViewAdapter(SearchActivity.this, mRecyclerViewItems, TAG);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The bound re-reads size after each insert. For 7 posts: insert at 0 (size 8), insert at 5
     * (size 9), then 10 > 9 stops. Ads sit at 0 and 5, posts at 1–4 and 6–8. An empty list still
     * gets one ad at 0.
     */
    private void addNativeExpressAds() {
        // Loop through the items list and place an ad placeholder at every fifth position.
        for (int i = 0; i <= mRecyclerViewItems.size(); i += 5) {
            MenuPost menuPost = new MenuPost();
            // The adapter still chooses the type by position, not by this field.
            menuPost.setViewType(RecyclerViewAdapter.NATIVE_EXPRESS_AD_VIEW_TYPE);
            mRecyclerViewItems.add(i, menuPost);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title shows the keywords in quotes.
            String find = "Find: '" + KEYWORDS + "'";
            actionBar.setTitle(find);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reload reruns initView, which checks the network again before fetching.
            case R.id.btn_reload:
                initView();
                break;
        }

    }
}
