package com.quadavia.superwall;

public final class CategoryItemListenerAdapter implements Review.ReviewLoadCallback
{
    public final CategoryFragment2 fragment;

    public CategoryItemListenerAdapter(CategoryFragment2 fragment)
    {
        this.fragment = fragment;
    }
}
