/*
 * Stateless helpers that screens create on demand: one shows a long toast in the middle of the
 * screen, the other asks the system for a mailto composer with a fixed subject.
 */
package net.norlato.radiodroid2.lakhs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Helpers that the screens share.
 */
public class AppConstants {
    public void centralToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // Gravity.CENTER with zero offsets moves the toast from its usual bottom position to the
        // screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Opens the mail composer; callers pass the application context, hence NEW_TASK. */
    public void reportIssue(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Manji Sahib Katha: issue report");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
