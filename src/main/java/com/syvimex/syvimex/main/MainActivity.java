package com.syvimex.syvimex.main;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syvimex.syvimex.R;
import com.syvimex.syvimex.home.HomeFragment;
import com.syvimex.syvimex.live.LiveFragment;
import com.syvimex.syvimex.login.LoginActivity;
import com.syvimex.syvimex.more.MyFavouritesFragment;
import com.syvimex.syvimex.more.MyProfileFragment;
import com.syvimex.syvimex.schedule.ScheduleFragment;
import com.syvimex.syvimex.speaker.SpeakerFragment;

/**
 * The launcher. Until sign-in is done or skipped it hands over to LoginActivity; after that it
 * holds the screens of the bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("skipLogin", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(this::onNavigationItemSelected);
        if (savedInstanceState == null) {
            showTab(new HomeFragment());
        }
    }

    private boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                showTab(new HomeFragment());
                return true;
            case R.id.navigation_speakers:
                showTab(new SpeakerFragment());
                return true;
            case R.id.navigation_play:
                showTab(new LiveFragment());
                return true;
            case R.id.navigation_schedule:
                showTab(new ScheduleFragment());
                return true;
            default:
                showMoreMenu();
                return false;
        }
    }

    private void showMoreMenu() {
        PopupMenu menu = new PopupMenu(this, findViewById(R.id.navigation_more));
        menu.inflate(R.menu.more);
        menu.setOnMenuItemClickListener(item -> {
            replaceBackStackFragment(item.getItemId() == R.id.my_favourites ? new MyFavouritesFragment() : new MyProfileFragment());
            return true;
        });
        menu.show();
    }

    /**
     * A tab starts afresh: the back stack is cleared and the tab's screen replaces the container.
     */
    private void showTab(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Shows the screen over the current one, which stays underneath; Back removes it.
     */
    public void addBackStackFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Shows the screen in place of the current one; Back brings the current one back.
     */
    public void replaceBackStackFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }
}
