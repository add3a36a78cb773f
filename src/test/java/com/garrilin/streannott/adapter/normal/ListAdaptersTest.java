/*
 * Tests EpgRightAdapter and EventsAdapter rows by calling getView directly on a plain ListView
 * inside a bare Activity. The local server answers the reminder, record and image requests. The
 * EPG helper installs a listener that only stores the clicked item in clicked, so click tests read
 * that field back.
 */
package com.garrilin.streannott.adapter.normal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.garrilin.streannott.R;
import com.garrilin.streannott.ServerRule;
import com.garrilin.streannott.background.retrofit.RetrofitTasks;
import com.garrilin.streannott.listener.OnItemClickListener;
import com.garrilin.streannott.model.content.AppLayout;
import com.garrilin.streannott.model.content.TvProgram;
import com.garrilin.streannott.model.reseller.Event;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import java.text.SimpleDateFormat;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    @Rule public ServerRule serverRule = new ServerRule();
    /**
     * H is one hour in milliseconds. NOW is taken once, when the class loads, so every test in the
     * run shares that instant.
     */
    static final long H = 3_600_000, NOW = System.currentTimeMillis();
    /**
     * Field initialisers run once per test instance, so each test gets a new activity and list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ListView list = new ListView(activity);
    Object clicked;

    /**
     * Builds and fills the adapter, then shows the list as the activity content. A second call
     * replaces both the content view and the adapter.
     */
    EpgRightAdapter epg(boolean canRecord, TvProgram... programs) {
        EpgRightAdapter adapter = new EpgRightAdapter(activity, canRecord, new OnItemClickListener() {
            public void onItemClick(Object item, int p, List<?> d, AppLayout l, String c, Boolean f) { clicked = item; }
            public void refresh() {}
            public void profileChangedReloadContent() {}
        });
        adapter.addAll(programs);
        activity.setContentView(list);
        list.setAdapter(adapter);
        return adapter;
    }

    /**
     * Inflates a new row on every call, with no convertView, so the row reflects preferences
     * changed since the last call.
     */
    View row(int position) { return list.getAdapter().getView(position, null, list); }

    static TextView text(View row, int id) { return row.findViewById(id); }

    /**
     * Formats with the default locale and time zone, which the adapter is expected to match.
     */
    static String format(String pattern, long time) { return new SimpleDateFormat(pattern).format(time); }

    @Test
    public void epgRowsShowDaysTimesAndColours() {
        // The program with a null id and title, whose start equals its end, is asserted to render
        // as a day header: date title, empty time and gray background.
        epg(true, new TvProgram(null, null, NOW, NOW), new TvProgram("p1", "News", NOW - H, NOW + H));
        View header = row(0);
        assertEquals(format("EEEE MMMM dd", NOW), text(header, R.id.programs_title).getText().toString());
        assertEquals("", text(header, R.id.programs_time).getText().toString());
        assertEquals(activity.getColor(R.color.gray_light), ((ColorDrawable) header.getBackground()).getColor());
        // This program runs from an hour ago to an hour ahead, so it is current and both of its
        // texts take the theme colour.
        View running = row(1);
        assertEquals(format("HH:mm", NOW - H), text(running, R.id.programs_time).getText().toString());
        assertEquals("News", text(running, R.id.programs_title).getText().toString());
        assertEquals(activity.getColor(R.color.default_theme_color), text(running, R.id.programs_time).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.default_theme_color), text(running, R.id.programs_title).getCurrentTextColor());
        // A fullReseller JSON in the default preferences overrides the active colour; #00FF00
        // reads as opaque 0xFF00FF00.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fullReseller",
                "{\"epgActiveFontColor\":\"#00FF00\",\"epgInactiveFontColor\":\"#0000FF\"}").commit();
        assertEquals(0xFF00FF00, text(row(1), R.id.programs_title).getCurrentTextColor());
        // An empty colour string falls back to the theme colour.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fullReseller",
                "{\"epgActiveFontColor\":\"\"}").commit();
        assertEquals(activity.getColor(R.color.default_theme_color), text(row(1), R.id.programs_title).getCurrentTextColor());
    }

    @Test
    public void pastProgramPlayHandsProgramToListener() {
        // A program that ended an hour ago gets a play button, and the listener receives that very
        // object.
        TvProgram past = new TvProgram("p0", "Old", NOW - 2 * H, NOW - H);
        epg(true, past);
        row(0).findViewById(R.id.programs_additional_play).performClick();
        assertSame(past, clicked);
    }

    /** No token, 401, refresh, broadcast, the adapter's receiver retries. */
    @Test
    public void reminderWithoutTokenIsRetriedAfterRefreshUntilUnregistered() {
        EpgRightAdapter adapter = epg(true, new TvProgram("p9", "Late", NOW + H, NOW + 2 * H));
        row(0).findViewById(R.id.programs_additional_reminder).performClick();
        String added = activity.getString(R.string.reminder_added);
        // The toast appears only after the request chain ends, so the wait polls for it.
        ServerRule.idleUntil(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(added, ShadowToast.getTextOfLatestToast());
        // The server holds exactly one reminder, and by now a full access token is stored.
        assertEquals(List.of("p9"), serverRule.server.reminders());
        assertNotNull(SharedPreferencesHelper.getFullAccessToken());
        // With the receiver unregistered, a token-refreshed broadcast naming addReminder must not
        // send a second reminder. The wait therefore runs its full 5 s, and the count stays at
        // one.
        adapter.unregisterReceiver();
        activity.sendBroadcast(new Intent(RetrofitTasks.ACTION_TOKEN_REFRESHED).putExtra("tokenBroadcastInfo", "addReminder"));
        ServerRule.idleUntil(() -> serverRule.server.reminders().size() > 1);
        assertEquals(1, serverRule.server.reminders().size());
    }

    @Test
    public void recordSchedulesWithCanRecordElseAlerts() {
        epg(true, new TvProgram("p7", "Late", NOW + H, NOW + 2 * H));
        row(0).findViewById(R.id.programs_additional_record).performClick();
        // Scheduling happens in the background, so the test waits until the server has recorded
        // it.
        ServerRule.idleUntil(() -> !serverRule.server.recordings().isEmpty());
        assertEquals(List.of("p7"), serverRule.server.recordings());
        // Without the record right the button is gone. A direct click still reaches its handler,
        // which shows the cannot-record dialog.
        epg(false, new TvProgram("p8", "Late", NOW + H, NOW + 2 * H));
        View record = row(0).findViewById(R.id.programs_additional_record);
        assertEquals(View.GONE, record.getVisibility());
        record.performClick();
        assertEquals(activity.getString(R.string.cannot_record_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void eventRowShowsDateLocationNameAndImage() {
        EventsAdapter adapter = new EventsAdapter(activity);
        // The image URL points at the banner on the local server, built from api_base_url.
        adapter.add(new Event(activity.getString(R.string.api_base_url) + "images/banner.png", NOW, "Madrid", "Jazz night"));
        activity.setContentView(list);
        list.setAdapter(adapter);
        View row = row(0);
        // The date uses a 12-hour clock with AM/PM and is followed by the location.
        assertEquals(format("yyyy-MM-dd hh:mm a", NOW) + ", Madrid", text(row, R.id.item_event_date).getText().toString());
        assertEquals("Jazz night", text(row, R.id.item_event_title).getText().toString());
        ImageView image = row.findViewById(R.id.item_event_image);
        // Picasso loads the image in the background; the drawable is then checked by its class's
        // simple name.
        ServerRule.idleUntil(() -> image.getDrawable() != null);
        assertEquals("PicassoDrawable", image.getDrawable().getClass().getSimpleName());
    }
}
