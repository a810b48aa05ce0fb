// Stand-in for the Facebook SDK's login result callback: the Facebook sign-in service and its SDK cannot be had here.
package com.facebook;

public interface FacebookCallback<T> {
    default void onSuccess(T result) {
    }

    default void onCancel() {
    }

    default void onError(Exception error) {
    }
}
