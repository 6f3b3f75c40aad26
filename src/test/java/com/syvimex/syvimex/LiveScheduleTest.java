/*
 * Checks the Play and Schedule tabs against the stub server's data. For Play it covers the live
 * list's rows and the intent a tap starts. For Schedule it covers the date strip, slot colours
 * worked out from the current clock, choosing another date, and the network list. Each test opens
 * main as a guest, switches tabs, waits for the network-filled lists, and ends by closing a fresh
 * copy of the screen while the server is down.
 */
package com.syvimex.syvimex;

import static com.syvimex.syvimex.MainTest.chooseMore;
import static com.syvimex.syvimex.MainTest.startedBy;
import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvimex.syvimex.live.LiveActivity;
import com.syvimex.syvimex.live.LiveFragment;
import com.syvimex.syvimex.main.MainActivity;
import com.syvimex.syvimex.schedule.ScheduleFragment;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class LiveScheduleTest extends AppTest {

    /**
     * Opens main as a guest and selects the bottom navigation item; idle then runs the fragment
     * transaction that the tab switch queued.
     */
    private static MainActivity tab(int item) {
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
        return main;
    }

    /**
     * Rows arrive over the network after the screen appears, so this waits for an adapter holding
     * exactly the expected count.
     */
    private static RecyclerView list(MainActivity main, int id, int rows) {
        RecyclerView list = main.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void liveListShowsStreamsWithThumbnailsAndOpensThePlayer() {
        MainActivity main = tab(R.id.navigation_play);
        RecyclerView live = list(main, R.id.recycleView, 2);
        assertEquals("Evening Aarti", text(live.getChildAt(1), R.id.textVideoName));
        assertEquals("Live at sunset", text(live.getChildAt(1), R.id.textVideoDec));
        assertEquals("l1ve4arti0", text(live.getChildAt(1), R.id.video_thumbnail_image_view));
        // Tapping the first row starts LiveActivity and passes the stream's URL in the
        // liveVideoUrl extra.
        live.getChildAt(0).performClick();
        assertEquals("https://www.youtube.com/watch?v=l1vesatsang", startedBy(main, LiveActivity.class).getStringExtra("liveVideoUrl"));
        leaveBeforeFailure(main, new LiveFragment());
    }

    @Test
    public void scheduleShowsTodaysSlotsByStateTheChosenDateAndTheNetworks() {
        MainActivity main = tab(R.id.navigation_schedule);
        RecyclerView dates = list(main, R.id.recycleViewDate, 7);
        LocalDate today = LocalDate.now();
        // The English locale matches the weekday and month names the header shows after "Today: ".
        assertEquals("Today: " + today.format(DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH)),
                text(main.getWindow().getDecorView(), R.id.textDate));
        // The first date is today, and its text carries the highlight colour; the second date's
        // selection marker starts hidden.
        assertEquals(Color.parseColor("#ffde8a"), ((TextView) dates.getChildAt(0).findViewById(R.id.textDate)).getCurrentTextColor());
        assertEquals(View.GONE, dates.getChildAt(1).findViewById(R.id.view).getVisibility());

        RecyclerView slots = list(main, R.id.recycleViewSchedule, 5);
        LocalTime now = LocalTime.now();
        for (int i = 0; i < slots.getChildCount(); i++) {
            TextView slot = (TextView) slots.getChildAt(i);
            // A slot's text begins with "start - end" followed by two spaces, so "09:00 - 10:00
            // ..." splits into 09:00 and 10:00.
            String[] times = slot.getText().toString().split("  ")[0].split(" - ");
            // At 09:30, a 09:00-10:00 slot is started but not ended, so it must be white with a
            // state-list background, while an 08:00-09:00 slot has ended and must be grey.
            boolean ended = !now.isBefore(LocalTime.parse(times[1])), started = !now.isBefore(LocalTime.parse(times[0]));
            assertEquals(slot.getText().toString(), ended ? Color.parseColor("#726c6c") : Color.WHITE, slot.getCurrentTextColor());
            assertEquals(slot.getText().toString(), !ended && started, slot.getBackground() instanceof StateListDrawable);
        }

        // Choosing tomorrow shows that date's marker; none of that day's slots counts as running
        // now, so every slot must be white with no state-list background.
        dates.getChildAt(1).findViewById(R.id.textDateName).performClick();
        idle();
        assertEquals(View.VISIBLE, dates.getChildAt(1).findViewById(R.id.view).getVisibility());
        assertEquals(today.plusDays(1).format(DateTimeFormatter.ofPattern("dd")), text(dates.getChildAt(1), R.id.textDate));
        for (int i = 0; i < slots.getChildCount(); i++) {
            assertEquals(Color.WHITE, ((TextView) slots.getChildAt(i)).getCurrentTextColor());
            assertFalse(slots.getChildAt(i).getBackground() instanceof StateListDrawable);
        }

        // The network header hides the slot list and shows the networks, which are waited for like
        // the other lists; the schedule header swaps them back.
        main.findViewById(R.id.textHeaderNetwork).performClick();
        idle();
        assertEquals(View.GONE, slots.getVisibility());
        RecyclerView networks = list(main, R.id.recycleViewNetwork, 2);
        assertEquals("Sadvidya TV", text(networks.getChildAt(0), R.id.textNetworkName));
        assertEquals("19", text(networks.getChildAt(0), R.id.textNetworkCount));
        assertEquals("16", text(networks.getChildAt(1), R.id.textNetworkCount));
        main.findViewById(R.id.textHeaderSchedule).performClick();
        assertEquals(View.VISIBLE, slots.getVisibility());
        assertEquals(View.GONE, networks.getVisibility());

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        // Opening My Favourites and going back rebuilds the schedule's views, so both lists are
        // looked up again and must refill to their earlier counts.
        chooseMore(R.id.my_favourites);
        main.onBackPressed();
        RecyclerView datesAgain = main.findViewById(R.id.recycleViewDate), networksAgain = main.findViewById(R.id.recycleViewNetwork);
        await(() -> networksAgain.getAdapter() != null);
        assertEquals(7, datesAgain.getAdapter().getItemCount());
        assertEquals(2, networksAgain.getAdapter().getItemCount());
        // A fresh schedule screen is closed while its call to the downed server is pending, and
        // the failure toast must still appear.
        leaveBeforeFailure(main, new ScheduleFragment());
    }
}
