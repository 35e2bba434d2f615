/*
 * Adapter that shows a mixed list of post cards and ad rows in a RecyclerView. The row type
 * depends only on position: 0, 5, 10 and so on become ad rows, and every other entry is cast to
 * MenuPost and bound as a card. The caller must therefore already hold an entry at each of those
 * positions, as SearchActivity's addNativeExpressAds does. The TAG given to the constructor picks
 * the card layout, and tapping a card opens DetailActivity for that post. Each ad row loads an
 * AdMob banner and shows a StartApp banner instead when AdMob fails.
 */
package com.brimetra.materializeyourapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetra.materializeyourapp.model.MenuPost;
import com.brimetra.materializeyourapp.picasso.PicassoCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

import java.util.List;
import java.util.Random;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Public so SearchActivity can mark the placeholder entries it inserts.
     */
    public static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private final Context mContext;
    private List<Object> mRecyclerViewItems;
    private OnItemClickListener onItemClickListener;
    /**
     * The caller's tag, not this class's name; compared with SearchActivity.TAG to choose layouts
     * and used for logging.
     */
    private String TAG;

    public RecyclerViewAdapter(Context context, List<Object> recyclerViewItems, String TAG) {
        mContext = context;
        mRecyclerViewItems = recyclerViewItems;
        this.TAG = TAG;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Forwards the view's tag to onItemClickListener, which has no null check, so
     * setOnItemClickListener must be called first.
     */
    @Override
    public void onClick(final View v) {
        onItemClickListener.onItemClick(v, (ViewModel) v.getTag());
    }

    @Override
    public int getItemCount() {
        // Counts ad placeholders as well as posts.
        return mRecyclerViewItems.size();
    }

    /**
     * Ignores the stored object. For a list of 12 entries, positions 0, 5 and 10 return the ad
     * type and the other nine return the card type.
     */
    @Override
    public int getItemViewType(int position) {
        // Every fifth position holds an ad.
        if (position % 5 == 0) {
            return NATIVE_EXPRESS_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View menuItemLayoutView;
                // TAG must not be null. Search results use the search card layout; any other tag
                // gets the regular card.
                if (TAG.equals(SearchActivity.TAG))
                    menuItemLayoutView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_card_search, viewGroup, false);
                else
                    menuItemLayoutView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_card, viewGroup, false);
                viewHolder = new MenuItemViewHolder(menuItemLayoutView, TAG);
                break;
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                View bannerLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.banner_ad_container, viewGroup, false);
                viewHolder = new BannerAdViewHolder(bannerLayoutView);
                break;
            // getItemViewType returns only 0 or 1, so no type produced by this adapter reaches
            // this branch; any other type gets an ad row.
            default:
                    View fallbackLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(
                            R.layout.banner_ad_container, viewGroup, false);
                    viewHolder = new BannerAdViewHolder(fallbackLayoutView);
                    break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputed from position, matching the type used when the holder was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                // Ad rows need no binding, because their ads are requested once when the holder is
                // built.
                break;
            case MENU_ITEM_VIEW_TYPE: {
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                // Any entry at a position that is not a multiple of five must be a MenuPost.
                MenuPost item = (MenuPost) mRecyclerViewItems.get(position);
                // API 24 and up uses the flag-taking fromHtml; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    menuItemHolder.text.setText(Html.fromHtml(item.getPostTitle(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    menuItemHolder.text.setText(Html.fromHtml(item.getPostTitle()));
                }
                // Clears the previous bitmap so a recycled holder does not show the old post's
                // image while the new one loads.
                menuItemHolder.image.setImageBitmap(null);
                // getPostImage must not be null. An empty name loads the default card drawable;
                // otherwise the name is appended to the upload path, with the same drawable used
                // on error.
                if (item.getPostImage().isEmpty())
                    PicassoCache.getPicassoInstance(menuItemHolder.image.getContext())
                            .load(R.drawable.bg_card_image)
                            .into(menuItemHolder.image);
                else
                    PicassoCache.getPicassoInstance(menuItemHolder.image.getContext())
                            .load("http://images.example/uploads/post/" + item.getPostImage())
                            .error(R.drawable.bg_card_image)
                            .into(menuItemHolder.image);
                // The tag carries the bound post to the adapter's onClick.
                menuItemHolder.itemView.setTag(item);

                menuItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position passed to this bind and the clicked card's image as
                        // the shared view; the view's context must be an AppCompatActivity.
                        DetailActivity.navigate((AppCompatActivity) v.getContext(), v.findViewById(R.id.image), (MenuPost) mRecyclerViewItems.get(position));
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewModel viewModel);
    }

    /**
     * The background colour is picked once, when the holder is created, so a recycled holder keeps
     * its colour for every post it shows later.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView image;
        public CardView cardView;

        public MenuItemViewHolder(View itemView, String TAG) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.title);
            if (!TAG.equals(SearchActivity.TAG))
                cardView.setCardBackgroundColor(getRandomColorCode());
        }

        /**
         * Fully opaque (alpha 255), with red, green and blue each drawn from 0 to 255 by a new
         * Random per call.
         */
        public int getRandomColorCode() {
            Random random = new Random();
            return Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
    }

    /**
     * A ViewHolder for displaying banner ads.
     */
    public class BannerAdViewHolder extends RecyclerView.ViewHolder {
        public AdView mAdView;
        public BannerStandard startAppBanner;
        private RelativeLayout rl_ads;

        /**
         * AdMob loading starts in the constructor, and a StartApp banner is added to rl_ads at the
         * same time. The AdMob listener then decides which one is visible.
         */
        BannerAdViewHolder(View itemView) {
            super(itemView);
            mAdView = itemView.findViewById(R.id.adView);
            rl_ads = itemView.findViewById(R.id.rl_ads);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            startAppBanner = new BannerStandard(itemView.getContext());

            RelativeLayout.LayoutParams bannerParameters =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rl_ads.addView(startAppBanner, bannerParameters);

            startAppBanner.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    // TAG here is the enclosing adapter's field, i.e. the caller's tag.
                    Log.d(TAG, "Banner received ads");
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                }

                @Override
                public void onClick(View view) {

                }
            });

            // On failure the AdMob view is hidden and the StartApp banner is shown unless already
            // visible. On load it is the reverse, so at most one banner is meant to show.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mAdView.setVisibility(View.GONE);

                    //-- start app banner --//
                    Log.d(TAG, "Banner admob onAdFailedToLoad");
                    if (!startAppBanner.isShown())
                        startAppBanner.showBanner();
                }

                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);

                    //-- google admob banner --//
                    Log.d(TAG, "Banner admob onAdLoaded");
                    if (startAppBanner.isShown())
                        startAppBanner.hideBanner();
                }
            });

        }
    }

}
