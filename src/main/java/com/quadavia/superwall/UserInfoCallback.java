package com.quadavia.superwall;

public final class UserInfoCallback implements SessionHelper.UserCallback {
    public final SearchFragment fragment;

    public UserInfoCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onUserLoaded(final SessionHelper sessionHelper) {
        this.fragment.search(sessionHelper.name);
    }
}
