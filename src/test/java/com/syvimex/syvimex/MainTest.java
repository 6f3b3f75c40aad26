/*
 * Exercises the main screen as a guest. It covers the bottom navigation and its More popup, and
 * the header text and back button each screen sets. It also checks the home page's slider, dots
 * and four rows, what tapping each opens, and push-token registration. LiveScheduleTest shares the
 * chooseMore and startedBy helpers. Screens are read from the container's top fragment, and
 * startedBy consumes one started intent per call, so launches must be checked in the order they
 * happen.
 */
package com.syvimex.syvimex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.syvimex.syvimex.home.HomeFragment;
import com.syvimex.syvimex.home.VideoListFragment;
import com.syvimex.syvimex.live.LiveActivity;
import com.syvimex.syvimex.live.LiveFragment;
import com.syvimex.syvimex.main.MainActivity;
import com.syvimex.syvimex.more.MyFavouritesFragment;
import com.syvimex.syvimex.more.MyProfileFragment;
import com.syvimex.syvimex.schedule.ScheduleFragment;
import com.syvimex.syvimex.speaker.SpeakerFragment;
import com.syvimex.syvimex.speaker.SpeakerPlayListFragment;
import com.syvimex.syvimex.speaker.SpeakerSubFragment;
import com.syvimex.syvimex.youtube.Activity_YouTube;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

public class MainTest extends AppTest {

    @Test
    public void bottomNavigationAndMoreMenuSwitchScreensAndHeader() {
        MainActivity main = startMain();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        View back = main.findViewById(R.id.imgHeaderBack);
        assertEquals("Home", text(main.getWindow().getDecorView(), R.id.textHeader));
        assertEquals(View.GONE, back.getVisibility());
        // Once startMain's wait has seen the popular row's adapter, the loading bar must already
        // be gone.
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());

        // Each row holds a menu item, the fragment it shows and the header text; the list ends
        // back on Home.
        Object[][] tabs = {{R.id.navigation_speakers, SpeakerFragment.class, "Speakers"},
                {R.id.navigation_play, LiveFragment.class, "Play"}, {R.id.navigation_home, HomeFragment.class, "Home"}};
        for (Object[] tab : tabs) {
            navigation.setSelectedItemId((int) tab[0]);
            idle();
            assertEquals(tab[1], top(main).getClass());
            assertEquals(tab[2], text(main.getWindow().getDecorView(), R.id.textHeader));
        }
        navigation.setSelectedItemId(R.id.navigation_schedule);
        idle();
        assertTrue(top(main) instanceof ScheduleFragment);
        // The schedule screen hides the app bar, and later screens show it again.
        assertEquals(View.GONE, main.findViewById(R.id.appBarLayout).getVisibility());

        navigation.setSelectedItemId(R.id.navigation_more);
        idle();
        // More opens a popup rather than a screen, so the selected tab stays on Schedule.
        assertEquals(R.id.navigation_schedule, navigation.getSelectedItemId());
        chooseMore(R.id.my_favourites);
        assertTrue(top(main) instanceof MyFavouritesFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.appBarLayout).getVisibility());
        assertEquals("My Favourites", text(main.getWindow().getDecorView(), R.id.textHeader));
        // The header's back button pops My Favourites and returns to Schedule.
        back.performClick();
        idle();
        assertTrue(top(main) instanceof ScheduleFragment);

        navigation.setSelectedItemId(R.id.navigation_more);
        chooseMore(R.id.my_profile);
        assertTrue(top(main) instanceof MyProfileFragment);
        assertEquals(View.VISIBLE, back.getVisibility());
        // Selecting Home after a More screen leaves nothing on the back stack.
        navigation.setSelectedItemId(R.id.navigation_home);
        idle();
        assertTrue(top(main) instanceof HomeFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Calls the latest popup's click listener directly with the chosen item, then idles so the
     * fragment change it queues runs before the caller checks the screen.
     */
    static void chooseMore(int item) {
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
        idle();
    }

    @Test
    public void homeFillsSliderDotsAndRowsAndOpensWhatIsTapped() {
        MainActivity main = startMain();
        ViewPager slider = main.findViewById(R.id.viewPagerSlider);
        LinearLayout dots = main.findViewById(R.id.layoutDots);
        // Three pages give three dots; the current page's dot takes the accent colour and the
        // others take the hint colour.
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        int current = ContextCompat.getColor(main, R.color.colorAccent), other = ContextCompat.getColor(main, R.color.edit_text_hint);
        assertDots(dots, current, other, other);
        slider.setCurrentItem(1);
        idle();
        assertDots(dots, other, current, other);
        // Pairs of list id and expected row count, read two at a time.
        int[] rows = {R.id.popularVideosList, 3, R.id.speakersList, 2, R.id.religiousList, 3, R.id.educationList, 3};
        for (int i = 0; i < rows.length; i += 2) {
            assertEquals(rows[i + 1], ((RecyclerView) main.findViewById(rows[i])).getAdapter().getItemCount());
        }

        // Page 1 is a live item, which opens LiveActivity with its URL; page 0 is a video, which
        // opens Activity_YouTube with post id 101.
        slider.getChildAt(1).performClick();
        assertEquals("https://www.youtube.com/watch?v=l1vesatsang", startedBy(main, LiveActivity.class).getStringExtra("liveVideoUrl"));
        slider.getChildAt(0).performClick();
        assertEquals(101, startedBy(main, Activity_YouTube.class).getIntExtra("post_id", 0));
        RecyclerView popular = main.findViewById(R.id.popularVideosList);
        assertEquals("The Path of Devotion", text(popular.getChildAt(0), R.id.textVideoName));
        // The date is shown as day, short month and two-digit year, then the time after a bar.
        assertEquals("12 Mar 19 | 18:30", text(popular.getChildAt(0), R.id.textVideoDateTime));
        popular.getChildAt(1).performClick();
        assertEquals(103, startedBy(main, Activity_YouTube.class).getIntExtra("post_id", 0));

        RecyclerView speakers = main.findViewById(R.id.speakersList);
        // Tapping a speaker's name opens that speaker's sub screen, with "Home" as the header to
        // return to, and going back restores that header.
        speakers.getChildAt(0).findViewById(R.id.textSpeakerName).performClick();
        idle();
        assertTrue(top(main) instanceof SpeakerSubFragment);
        assertEquals("Home", top(main).getArguments().getString("BackHeaderText"));
        main.onBackPressed();
        idle();
        assertEquals("Home", text(main.getWindow().getDecorView(), R.id.textHeader));
        // The second speaker's image opens its playlist with SpeakerId "2".
        speakers.getChildAt(1).findViewById(R.id.imgSpeakerImage).performClick();
        idle();
        assertTrue(top(main) instanceof SpeakerPlayListFragment);
        assertEquals("2", top(main).getArguments().getString("SpeakerId"));
        main.onBackPressed();
        idle();

        // Religious "view all" opens the video list for term "2" on top of the home screen, which
        // stays first in the fragment manager.
        main.findViewById(R.id.textReligiousViewAll).performClick();
        idle();
        assertTrue(top(main) instanceof VideoListFragment);
        assertEquals("2", top(main).getArguments().getString("TermId"));
        assertEquals("Religious", text(main.getWindow().getDecorView(), R.id.textHeader));
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        main.onBackPressed();
        idle();
        main.findViewById(R.id.textSpeakersViewAll).performClick();
        idle();
        assertTrue(top(main) instanceof SpeakerFragment);
    }

    private static void assertDots(LinearLayout dots, int... colours) {
        for (int i = 0; i < colours.length; i++) {
            assertEquals(colours[i], ((TextView) dots.getChildAt(i)).getCurrentTextColor());
        }
    }

    /**
     * Consumes the activity's next started intent and fails unless it targets the given class.
     */
    static Intent startedBy(android.app.Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pushTokenIsRegisteredWithTheUserOnlyWhenSignedIn() {
        // server.received maps each endpoint to the bodies it has received; the list keeps growing
        // as calls arrive, so its size marks new registrations.
        List<JsonObject> sent = server.received.get("notification");
        int before = sent.size();
        startMain();
        await(() -> sent.size() > before);
        String token = sent.get(sent.size() - 1).get("register_id").getAsString();
        assertFalse(token.isEmpty());
        // As a guest, the token is sent with an empty userid.
        assertEquals("", sent.get(sent.size() - 1).get("userid").getAsString());

        // After sign-in is stored with user id 7, a new main screen sends the same token with that
        // id.
        prefs().edit().putBoolean("isLogin", true).putString("UserID", "7").apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> sent.size() > before + 1);
        assertEquals("7", sent.get(sent.size() - 1).get("userid").getAsString());
        assertEquals(token, sent.get(sent.size() - 1).get("register_id").getAsString());
    }
}
