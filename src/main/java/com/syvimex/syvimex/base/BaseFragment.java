package com.syvimex.syvimex.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syvimex.syvimex.R;
import com.syvimex.syvimex.main.MainActivity;

/**
 * The screens shown inside MainActivity. They share its header and progress bar.
 */
public class BaseFragment extends Fragment {

    protected MainActivity mainActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity) context;
    }

    /**
     * Shows the app bar with the title. A top-level screen (true) has no back arrow; otherwise the
     * arrow shows and runs the listener.
     */
    public void setHeader(boolean isTopLevel, String title, View.OnClickListener backListener) {
        mainActivity.findViewById(R.id.appBarLayout).setVisibility(View.VISIBLE);
        ((TextView) mainActivity.findViewById(R.id.textHeader)).setText(title);
        View back = mainActivity.findViewById(R.id.imgHeaderBack);
        back.setVisibility(isTopLevel ? View.GONE : View.VISIBLE);
        back.setOnClickListener(isTopLevel ? null : backListener);
    }

    /**
     * While visible the bar is clickable, so it takes the taps on its area until the call ends.
     */
    public void progressBar(boolean showBar) {
        View bar = mainActivity.findViewById(R.id.progressBar);
        bar.setClickable(showBar);
        bar.setVisibility(showBar ? View.VISIBLE : View.GONE);
    }
}
