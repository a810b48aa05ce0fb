/*
 * Sets the SearchFragment's activity title to the loaded user's username.
 */
package com.quadavia.superwall;

public final class UserInfoCallback implements LoginService.UserCallback {
    public final SearchFragment fragment;

    public UserInfoCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onUserLoaded(final LoginService user) {
        this.fragment.setActivityTitle(user.username);
    }
}
