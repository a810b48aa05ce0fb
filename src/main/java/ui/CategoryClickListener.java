/*
 * Routes a tap on a category, given by its position, to the next screen, started from the owning
 * fragment.
 */
package ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadavia.superwall.Category;
import com.quadavia.superwall.CategoryActivity;
import com.quadavia.superwall.CategoryFragment;
import com.quadavia.superwall.SearchActivity;

import java.util.List;

/**
 * A category group opens its children in CategoryActivity; a plain category opens its
 * wallpapers in SearchActivity. Both get the id as "Category_id".
 */
public final class CategoryClickListener implements AdapterView.OnItemClickListener {

    public final CategoryFragment fragment;
    public final List<Category> categories;

    public CategoryClickListener(CategoryFragment fragment, List<Category> categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if (categories.get(position).isCategoryGroup) {
            intent = new Intent(fragment.getActivity(), CategoryActivity.class);
        } else {
            intent = new Intent(fragment.getActivity(), SearchActivity.class);
        }
        intent.putExtra("Category_id", categories.get(position).id);
        // The fragment must be attached when this runs, since both the Intent's context and
        // startActivity go through its activity.
        fragment.startActivity(intent);
    }
}
