/*
 * Player screen: it takes the title and artist from intent extras, loads the samples last stored
 * in Samples into the shared PlaylistManager, and starts streaming at once. A stream that fails
 * shows a centred toast. The layout's button calls playPause to toggle playback and relabel
 * itself.
 */
package net.norlato.radiodroid2.lakhs.live_kirtan.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.norlato.radiodroid2.R;
import net.norlato.radiodroid2.RadioDroidApp;
import net.norlato.radiodroid2.lakhs.AppConstants;
import net.norlato.radiodroid2.lakhs.live_kirtan.Samples;
import net.norlato.radiodroid2.lakhs.live_kirtan.manager.PlaylistManager;

/**
 * Plays the samples handed to Samples through the shared PlaylistManager, from EXTRA_INDEX on.
 */
public class AudioPlayerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("TITLE_OF_SHABAD"));
        ((TextView) findViewById(R.id.artist)).setText(intent.getStringExtra("artistName"));
        PlaylistManager playlistManager = RadioDroidApp.getPlaylistManager();
        // A missing EXTRA_INDEX falls back to 0, so playback starts at the first sample.
        playlistManager.setParameters(Samples.getAudioSamples(), intent.getIntExtra("EXTRA_INDEX", 0));
        playlistManager.play((player, what, extra) -> {
            new AppConstants().centralToast(this, "This katha could not be played.");
            // Returning true marks the error as handled, so MediaPlayer does not also call a
            // completion listener.
            return true;
        });
    }

    /**
     * The label names the action the next tap will take, so it reads Pause while audio plays.
     */
    public void playPause(View view) {
        ((Button) view).setText(RadioDroidApp.getPlaylistManager().playPause() ? "Pause" : "Play");
    }
}
