package com.syvimex.syvimex.utils;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    /**
     * Hides the soft keyboard when a field loses focus.
     */
    public static final View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        if (!hasFocus) {
            InputMethodManager manager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    };

    /**
     * Rewrites a date from one pattern to another, e.g. "2020-01-05 14:30:00" from
     * "yyyy-MM-dd HH:mm:ss" to "dd MMM yy | HH:mm" gives "05 Jan 20 | 14:30". A date that does
     * not fit the first pattern is returned as it is.
     */
    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.ENGLISH)
                    .format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
