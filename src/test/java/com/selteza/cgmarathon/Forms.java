package com.selteza.cgmarathon;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the registration form as a person would, for the tests. */
final class Forms {

    private Forms() {
    }

    /** MainActivity, started through the launcher intent that the manifest declares. */
    static MainActivity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selteza.cgmarathon");
        // asSubclass throws ClassCastException if the launcher activity is not a MainActivity.
        Class<? extends MainActivity> launched = Class.forName(launch.getComponent().getClassName())
                .asSubclass(MainActivity.class);
        // setup() takes the activity through create, start, resume and visible. The idle after it
        // runs whatever those steps posted.
        MainActivity activity = Robolectric.buildActivity(launched, launch).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, so views see posted work before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(MainActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    static void type(MainActivity activity, int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    static String text(MainActivity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getText().toString();
    }

    static CharSequence error(MainActivity activity, int textViewId) {
        return ((TextView) activity.findViewById(textViewId)).getError();
    }

    static void click(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /** Opens the date picker from this view, sets the date of someone of this age and gives it as dd/MM/yyyy. */
    static String pickDateOfBirth(MainActivity activity, int openerId, int age) {
        click(activity, openerId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -age);
        // Going one more month back means the person has already had the birthday: an age of 30
        // gives a date 30 years and one month ago.
        born.add(Calendar.MONTH, -1);
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Calendar.MONTH counts from 0, so January (0) is written "01".
        return String.format("%02d/%02d/%d", born.get(Calendar.DAY_OF_MONTH), born.get(Calendar.MONTH) + 1,
                born.get(Calendar.YEAR));
    }

    /** The message of the dialog shown last, or null when it has none. */
    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Some dialogs have no message view, a DatePickerDialog for one, and then this gives null.
        View message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    /** Lets the main looper run until the condition holds, as a background task finishes. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for at most 10 s, idling the looper each time so posted results are
        // delivered.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.call()) {
                return;
            }
        }
        // The condition is checked once more after the deadline, so a last-moment success passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.call());
    }
}
