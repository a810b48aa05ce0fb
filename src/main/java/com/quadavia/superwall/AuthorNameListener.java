/*
 * Listener registered for a remote setting; its change callback ignores the value.
 */
package com.quadavia.superwall;

public final class AuthorNameListener implements RemoteSettings.Listener {

    @Override
    public final void onValueChanged(String value) {
    }

}
