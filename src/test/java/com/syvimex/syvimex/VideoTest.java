/*
 * Covers the video screens. These are the term lists opened from Home's view-all links, the bottom
 * sheet with its favourite, share and report actions, the report form, the live and post players,
 * and the favourites list. The list helper waits for an exact row count in the top fragment, and
 * openList pushes a VideoListFragment for a TermId. The sheet helpers read the favourite state
 * from the icon the sheet draws. Several tests chain clicks across screens, so each idle or await
 * must finish before the next lookup.
 */
package com.syvimex.syvimex;

import static com.syvimex.syvimex.MainTest.chooseMore;
import static com.syvimex.syvimex.MainTest.startedBy;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.syvimex.syvimex.home.VideoListFragment;
import com.syvimex.syvimex.live.LiveActivity;
import com.syvimex.syvimex.main.MainActivity;
import com.syvimex.syvimex.more.ReportActivity;
import com.syvimex.syvimex.youtube.Activity_YouTube;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.realm.Realm;

import java.util.List;

public class VideoTest extends AppTest {

    /**
     * Waits until the top fragment's recycleView has exactly rows children; a list that settles at
     * another count never ends the wait.
     */
    private static RecyclerView list(MainActivity main, int rows) {
        RecyclerView list = top(main).getView().findViewById(R.id.recycleView);
        await(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Pushes the list onto the back stack and idles so the fragment is attached before its load is
     * awaited.
     */
    private static void openList(MainActivity main, String termId) {
        main.addBackStackFragment(videoList(termId));
        idle();
    }

    /**
     * Every list built here carries the header "Videos"; only TermId varies.
     */
    private static VideoListFragment videoList(String termId) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TermId", termId);
        bundle.putString("HeaderText", "Videos");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Test
    public void videoListShowsTheTermsVideosAndOpensThem() {
        MainActivity main = startMain();
        main.findViewById(R.id.textPopularVideosViewAll).performClick();
        idle();
        // The Popular view-all opens a three-row list whose header names the section.
        RecyclerView popular = list(main, 3);
        assertEquals("Popular Videos", text(main.getWindow().getDecorView(), R.id.textHeader));
        // The pause and resume cycle checks that the header survives the screen coming back.
        mainController.pause().resume();
        assertEquals("Popular Videos", text(main.getWindow().getDecorView(), R.id.textHeader));
        assertEquals("Festivals and Their Roots", text(popular.getChildAt(1), R.id.textVideoName));
        // The date is shown as day, short month, two-digit year, then the time after a bar.
        assertEquals("20 May 19 | 19:00", text(popular.getChildAt(1), R.id.textVideoDateTime));
        popular.getChildAt(2).performClick();
        assertEquals(201, startedBy(main, Activity_YouTube.class).getIntExtra("post_id", 0));
        // Back from the list returns to Home and restores its header.
        main.onBackPressed();
        idle();
        assertEquals("Home", text(main.getWindow().getDecorView(), R.id.textHeader));

        main.findViewById(R.id.textEducationViewAll).performClick();
        idle();
        RecyclerView education = list(main, 3);
        assertEquals("Stories for Children", text(education.getChildAt(2), R.id.textVideoName));
        education.getChildAt(0).findViewById(R.id.imageMore).performClick();
        idle();
        assertNotNull(sheet(main));

        // Term "9" loads with no rows and raises the empty toast. Term "x" makes the request fail,
        // raising the API error string and leaving no rows.
        openList(main, "9");
        awaitToast("No videos found");
        openList(main, "x");
        awaitToast(main.getString(R.string.api_error));
        assertEquals(0, ((RecyclerView) top(main).getView().findViewById(R.id.recycleView)).getChildCount());
        leaveBeforeFailure(main, videoList("2"));
    }

    /**
     * Fails at once if the sheet's dialog is not showing, so a stale sheet isn't read.
     */
    private static TextView sheetView(MainActivity main, int id) {
        Dialog dialog = sheet(main).getDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    /**
     * Index 0 of getCompoundDrawables is the left drawable, and its source resource id tells the
     * favourite states apart.
     */
    private static int favouriteIcon(MainActivity main) {
        return shadowOf(sheetView(main, R.id.textFavourites).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void bottomSheetTogglesTheFavouriteReportsAndShares() {
        MainActivity main = startMain();
        main.findViewById(R.id.textPopularVideosViewAll).performClick();
        idle();
        RecyclerView popular = list(main, 3);
        popular.getChildAt(0).findViewById(R.id.imageMore).performClick();
        idle();
        // ic_favourite means not yet a favourite. Tapping it stores the video and closes the
        // sheet, so no sheet remains.
        assertEquals(R.mipmap.ic_favourite, favouriteIcon(main));
        sheetView(main, R.id.textFavourites).performClick();
        idle();
        assertNull(sheet(main));

        popular.getChildAt(0).findViewById(R.id.imageMore).performClick();
        idle();
        // Reopening for the same row now shows ic_favourite_true, so the earlier tap was kept.
        assertEquals(R.mipmap.ic_favourite_true, favouriteIcon(main));
        // The share listener is attached only after the sheet has loaded what it shares, so the
        // test waits for it before clicking.
        await(() -> sheetView(main, R.id.textShare).hasOnClickListeners());
        sheetView(main, R.id.textShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser that wraps a text intent; the message names the video and
        // embeds its watch link between blank lines.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith("I was viewing 'The Path of Devotion' on Sadvidya App"));
        assertTrue(message, message.contains("\n\nhttps://www.youtube.com/watch?v=dev0t1on01\n\n"));
        // Tapping favourites again removes the video, and the next opening shows the plain icon.
        sheetView(main, R.id.textFavourites).performClick();
        idle();

        popular.getChildAt(0).findViewById(R.id.imageMore).performClick();
        idle();
        assertEquals(R.mipmap.ic_favourite, favouriteIcon(main));
        sheetView(main, R.id.textReport).performClick();
        idle();
        startedBy(main, ReportActivity.class);
        assertNull(sheet(main));
        // Realm.getLocalInstanceCount counts getDefaultInstance references not yet closed, so zero
        // means every one the sheet opened was closed.
        assertEquals(0, Realm.getLocalInstanceCount(Realm.getDefaultConfiguration()));

        View more = popular.getChildAt(0).findViewById(R.id.imageMore);
        leaveBeforeFailure(main, more::performClick, () -> sheet(main).dismiss());
        more.performClick();
        idle();
        // Recreating the activity while the sheet is open must not bring the sheet back on the new
        // activity. mainController.get() returns that new activity, because main still points at
        // the old one.
        mainController.recreate();
        idle();
        assertNull(sheet(mainController.get()));
    }

    @Test
    public void reportRunsItsChecksInOrderAndClosesWhenSent() {
        // The report form sends the UserID it reads from prefs, checked below as "3".
        prefs().edit().putString("UserID", "3").apply();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        assertEquals("Report", text(report.getWindow().getDecorView(), R.id.textHeaderSmall));
        // Rows run in order and earlier fields stay filled. "asha.example.com" has no @, so it
        // fails the email check, while the corrected address moves the check on to the message.
        Object[][] steps = {
                {0, "", "Please enter name"},
                {R.id.edtName, "Asha", "Please enter email-id"},
                {R.id.edtEmail, "asha.example.com", "Please enter valid email-id"},
                {R.id.edtEmail, "asha@example.com", "Please enter message"},
        };
        checks(report, R.id.btnSave, steps);
        List<JsonObject> sent = server.received.get("report");
        // The count taken before sending is the index where this report's request body lands in
        // the server's list.
        int before = sent.size();
        type(report, R.id.edtMessage, "The sound drops out at 10:00");
        click(report, R.id.btnSave);
        awaitToast("Thank you, your report has been sent");
        // A sent report finishes the activity.
        assertTrue(report.isFinishing());
        JsonObject kept = sent.get(before);
        assertEquals("3", kept.get("userId").getAsString());
        assertEquals("asha@example.com", kept.get("emailid").getAsString());
        assertEquals("The sound drops out at 10:00", kept.get("message").getAsString());
    }

    @Test
    public void livePlayerPlaysTheVideoOfTheLinksVParameter() {
        Intent intent = new Intent().putExtra("liveVideoUrl", "https://www.youtube.com/watch?v=l1ve4arti0&t=30");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // The player view shows the id it was handed as text. Only the v parameter's value is
        // used, so "&t=30" is cut off.
        assertEquals("l1ve4arti0", text(live.getWindow().getDecorView(), R.id.youtube_view));
        intent = new Intent().putExtra("liveVideoUrl", "https://youtu.be/l1ve4arti0");
        live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // A short youtu.be link has no v parameter, so no id is shown.
        assertEquals("", text(live.getWindow().getDecorView(), R.id.youtube_view));
    }

    @Test
    public void videoPlayerLoadsTheDetailsAndPlaysTheVideo() {
        Intent intent = new Intent().putExtra("post_id", 102);
        Activity_YouTube player = Robolectric.buildActivity(Activity_YouTube.class, intent).setup().get();
        // The details arrive after a request, so the test waits for an id before checking it and
        // the title.
        await(() -> text(player.getWindow().getDecorView(), R.id.youtube_view).length() > 0);
        assertEquals("pr4yer0002", text(player.getWindow().getDecorView(), R.id.youtube_view));
        assertEquals("Meaning of Prayer", text(player.getWindow().getDecorView(), R.id.textVideoName));

        // An unknown post id raises a toast.
        Robolectric.buildActivity(Activity_YouTube.class, new Intent().putExtra("post_id", 999)).setup();
        awaitToast("Video not found");
    }

    @Test
    public void favouritesListWhatTheSheetStoredAndReloadsOnRemove() {
        MainActivity main = startMain();
        main.findViewById(R.id.textReligiousViewAll).performClick();
        idle();
        RecyclerView religious = list(main, 3);
        // Rows 0 and 2 are marked as favourites; row 1 is left out, so the favourites list should
        // hold two rows.
        for (int row : new int[]{0, 2}) {
            religious.getChildAt(row).findViewById(R.id.imageMore).performClick();
            idle();
            sheetView(main, R.id.textFavourites).performClick();
            idle();
        }
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        chooseMore(R.id.my_favourites);
        RecyclerView favourites = list(main, 2);
        // Favourites list in the order they were marked.
        assertEquals("The Path of Devotion", text(favourites.getChildAt(0), R.id.textVideoName));
        assertEquals("Festivals and Their Roots", text(favourites.getChildAt(1), R.id.textVideoName));
        favourites.getChildAt(0).findViewById(R.id.imageMore).performClick();
        idle();
        assertEquals(R.mipmap.ic_favourite_true, favouriteIcon(main));
        // Removing a favourite from the sheet reloads the list, which the wait sees drop to one
        // row.
        sheetView(main, R.id.textFavourites).performClick();
        idle();
        await(() -> favourites.getChildCount() == 1);
        assertEquals("Festivals and Their Roots", text(favourites.getChildAt(0), R.id.textVideoName));
        favourites.getChildAt(0).performClick();
        // The remaining favourite still opens the player with its own post id.
        assertEquals(103, startedBy(main, Activity_YouTube.class).getIntExtra("post_id", 0));
    }
}
