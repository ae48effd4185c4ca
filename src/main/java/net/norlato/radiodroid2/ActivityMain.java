/*
 * Launcher screen whose whole content is a single button; a tap starts KathaSelect from this
 * activity.
 */
package net.norlato.radiodroid2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import net.norlato.radiodroid2.manjiSahib.KathaSelect;

/**
 * The app's start: one button that opens KathaSelect.
 */
public class ActivityMain extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button katha = new Button(this);
        katha.setText("Manji Sahib Katha");
        katha.setOnClickListener(view -> startActivity(new Intent(this, KathaSelect.class)));
        // The button is the entire content view, so it sits at child 0 of android.R.id.content,
        // which is where tests find it.
        setContentView(katha);
    }
}
