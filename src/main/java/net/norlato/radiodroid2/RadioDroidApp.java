/*
 * Builds one PlaylistManager when the process starts and hands it out through a static getter, so
 * every screen drives the same player.
 */
package net.norlato.radiodroid2;

import android.app.Application;

import net.norlato.radiodroid2.lakhs.live_kirtan.manager.PlaylistManager;

/**
 * Creates the one PlaylistManager that the screens share.
 */
public class RadioDroidApp extends Application {
    private static PlaylistManager playlistManager;

    @Override
    public void onCreate() {
        super.onCreate();
        playlistManager = new PlaylistManager();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static PlaylistManager getPlaylistManager() {
        return playlistManager;
    }
}
