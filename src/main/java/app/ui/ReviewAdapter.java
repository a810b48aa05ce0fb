/*
 * Shows a list of reviews, one review_item row per entry, with the username and text set in the
 * Roboto regular typeface. There is a single view type, so onCreateViewHolder always builds a
 * ReviewViewHolder and onBindViewHolder can cast without checking.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadavia.superwall.R;
import com.quadavia.superwall.Review;

import java.util.List;

public final class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Typeface typeface;
    /**
     * Held by reference; after changing the list the caller must notify the adapter for the rows
     * to update.
     */
    public List<Review> reviews;

    public ReviewAdapter(final List<Review> reviews, final Context context) {
        this.reviews = reviews;
        // Loaded once from assets and reused for every row instead of reading the font file on
        // each bind.
        this.typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    public final void f() {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ReviewViewHolder reviewHolder = (ReviewViewHolder) holder;

        reviewHolder.username.setTypeface(typeface);
        reviewHolder.username.setText(reviews.get(position).username);

        reviewHolder.text.setTypeface(typeface);
        reviewHolder.text.setText(reviews.get(position).text);

    }

    @Override
    public final int getItemCount() {
        return reviews.size();
    }

    public final class ReviewViewHolder extends RecyclerView.ViewHolder {

        public TextView username;
        public TextView text;

        public ReviewViewHolder(View v) {
            super(v);
            // Views are looked up once per holder, so binding only sets text and typeface.
            username = (TextView) v.findViewById(R.id.username);
            text = (TextView) v.findViewById(R.id.text);

        }
    }
}
