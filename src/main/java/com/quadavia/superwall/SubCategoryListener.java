package com.quadavia.superwall;

import java.util.List;

public final class SubCategoryListener implements Review.SubCategoryLoadListener
{
    public final CategoryFragment2 fragment;

    @Override
    public final void onSubCategoriesLoaded(List<Review> list)
    {
        fragment.adapter.reviews.addAll(list);
        CategoryFragment2 fragment = this.fragment;
        fragment.recyclerView.setAdapter(fragment.adapter);
    }

    public SubCategoryListener(CategoryFragment2 fragment)
    {
        this.fragment = fragment;
    }
}
