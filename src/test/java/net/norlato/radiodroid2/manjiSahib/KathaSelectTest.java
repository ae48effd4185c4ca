/*
 * Robolectric tests that drive the app from its launcher button through KathaSelect's date dialog,
 * play button and menu, and check the activities, toasts and intents that result. The helpers
 * chain the screens: each new activity is built from the intent its predecessor recorded, and then
 * the main looper is idled so that posted work runs. Playback is watched through the shared
 * PlaylistManager's private player, and ShadowMediaPlayer is told in advance how each stream URL
 * behaves.
 */
package net.norlato.radiodroid2.manjiSahib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.Locale;

import net.norlato.radiodroid2.ActivityMain;
import net.norlato.radiodroid2.R;
import net.norlato.radiodroid2.RadioDroidApp;
import net.norlato.radiodroid2.lakhs.live_kirtan.audio.AudioPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KathaSelectTest {
    /**
     * The application for the current test; its shadow reports started intents and controls
     * package lookups.
     */
    final Application app = RuntimeEnvironment.getApplication();
    static final String MARCH_5 = "http://new.sgpc.net/katha/2019/March/katha050319.mp3";

    /** Starts the app at its launcher activity and presses its button. */
    static KathaSelect openKathaSelect() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // The click only records an intent, and started turns that intent into a live activity.
        return started(KathaSelect.class, main);
    }

    static <T extends Activity> T started(Class<T> type, Activity from) {
        // getNextStartedActivity removes the recorded intent from the shadow, so later checks do
        // not see it again.
        T activity = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        // Idling runs callbacks posted during setup, such as the prepared callback that starts
        // playback.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Picks a day of March 2019 in the date dialog through the CalendarView's own listener. */
    static AlertDialog chooseDate(KathaSelect katha, int day) {
        katha.findViewById(R.id.cal).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        CalendarView calendar = dialog.findViewById(R.id.simpleCalendarView);
        // The listener that KathaSelect installed is read by reflection from the calendar's
        // internal delegate and then called directly.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        // Months count from 0, so 2 is March, and day 5 later shows as 5/3/2019.
        listener.onSelectedDayChange(calendar, 2019, 2, day);
        return dialog;
    }

    static AudioPlayerActivity playKatha(int day) {
        KathaSelect katha = openKathaSelect();
        chooseDate(katha, day);
        // With a date chosen, Play starts AudioPlayerActivity, which begins streaming during
        // setup.
        katha.findViewById(R.id.submitButton).performClick();
        return started(AudioPlayerActivity.class, katha);
    }

    static MediaPlayer mediaPlayer() {
        // PlaylistManager does not expose its player, so the private field is read directly; it is
        // null until play runs.
        return ReflectionHelpers.getField(RadioDroidApp.getPlaylistManager(), "mediaPlayer");
    }

    @Test
    public void startOpensKathaScreenWherePlayWaitsForDateAndUpOrBackReturns() {
        KathaSelect katha = openKathaSelect();
        assertEquals("Select Date  > Play Katha > Manji Sahib", katha.getTitle());
        katha.findViewById(R.id.submitButton).performClick();
        // Pressing Play before choosing a date only shows a warning; the null check below proves
        // that no activity was started.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Please choose the date first."));
        assertNull(shadowOf(katha).getNextStartedActivity());
        // A second screen is opened so that Up and Back can each be checked on their own activity.
        KathaSelect back = openKathaSelect();
        // Clicking the Up item drives onOptionsItemSelected with android.R.id.home.
        shadowOf(katha).clickMenuItem(android.R.id.home);
        back.onBackPressed();
        // Both exits must start ActivityMain explicitly and also finish the screen.
        for (KathaSelect screen : new KathaSelect[] {katha, back}) {
            assertEquals(ActivityMain.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void choosingADateShowsItAndBlinksPlay() {
        KathaSelect katha = openKathaSelect();
        AlertDialog dialog = chooseDate(katha, 5);
        CalendarView calendar = dialog.findViewById(R.id.simpleCalendarView);
        // The earliest date that can be picked is 1 January 2017 (month 0), at midnight in the
        // default time zone.
        assertEquals(new GregorianCalendar(2017, 0, 1).getTimeInMillis(), calendar.getMinDate());
        // The latest date is about now; the one-minute tolerance covers the time between setup and
        // this check.
        assertEquals(System.currentTimeMillis(), calendar.getMaxDate(), 60_000);
        // Picking a date dismisses the dialog without further input.
        assertFalse(dialog.isShowing());
        assertEquals("5/3/2019", ((TextView) katha.findViewById(R.id.selectedDateText)).getText().toString());
        // Two toasts appear in turn: showedToast finds the first, and the latest is the shorter
        // follow-up.
        assertTrue(ShadowToast.showedToast("Now Press Play Katha Button"));
        assertEquals("Press Play Katha", ShadowToast.getTextOfLatestToast());
        View play = katha.findViewById(R.id.submitButton);
        // Once pending work runs, the button is hidden, and three seconds later it is shown again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, play.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    @Test
    public void playsChosenDaysKathaPausesAndStopsItForTheNext() {
        // Only the day digits change, which gives the next day's stream URL.
        String march6 = MARCH_5.replace("05", "06");
        // MediaInfo(1000, 0) declares a one-second stream with no preparation delay, so preparing
        // finishes on the next idle and playback starts.
        ShadowMediaPlayer.addMediaInfo(toDataSource(MARCH_5), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(toDataSource(march6), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlayerActivity player = playKatha(5);
        assertEquals("Hukamnama Katha > Manji Sahib > 5/3/2019", player.getTitle());
        assertEquals("Manji Sahib Diwan Hall, Asr", ((TextView) player.findViewById(R.id.artist)).getText());
        // This player is kept so the test can later check that the next katha released it.
        MediaPlayer first = mediaPlayer();
        assertEquals(toDataSource(MARCH_5), shadowOf(first).getDataSource());
        assertTrue(first.isPlaying());
        // The button toggles the same player object; no new player is created.
        player.findViewById(R.id.playPause).performClick();
        assertFalse(first.isPlaying());
        player.findViewById(R.id.playPause).performClick();
        assertTrue(first.isPlaying());
        // The next URL must come out the same under a French default locale.
        Locale.setDefault(Locale.FRENCH);
        playKatha(6);
        // State END shows that the shared manager released the first player before it created the
        // player for day 6.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(toDataSource(march6), shadowOf(mediaPlayer()).getDataSource());
    }

    @Test
    public void failingStreamSaysSo() {
        // setDataSource on this URL throws the IOException, which PlaylistManager passes to the
        // activity's error listener.
        ShadowMediaPlayer.addException(toDataSource(MARCH_5), new IOException("unreachable"));
        playKatha(5);
        assertEquals("This katha could not be played.", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
    /** Picks a menu item from the real inflated menu of a KathaSelect opened from the start. */
    Intent pick(int id) {
        ((Toolbar) openKathaSelect().findViewById(R.id.action_bar)).getMenu().performIdentifierAction(id, 0);
        // Menu actions may start activities through the application context, so the intent is read
        // from the application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void kaheReOpensYoutubeAppElseWeb() {
        // With activity checks off, the first target, the app-scheme URI, is started and recorded.
        assertEquals("vnd.youtube:-_xKruzmlPY", pick(R.id.kahe_re).getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=-_xKruzmlPY"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // checkActivities makes startActivity throw for intents that no activity resolves, so the
        // app URI fails and the registered web URI is started instead.
        shadowOf(app).checkActivities(true);
        assertEquals(web.getData(), pick(R.id.kahe_re).getData());
    }

    @Test
    public void reportOpensMailComposerAsNewTask() {
        Intent mail = pick(R.id.report);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Manji Sahib"));
        assertTrue((mail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void sundarOpensStoreAppWhenInstalledElseWeb() {
        String id = "details?id=sundar_gutka.centra.com.sundar_gutka";
        // Without the store package installed, the web form of the store link is started.
        assertEquals("https://play.google.com/store/apps/" + id, pick(R.id.sundar).getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once the store package counts as installed, its market scheme is used instead.
        shadowOf(app.getPackageManager()).installPackage(store);
        assertEquals("market://" + id, pick(R.id.sundar).getDataString());
    }
}
