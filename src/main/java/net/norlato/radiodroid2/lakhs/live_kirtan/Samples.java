/*
 * Static hand-off slot: a screen stores its sample list before it starts the player, and the
 * player reads the list back when it is created.
 */
package net.norlato.radiodroid2.lakhs.live_kirtan;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the samples that a screen hands to the audio player.
 */
public class Samples {
    /**
     * Starts empty, so a read before any hand-off gets an empty list rather than null.
     */
    private static List<Sample> audioSamples = new ArrayList<>();

    public static void provideMeAudioSamples(List<Sample> samples) {
        // Only the reference is kept, so the next reader sees this exact list.
        audioSamples = samples;
    }

    public static List<Sample> getAudioSamples() {
        return audioSamples;
    }

    public static class Sample {
        private final String mediaUrl;

        /** The player shows the caller's title extra and loads no artwork, so only the URL is kept. */
        public Sample(String title, String mediaUrl, String artworkUrl) {
            this.mediaUrl = mediaUrl;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }
    }
}
