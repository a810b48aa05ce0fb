/*
 * Shows a list of categories as cards inflated from category_item, each with its name and an image
 * loaded through Picasso. A card click forwards the holder's adapter position to
 * CategoryClickListener, which indexes its own category list with it.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quadavia.superwall.Category;
import com.quadavia.superwall.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Category> items;
    public CategoryClickListener itemClickListener;
    public Context context;

    public CategoryAdapter(List<Category> items, CategoryClickListener itemClickListener, Context context) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // The adapter holds the caller's list itself, so changes to that list show only after the
        // adapter is notified.
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while inflating against
        // the parent keeps its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        categoryHolder.name.setText(items.get(position).name);
        // fit() waits until the ImageView is measured and scales to its bounds, and centerCrop
        // fills them by cropping.
        Picasso.with(context).load(items.get(position).imageUrl).fit().centerCrop().into(categoryHolder.image);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public ImageView image;
        public TextView name;

        public CategoryViewHolder(View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);

            cardView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder has no bound position.
            // The null parent and the view id are passed only to fill the signature.
            itemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }
}
