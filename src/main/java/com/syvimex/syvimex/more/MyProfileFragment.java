/*
 * Shows the profile screen, whose header back action calls the activity's back handling and whose
 * two links open EditProfileFragment or ChangePasswordFragment through the activity's
 * replaceBackStackFragment.
 */
package com.syvimex.syvimex.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvimex.syvimex.R;
import com.syvimex.syvimex.base.BaseFragment;

public class MyProfileFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);

        setHeader(false, "My Profile", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });


        // Each tap builds a new fragment instance rather than reusing one.
        view.findViewById(R.id.textEditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.replaceBackStackFragment(new EditProfileFragment());
            }
        });

        view.findViewById(R.id.textChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.replaceBackStackFragment(new ChangePasswordFragment());
            }
        });

        return view;
    }
}
