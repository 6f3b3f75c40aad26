/*
 * Walks the speaker screens in MainActivity's Speakers tab. The tests go from the speaker grid to
 * either a sub-list of speakers or a speaker's video playlist, and from the playlist into the
 * video player. The helpers open the tab, wait for a list to reach an exact row count, and read
 * the shared header. Screens are chained by clicking rows, so each wait must finish before the
 * next click. A playlist screen and a sub-list screen are also pushed directly with a SpeakerId to
 * reach their empty cases.
 */
package com.syvimex.syvimex;

import static com.syvimex.syvimex.MainTest.startedBy;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvimex.syvimex.main.MainActivity;
import com.syvimex.syvimex.speaker.SpeakerFragment;
import com.syvimex.syvimex.speaker.SpeakerPlayListFragment;
import com.syvimex.syvimex.speaker.SpeakerSubFragment;
import com.syvimex.syvimex.youtube.Activity_YouTube;

import org.junit.Test;

public class SpeakerTest extends AppTest {

    /**
     * Polls until the list in the top fragment holds exactly rows children, so a list that settles
     * at any other count never ends the wait.
     */
    private static RecyclerView list(MainActivity main, int id, int rows) {
        RecyclerView list = top(main).getView().findViewById(id);
        await(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Selecting the Speakers tab only schedules the fragment change, so idle lets it run before
     * callers look for the grid.
     */
    private static MainActivity speakers() {
        MainActivity main = startMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_speakers);
        idle();
        return main;
    }

    /**
     * The header is looked up from the decor view because it sits outside the fragment's own view.
     */
    private static String header(MainActivity main) {
        return text(main.getWindow().getDecorView(), R.id.textHeader);
    }

    @Test
    public void speakerGridOpensTheSubListOrThePlaylistByType() {
        MainActivity main = speakers();
        RecyclerView grid = list(main, R.id.speakersList, 2);
        // The first grid row is a group entry whose count covers four videos, while the second is
        // a single speaker with two.
        assertEquals("Satsang Speakers", text(grid.getChildAt(0), R.id.textSpeakerName));
        assertEquals("4 Videos", text(grid.getChildAt(0), R.id.textSpeakerVideoCount));
        assertEquals("2 Videos", text(grid.getChildAt(1), R.id.textSpeakerVideoCount));
        leaveBeforeFailure(main, new SpeakerFragment());
        // Tapping the group row's video count opens the sub-list and passes its id and the back
        // label as arguments.
        grid.getChildAt(0).findViewById(R.id.textSpeakerVideoCount).performClick();
        idle();
        assertTrue(top(main) instanceof SpeakerSubFragment);
        Bundle arguments = top(main).getArguments();
        assertEquals("1", arguments.getString("SpeakerId"));
        assertEquals("Speakers", arguments.getString("BackHeaderText"));
        // Back returns to the grid, and the second row is tapped on its image to show that this
        // tap target opens a screen as well.
        main.onBackPressed();
        idle();
        grid.getChildAt(1).findViewById(R.id.imgSpeakerImage).performClick();
        idle();
        assertTrue(top(main) instanceof SpeakerPlayListFragment);
        assertEquals("2", top(main).getArguments().getString("SpeakerId"));
        // A single speaker goes straight to its playlist, and the header takes the speaker's name.
        assertEquals("Dr. Meera Joshi", header(main));
    }

    @Test
    public void subListShowsTheSpeakersUnderOneAndOpensTheirPlaylist() {
        MainActivity main = speakers();
        list(main, R.id.speakersList, 2).getChildAt(0).findViewById(R.id.textSpeakerName).performClick();
        idle();
        // Tapping the group's name opens the same sub-list as tapping its count in the first test.
        RecyclerView sub = list(main, R.id.recycleView, 2);
        assertEquals("Satsang Speakers", header(main));
        // The pause and resume cycle checks that the header still names the group after the screen
        // comes back.
        mainController.pause().resume();
        assertEquals("Satsang Speakers", header(main));
        assertEquals("Pandit Ravi Shastri", text(sub.getChildAt(1), R.id.textVideoName));
        // The sub-list row reuses the video row layout: its date field holds the "2 Videos" phrase
        // and its count field holds the bare number.
        assertEquals("2 Videos", text(sub.getChildAt(1), R.id.textVideoDateTime));
        assertEquals("2", text(sub.getChildAt(1), R.id.textVideoCount));
        main.findViewById(R.id.imgHeaderBack).performClick();
        idle();
        assertTrue(top(main) instanceof SpeakerFragment);
        assertEquals("Speakers", header(main));

        list(main, R.id.speakersList, 2).getChildAt(0).findViewById(R.id.imgSpeakerImage).performClick();
        idle();
        // Tapping a whole sub-list row opens that speaker's playlist; the second row carries
        // SpeakerId "12".
        list(main, R.id.recycleView, 2).getChildAt(1).performClick();
        idle();
        assertTrue(top(main) instanceof SpeakerPlayListFragment);
        assertEquals("12", top(main).getArguments().getString("SpeakerId"));
        assertEquals("Pandit Ravi Shastri", header(main));

        // Speaker "2" is a single speaker, not a group, so opening it as a sub-list finds nothing
        // and only raises a toast.
        main.addBackStackFragment(speaker(new SpeakerSubFragment(), "2"));
        awaitToast("No speakers found");
        leaveBeforeFailure(main, speaker(new SpeakerSubFragment(), "1"));
    }

    /**
     * Sets only SpeakerId, with no header or back label, on whichever screen is passed in.
     */
    private static Fragment speaker(Fragment screen, String speakerId) {
        Bundle bundle = new Bundle();
        bundle.putString("SpeakerId", speakerId);
        screen.setArguments(bundle);
        return screen;
    }

    @Test
    public void playlistShowsTheSpeakersVideosAndOpensThem() {
        MainActivity main = speakers();
        list(main, R.id.speakersList, 2).getChildAt(0).findViewById(R.id.textSpeakerName).performClick();
        idle();
        list(main, R.id.recycleView, 2).getChildAt(0).performClick();
        idle();
        // The playlist opens on the same recycleView id as the sub-list, so this wait sees the new
        // fragment's list.
        RecyclerView videos = list(main, R.id.recycleView, 2);
        assertEquals("Swami Anand", header(main));
        mainController.pause().resume();
        assertEquals("Swami Anand", header(main));
        assertEquals("Meaning of Prayer", text(videos.getChildAt(1), R.id.textVideoName));
        // The date is shown as day, short month, two-digit year, then the time after a bar.
        assertEquals("02 Apr 19 | 07:15", text(videos.getChildAt(1), R.id.textVideoDateTime));
        videos.getChildAt(1).performClick();
        // A row tap starts the player with the video's post id as an int extra.
        assertEquals(102, startedBy(main, Activity_YouTube.class).getIntExtra("post_id", 0));
        videos.getChildAt(0).findViewById(R.id.imageMore).performClick();
        idle();
        // The row's more button opens a bottom sheet, which is dismissed so the header's back
        // button can be reached.
        sheet(main).dismiss();
        idle();
        View back = main.findViewById(R.id.imgHeaderBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle();
        // Back from a playlist returns to the sub-list it was opened from.
        assertTrue(top(main) instanceof SpeakerSubFragment);
        leaveBeforeFailure(main, speaker(new SpeakerPlayListFragment(), "11"));
    }
}
