/*
 * Click listener set on the blog search view; its handler takes no action.
 */
package com.quadavia.superwall;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {

    public SearchClickListener() {

    }

    @Override
    public void onClick(View view) {
    }

}
