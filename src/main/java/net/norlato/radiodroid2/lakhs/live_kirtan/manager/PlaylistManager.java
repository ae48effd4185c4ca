/*
 * Keeps a copy of the sample list, a current index and at most one MediaPlayer. setParameters must
 * come before play, because play reads the item at the current index. play releases any earlier
 * player first, so starting a new item stops the old one.
 */
package net.norlato.radiodroid2.lakhs.live_kirtan.manager;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.norlato.radiodroid2.lakhs.live_kirtan.Samples;

/**
 * The app's one playlist: holds the samples and plays the current one with MediaPlayer.
 */
public class PlaylistManager {
    private final List<Samples.Sample> items = new ArrayList<>();
    private int currentPosition;
    private MediaPlayer mediaPlayer;

    public void setParameters(List<Samples.Sample> samples, int startIndex) {
        items.clear();
        // The entries are copied, so later changes to the caller's list do not reach the playlist.
        items.addAll(samples);
        currentPosition = startIndex;
    }

    /** Streams the current item, stopping any earlier one; onError hears a stream that fails. */
    public void play(MediaPlayer.OnErrorListener onError) {
        release();
        mediaPlayer = new MediaPlayer();
        // prepareAsync returns at once, so playback starts only when this prepared callback fires.
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnErrorListener(onError);
        try {
            mediaPlayer.setDataSource(items.get(currentPosition).getMediaUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A synchronous setDataSource failure goes to the same listener as an asynchronous one
            // and is reported as MEDIA_ERROR_IO.
            onError.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    /** Pauses a playing item, else resumes it; returns whether it now plays. */
    public boolean playPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        // The state is read back after acting, so the caller gets what the player reports.
        return mediaPlayer.isPlaying();
    }

    /** Stops and releases any player and empties the playlist. */
    public void reset() {
        release();
        items.clear();
        currentPosition = 0;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field keeps a released player from being released a second time.
            mediaPlayer = null;
        }
    }
}
