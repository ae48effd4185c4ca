/*
 * Lets the user pick a past day from a calendar pop-up, builds the MP3 address of the katha
 * recorded that day, and hands it to the audio player as a one-item playlist. onCreate fills in
 * the instructions and blinks the calendar icon. showCalendar and showPopUp open the dialog, whose
 * date listener sets linkKatha and readableDate. play reads those two fields, so it only launches
 * AudioPlayerActivity after a date has been chosen; before that it just shows a toast. The options
 * menu and back button lead to the main activity, a YouTube video, an issue report or a store
 * page.
 */
package net.norlato.radiodroid2.manjiSahib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.norlato.radiodroid2.ActivityMain;
import net.norlato.radiodroid2.R;
import net.norlato.radiodroid2.RadioDroidApp;
import net.norlato.radiodroid2.lakhs.AppConstants;
import net.norlato.radiodroid2.lakhs.live_kirtan.Samples;
import net.norlato.radiodroid2.lakhs.live_kirtan.audio.AudioPlayerActivity;
import net.norlato.radiodroid2.lakhs.live_kirtan.manager.PlaylistManager;

public class KathaSelect extends AppCompatActivity {
    /**
     * Six-digit day, month and two-digit year part of the file name; for example dayOfMonth 5,
     * month index 2 and a year ending in 24 give "050324".
     */
    String datestring = "";
    AppCompatTextView selectedDateText,instructions;
    String readableDate;
    Context context;
    Dialog calendarDialog;
    /**
     * Stays empty until a date is picked, so play uses its ".mp3" ending as the sign that a date
     * has been chosen.
     */
    private String linkKatha = "";
    private PlaylistManager playlistManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_katha_select);
        context=getApplicationContext();
        selectedDateText =findViewById(R.id.selectedDateText);
        instructions =findViewById(R.id.instructions);

        instructions.setText("1) Press Choose Date\n\n2) Select any date \n\n3) 'Press Play Katha' button to listen katha  recited on that date.\uD83D\uDC47");
        setTitle("Select Date  > Play Katha > Manji Sahib");
        // Draws the eye to the calendar icon, which is the first step in the instructions.
        blinkCalendarIcon();

    }
    public void showCalendar(View view){
        showPopUp();
    }
    public void showPopUp() {


        final View v1 = this.getLayoutInflater().inflate(R.layout.calendar_layout, null);
        final AlertDialog.Builder alertadd = new AlertDialog.Builder(this);
        alertadd.setView(v1);
        alertadd.setCancelable(true);
        final CalendarView simpleCalendarView = v1.findViewById(R.id.simpleCalendarView); // get the reference of CalendarView
        int ourDate = Calendar.getInstance().getActualMinimum(Calendar.DATE);
        Calendar.getInstance().set(Calendar.DATE, ourDate);
        // Earliest day the calendar allows; the maximum set just below is the current time, so
        // only past days up to today can be selected.
        long ourDateMill = new GregorianCalendar(2017,Calendar.JANUARY,1).getTime().getTime();
        simpleCalendarView.setMaxDate(System.currentTimeMillis());
        simpleCalendarView.setMinDate(ourDateMill);
        simpleCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                String chosenDate = (month+1) + "-" + dayOfMonth + "-" + year;

                SimpleDateFormat curFormater = new SimpleDateFormat("MM-dd-yyyy");
                Calendar dateObj = Calendar.getInstance();

                Date date = dateObj.getTime();
                // calendarDialog is assigned below before show, and this listener can only fire
                // while the dialog is open, so the field is set by the time this runs.
                calendarDialog.dismiss();
                // full English month name, used as a folder in the katha URL
                CharSequence monthName = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(new Date(year, month, dayOfMonth));
                // Pads the day to two digits, so 7 becomes "07" while 12 stays "12".
                String day="";
                if (dayOfMonth<10){
                    day="0"+dayOfMonth;
                }
                else{
                    day=""+dayOfMonth;
                }
                String month2="";
                // CalendarView reports months from zero, so one is added before padding; month
                // index 2 becomes "03".
                int mon=month+1;
                if (mon<10){
                    month2="0"+mon;
                }
                else {
                    month2=""+mon;
                }
                String years = String.valueOf(year);
                // Keeps the last two characters of the four-digit year, so a year of 2024 gives
                // "24".
                String shortYear=""+years.charAt(2)+years.charAt(3);

                datestring=day+month2+shortYear;

                // The address is built from the year, the English month name and the six-digit
                // string, for example .../2024/March/katha050324.mp3.
                linkKatha=  "http://new.sgpc.net/katha/"+year+"/"+monthName+"/katha"+datestring +".mp3";
                // Unpadded day/month/year used only for display and in the player titles, for
                // example 5/3/2024.
                readableDate  =dayOfMonth + "/" + (month+1) + "/" + year;
                selectedDateText.setText(  readableDate);
                new AppConstants().centralToast(getApplicationContext(),"Now Press Play Katha Button");
                // Flashes the play button so the user sees the next step.
                blink();
                Toast.makeText(getApplicationContext(),"Press Play Katha",Toast.LENGTH_SHORT).show();
            }
        });
        calendarDialog=alertadd.create();
        calendarDialog.show();
        // Calls show again if the dialog did not report itself as showing after the first call.
        if (!calendarDialog.isShowing()) {
            calendarDialog.show();
        }

    }
    public void play(View view){

        // Checks whether a date has been chosen; with no date, linkKatha is still empty and this
        // fails.
        if (linkKatha.endsWith(".mp3")) {

            final Intent createIntent = new Intent(KathaSelect.this, AudioPlayerActivity.class);
            playlistManager = RadioDroidApp.getPlaylistManager();
            // Clears the shared playlist so the player only holds this one katha.
            playlistManager.reset();
            final List<Samples.Sample> samples = new LinkedList<>();
            samples.add(new Samples.Sample("Hukamnama Katha > "+readableDate, linkKatha,
                    "https://lh3.googleusercontent.com/6sj6wP0NEXY5uoTz6SyUKmRJYOz45aFyxiv4vwRITWWMarE6TDIs3L0yPg17avIP-w=s180"));
            // The sample list is handed over before the activity starts, and EXTRA_INDEX 0 points
            // the player at its only entry.
            Samples.provideMeAudioSamples(samples);
            createIntent.putExtra("EXTRA_INDEX", 0);
            createIntent.putExtra("TITLE_OF_SHABAD", "Hukamnama Katha > Manji Sahib > "+readableDate);
            createIntent.putExtra("artistName", "Manji Sahib Diwan Hall, Asr");
            createIntent.putExtra("urlOfArtistImage", "http://www.shabads.live/pictures/bhaisahibsinghji.jpg");
            createIntent.putExtra("currentPlayingShabadTitle", "Hukamnama Katha > Manji Sahib > "+readableDate);
            // This is the same address as linkKatha, read back from the sample.
            createIntent.putExtra("currentPlayingShabadUrl", samples.get(0).getMediaUrl());
            createIntent.putExtra("URL", "http://www.shabads.live/images/harmandiSahib.jpg");
            startActivity(createIntent);

        }
        else {
            new AppConstants().centralToast(this,"\uD83D\uDE4F Please choose the date first.\uD83D\uDE4F ");
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu_, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Every case falls through to the superclass call below, so its return value is what the
        // menu gets back.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation starts the main activity and then finishes this one, so this
                // screen is not left on the back stack.
                startActivity(new Intent(this,ActivityMain.class));
                finish();
                break;

            case R.id.kahe_re:
                watchYoutubeVideo("-_xKruzmlPY");
                break;

            case R.id.report:
                new AppConstants().reportIssue(getApplicationContext());
                break;

            case R.id.sundar:
                openPackage("sundar_gutka.centra.com.sundar_gutka",getApplicationContext());
                break;

            default:
                break;


        }


        return super.onOptionsItemSelected(item);
    }
    public void watchYoutubeVideo(String id){
        // Tries the YouTube app scheme first; if no activity handles it, the web watch URL is
        // opened instead.
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }

    }
    private void blink(){

        final Button txt = findViewById(R.id.submitButton);
        // Toggles the play button every 200 ms for 3 seconds, about fifteen toggles; onFinish
        // makes it visible again, so it never ends up hidden.
        new CountDownTimer(3000, 200) {

            public void onTick(long millisUntilFinished) {
                if (txt.getVisibility() == View.VISIBLE) {
                    txt.setVisibility(View.INVISIBLE);
                } else {
                    txt.setVisibility(View.VISIBLE);
                }
            }

            public void onFinish() {
                txt.setVisibility(View.VISIBLE);
            }
        }.start();
    }
    private void blinkCalendarIcon(){
        final ImageView calendarIcon = findViewById(R.id.cal);
        // Same toggling for the calendar icon over 2 seconds, about ten ticks, always ending
        // visible.
        new CountDownTimer(2000, 200) {

            public void onTick(long millisUntilFinished) {
                if (calendarIcon.getVisibility() == View.VISIBLE) {
                    calendarIcon.setVisibility(View.INVISIBLE);
                } else {
                    calendarIcon.setVisibility(View.VISIBLE);
                }
            }

            public void onFinish() {
                calendarIcon.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    public void openPackage(String packageName,Context context) {

        // Starts with the web store page; if the Play Store package is found, the market scheme is
        // used instead, and a failed lookup keeps the web address.
        String goplaystore = "https://play.google.com/store/apps/details?id=" + packageName;
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            goplaystore = "market://details?id=" + packageName;
        } catch (final Exception e) {

        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goplaystore));
        // NEW_TASK is set because the caller passes the application context, which cannot start an
        // activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        context.startActivity(intent);

    }
    @Override
    public void onBackPressed() {
        // Back does the same as the Up button: it returns to the main activity and closes this
        // screen.
        startActivity(new Intent(this,ActivityMain.class));
        finish();
    }
}
