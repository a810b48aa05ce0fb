/*
 * Binds a list of blog posts to a RecyclerView, drawing posts whose type is 1 as headline cards
 * and all others as article cards. getItemViewType returns each post's type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder repeats the same test so its cast matches the
 * holder that was created. Both holders forward card taps to the shared item-click listener with
 * the adapter position. The typeface kept by the constructor is applied to every title.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Utils;

import com.mikepenz.iconics.view.IconicsImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.quadavia.helpers.AspectRatioImageView;
import com.quadavia.superwall.BlogPost;
import com.quadavia.superwall.R;

import java.util.List;

public final class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public Typeface typeface;
    /**
     * Held by reference, not copied, and read on every bind and count, so changes to the list must
     * be followed by a notify call for the rows to update.
     */
    public List<BlogPost> items;
    public AdapterView.OnItemClickListener itemClickListener;

    public NewsListAdapter(List<BlogPost> items, AdapterView.OnItemClickListener itemClickListener, Context context) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
        Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
        // Only the regular font is kept; it is set on the title of every bound card.
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    public final void f() {
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Any value other than 1 maps to the article layout in onCreateViewHolder.
        return items.get(position).type;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_card_headline_1columns, parent, false);
            viewHolder = new HeadlineViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_card_not_headline_1column, parent, false);
            viewHolder = new ArticleViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Same test as onCreateViewHolder, so a type-1 post always has a HeadlineViewHolder here.
        if (items.get(position).type == 1) {

            HeadlineViewHolder headline = (HeadlineViewHolder) holder;

            headline.title.setTypeface(typeface);
            headline.title.setText(items.get(position).title);

            String date = Utils.formatDate(items.get(position).date, context);

            headline.date.setText(date);

            // Only a video flag of exactly 1 shows the play icon; any other value hides it with
            // GONE so no space is reserved. Setting both branches clears state left by a recycled
            // holder.
            if (items.get(position).video == 1) {
                headline.videoIcon.setVisibility(View.VISIBLE);
            } else {
                headline.videoIcon.setVisibility(View.GONE);
            }

            final RequestCreator creator;

            // The first image URL is used only when the array exists, is non-empty and its first
            // entry is a non-empty string; otherwise the bundled loading drawable is shown.
            // noPlaceholder keeps Picasso from showing a placeholder while the URL downloads.
            if (items.get(position).images != null && items.get(position).images.length > 0 && items.get(position).images[0] != null && items.get(position).images[0].length() > 0) {
                creator = Picasso.with(context).load(items.get(position).images[0]);
                creator.noPlaceholder();
            } else {
                creator = Picasso.with(context).load(R.drawable.loading);
            }
            // Headline images load without fit or crop and keep Picasso's default fade, unlike the
            // article thumbnails below.
            creator.into(headline.image, null);
        } else {

            ArticleViewHolder article = (ArticleViewHolder) holder;

            article.title.setTypeface(typeface);
            article.title.setText(items.get(position).title);

            String date = Utils.formatDate(items.get(position).date, context);

            article.date.setText(date);

            if (items.get(position).video == 1) {
                article.videoIcon.setVisibility(View.VISIBLE);
            } else {
                article.videoIcon.setVisibility(View.GONE);
            }

            article.image.setBox(true);

            final RequestCreator creator;

            if (items.get(position).images != null && items.get(position).images.length > 0 && items.get(position).images[0] != null && items.get(position).images[0].length() > 0) {
                creator = Picasso.with(context).load(items.get(position).images[0]);
                creator.noPlaceholder();
            } else {
                creator = Picasso.with(context).load(R.drawable.loading);
            }
            // Article thumbnails skip the fade and are resized to the view's measured bounds, then
            // center-cropped; fit waits until the view has been laid out.
            creator.noFade();
            creator.fit().centerCrop();
            creator.into(article.image, null);
        }
    }

    public final class HeadlineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AspectRatioImageView image;
        public TextView title;
        public TextView date;
        public IconicsImageView videoIcon;
        public CardView cardView;

        public HeadlineViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            image = (AspectRatioImageView) v.findViewById(R.id.image);
            title = (TextView) v.findViewById(R.id.title);
            videoIcon = (IconicsImageView) v.findViewById(R.id.video);
            date = (TextView) v.findViewById(R.id.submission_date);

            cardView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // Passes a null parent and the clicked view's id as the row id; getAdapterPosition is
            // NO_POSITION (-1) if the item was removed before the click is handled.
            itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }

    public final class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AspectRatioImageView image;
        public TextView title;
        public TextView date;
        public IconicsImageView videoIcon;
        public CardView cardView;

        public ArticleViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            image = (AspectRatioImageView) v.findViewById(R.id.image);
            title = (TextView) v.findViewById(R.id.title);
            videoIcon = (IconicsImageView) v.findViewById(R.id.video);
            date = (TextView) v.findViewById(R.id.submission_date);

            cardView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // Same contract as the headline click: the position is the adapter position, which
            // equals the index into items.
            itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }
}
