/*
 * Lays out wallpapers in a staggered grid with extra full-width cards mixed in: a rating card at
 * grid position 3 and, when an ad unit id is configured, ad cards from position 10 on.
 * getItemViewType picks the card kind for each position, getItemCount adds room for the extra
 * cards, and toContentIndex maps a grid position back to an index in items for binding. The static
 * helpers read app resources on each call, so ad placement follows the current resource values.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdView;
import com.mikepenz.iconics.view.IconicsTextView;
import com.neurondigital.ratebolt.RateView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.quadavia.helpers.AspectRatioImageView;
import com.quadavia.superwall.R;
import com.quadavia.superwall.Wallpaper;

import java.util.List;

public final class WallpaperGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public Typeface typeface;
    public List<Wallpaper> items;
    public AdapterView.OnItemClickListener itemClickListener;

    public WallpaperGridAdapter(List<Wallpaper> items, AdapterView.OnItemClickListener itemClickListener, Context context) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");

        isAdsDisabled(context);
    }

    /**
     * Ads are spaced by this frequency, so the resource value is the number of wallpaper cards
     * between two ads; a value of 5 gives 6, putting ads at positions 10, 16 and 22.
     */
    public static int getAdFrequency(final Context context) {
        return context.getResources().getInteger(R.integer.banner_ad_unit_id_between_wallpapers_frequency) + 1;
    }

    /**
     * Ads count as disabled when the configured ad unit id string has no characters; every ad
     * branch checks this.
     */
    public static boolean isAdsDisabled(final Context context) {
        return context.getString(R.string.banner_ad_unit_id_between_wallpapers).length() <= 0;
    }

    /**
     * Subtracts the extra cards that come before grid position i. Below 3 nothing comes before it;
     * past 10 with ads on, the rate card plus one ad per frequency positions counted from 10. With
     * frequency 6, position 11 gives 11-(1/6+2)=9, position 17 gives 17-(7/6+2)=14, and position 5
     * gives 4. Only type-0 binds call this, so rate and ad positions are not passed here.
     */
    public static int toContentIndex(int i, Context context) {
        if (i < 3) {
            return i;
        } else if (i > 3 && i > 10 && !isAdsDisabled(context)) {
            return i - ((i - 10) / getAdFrequency(context) + 1 + 1);
        }
        return i - 1;
    }

    public final void f() {
    }

    @Override
    public final int getItemCount() {
        // With fewer than 3 wallpapers position 3 is never reached, so there is no rate card; with
        // exactly 3 the rate card is added at the end.
        if (items.size() < 3) {
            return items.size();
        } else if (items.size() == 3) {
            return items.size() + 1;
        } else if (items.size() > 3) {
            // Ad cards are counted only beyond 11 wallpapers, and the divisor is frequency minus
            // 1, the raw resource value. With frequency 6 and 12 wallpapers, adCount is
            // (13-10)/5+1 = 1, so the count is 14.
            if (items.size() > 11 && !isAdsDisabled(context)) {
                int adCount = ((items.size() + 1) - 10) / (getAdFrequency(context) - 1) + 1;
                return items.size() + 1 + adCount;
            }
            return items.size() + 1;
        }
        return items.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        // Position 3 is the rate card; ads fall on 10 and every frequency positions after it, but
        // only while ads are enabled.
        if (i == 3) {
            return 1;
        } else if (i >= 10 && ((i - 10) % getAdFrequency(context)) == 0 && !isAdsDisabled(context)) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for a type other than 0, 1 or 2, which getItemViewType never produces.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0:
                View wallpaperCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_card_3column, parent, false);
                viewHolder = new WallpaperViewHolder(wallpaperCard);
                break;
            case 1:
                View rateCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.ratebolt_card, parent, false);
                viewHolder = new RateBoltViewHolder(rateCard);
                break;
            case 2:
                View advertCard = LayoutInflater.from(parent.getContext()).inflate(R.layout.advert_card, parent, false);
                viewHolder = new AdViewHolder(advertCard);
                break;
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Switches on the holder's stored view type instead of recomputing it, so each cast
        // matches the holder class created for that type.
        switch (holder.getItemViewType()) {
            case 0:
                // The grid position counts the rate and ad cards, so it is converted before
                // indexing items.
                int contentIndex = toContentIndex(i, context);
                WallpaperViewHolder view = (WallpaperViewHolder) holder;

                // The cast fails unless the card's parent in wallpaper_card_3column is a
                // LinearLayout; margins are cleared on every bind.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.cardView.getLayoutParams();

                layoutParams.setMargins(0, 0, 0, 0);

                view.cardView.setLayoutParams(layoutParams);

                // Name, rating and review count are hidden but still filled in, so showing them
                // again only needs a visibility change.
                view.name.setVisibility(View.GONE);

                view.name.setTypeface(this.typeface);

                view.name.setText(items.get(contentIndex).name);

                if (items.get(contentIndex).featured == 1) {
                    view.featured.setVisibility(View.VISIBLE);
                } else {
                    view.featured.setVisibility(View.GONE);
                }

                view.rating.setVisibility(View.GONE);
                view.reviews.setVisibility(View.GONE);

                {
                    // One star per whole point of the average: the loop runs while j <= avg - 1,
                    // so 3.7 gives 3 stars and anything below 1.0 gives none, while a wallpaper
                    // with no ratings shows 3.
                    String stars = "";
                    if (items.get(contentIndex).totalRatings > 0) {
                        for (int j = 0; j <= items.get(contentIndex).avgRating - 1.0; j++) {
                            stars += "{faw-star}";
                        }
                    } else {
                        for (int j = 0; j <= 2; j++) {
                            stars += "{faw-star}";
                        }
                    }
                    view.rating.setText(stars);
                }

                view.reviews.setText("(" + items.get(contentIndex).totalRatings + ")");

                RequestCreator creator;

                // With no thumbnail URL, any pending Picasso load for this recycled view is
                // cancelled and the image cleared, so an earlier wallpaper's thumbnail can't land
                // here.
                if (items.get(contentIndex).thumbUrl != null) {
                    creator = Picasso.with(context).load(items.get(contentIndex).thumbUrl);
                    creator.noPlaceholder();
                    creator.into(view.image, null);
                } else {
                    Picasso.with(context).cancelRequest(view.image);
                    view.image.setImageDrawable(null);
                }
                break;
            case 1:
                RateBoltViewHolder rateHolder = (RateBoltViewHolder) holder;
                StaggeredGridLayoutManager.LayoutParams rateLayoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // Full span stretches the rate card across every column of the staggered grid.
                rateLayoutParams.setFullSpan(true);

                break;
            case 2:
                // The ad card is filled only when ads are enabled; it is made full width and asked
                // to load.
                if (!isAdsDisabled(context)) {
                    AdViewHolder adView = (AdViewHolder) holder;
                    StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    staggeredLayoutParams.setFullSpan(true);
                    adView.adView.loadAd(null);
                }
                break;
        }
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        public AdView adView;

        public AdViewHolder(View v) {
            super(v);
            this.adView = (AdView) v.findViewById(R.id.adView);
        }
    }

    public final class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public AspectRatioImageView image;

        public LinearLayout featured;

        public TextView name;
        public TextView reviews;

        public IconicsTextView rating;

        public CardView cardView;

        public WallpaperViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            image = (AspectRatioImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            rating = (IconicsTextView) v.findViewById(R.id.rating);
            reviews = (TextView) v.findViewById(R.id.reviews);
            featured = (LinearLayout) v.findViewById(R.id.featured);
            ImageView premium = (ImageView) v.findViewById(R.id.premium);
            // Clicks are taken on the image, not the card, and report the grid position, which
            // still counts the rate and ad cards.
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }

        @Override
        public final boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    public final class RateBoltViewHolder extends RecyclerView.ViewHolder {

        public RateBoltViewHolder(View v) {
            super(v);
            RateView rateView = (RateView) v.findViewById(R.id.rateview);
        }
    }
}
