package com.quadavia.superwall;

/**
 * Receives the single wallpaper that Wallpaper.parseWallpaper read and shows it in the fragment.
 */
public final class WallpaperCallbackHandler implements Wallpaper.WallpaperCallback {

    public final SingleWallpaperFragment fragment;

    public WallpaperCallbackHandler(SingleWallpaperFragment fragment) {
        this.fragment = fragment;
    }

    public final void handle(Wallpaper wallpaper) {
        fragment.showWallpaper(wallpaper);
    }
}
