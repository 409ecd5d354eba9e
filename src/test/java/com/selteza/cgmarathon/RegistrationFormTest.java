/*
 * Robolectric tests of MainActivity's registration form that need no service: spinner contents,
 * fields that show, hide or clear as choices change, age limits per marathon type checked when a
 * date of birth is picked, and Register's validation, which should mark one field at a time and
 * show no progress dialog. Each test starts a fresh activity through Forms.start and drives it
 * with the Forms helpers, which idle the main looper after selections, clicks and picks, so
 * listeners have run before the assertions.
 */
package com.selteza.cgmarathon;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.selteza.cgmarathon.Forms.click;
import static com.selteza.cgmarathon.Forms.error;
import static com.selteza.cgmarathon.Forms.latestDialogMessage;
import static com.selteza.cgmarathon.Forms.pickDateOfBirth;
import static com.selteza.cgmarathon.Forms.select;
import static com.selteza.cgmarathon.Forms.start;
import static com.selteza.cgmarathon.Forms.text;
import static com.selteza.cgmarathon.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFormTest {

    @Test
    public void showsTheFormWithItsSpinnersFilled() throws Exception {
        MainActivity activity = start();
        // Pairs of spinner id and expected item count; each count includes the --SELECT--
        // placeholder at position 0, so 36 for states means 35 choices plus the placeholder.
        int[][] spinners = {{R.id.sMarathonType, 12}, {R.id.sGender, 4}, {R.id.sState, 36}};
        for (int[] spinner : spinners) {
            Spinner view = (Spinner) activity.findViewById(spinner[0]);
            assertEquals(spinner[1], view.getCount());
            assertEquals("--SELECT--", view.getSelectedItem());
        }
        // Position 7 is the veterans type that the next test selects to show the gender row.
        assertEquals("Veterans Group-1(40 and Above 40 years)-05 km",
                ((Spinner) activity.findViewById(R.id.sMarathonType)).getItemAtPosition(7));
    }

    @Test
    public void marathonTypeShowsGenderForVeteransOnlyAndClearsTheDateOfBirth() throws Exception {
        MainActivity activity = start();
        // Selecting this veterans type should reveal the gender row; 45 is then picked because
        // dateOfBirthMustFitTheMarathonType accepts 45 for position 7.
        select(activity, R.id.sMarathonType, 7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lGender).getVisibility());
        pickDateOfBirth(activity, R.id.ivDate, 45);
        // Ten characters is the dd/MM/yyyy form, such as 05/03/1980, so this only checks that a
        // date was accepted.
        assertEquals(10, text(activity, R.id.etDOB).length());
        // Switching to another type should hide gender again and empty the date, which must then
        // be picked again for the new type.
        select(activity, R.id.sMarathonType, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.lGender).getVisibility());
        assertEquals("", text(activity, R.id.etDOB));
    }

    @Test
    public void countryAndIdChoicesSwapTheirFields() throws Exception {
        MainActivity activity = start();
        // India is the default choice, with 91 prefilled as the country code.
        assertEquals("91", text(activity, R.id.etCountrycCode));
        ((RadioButton) activity.findViewById(R.id.rbOther)).setChecked(true);
        // After checking Other, the state row should give way to a country-name row and the
        // prefilled code should be cleared.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lCountryName).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lState).getVisibility());
        assertEquals("", text(activity, R.id.etCountrycCode));
        // Typed so the next step can show that going back to India clears it.
        type(activity, R.id.etOtherCountry, "Nepal");
        ((RadioButton) activity.findViewById(R.id.rbIndia)).setChecked(true);
        assertEquals(View.GONE, activity.findViewById(R.id.lCountryName).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lState).getVisibility());
        assertEquals("", text(activity, R.id.etOtherCountry));
        assertEquals("91", text(activity, R.id.etCountrycCode));

        // Filled in before switching to passport so the switch can be seen to clear it; the
        // passport number is checked the same way below.
        type(activity, R.id.etAadhar, "123412341234");
        ((RadioButton) activity.findViewById(R.id.rbPassport)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lPassport).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lAadhar).getVisibility());
        assertEquals("", text(activity, R.id.etAadhar));
        type(activity, R.id.etPassport, "K1234567");
        ((RadioButton) activity.findViewById(R.id.rbAadhar)).setChecked(true);
        assertEquals(View.GONE, activity.findViewById(R.id.lPassport).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lAadhar).getVisibility());
        assertEquals("", text(activity, R.id.etPassport));
    }

    @Test
    public void dateOfBirthMustFitTheMarathonType() throws Exception {
        MainActivity activity = start();
        // type position, an age that fits it, one that does not
        int[][] types = {{1, 30, 18}, {3, 17, 22}, {5, 12, 16}, {7, 45, 35}};
        for (int[] marathonType : types) {
            // For {7, 45, 35}, position 7 is selected, a date 45 years back is kept in etDOB, and
            // then one 35 years back brings up the refusal dialog; Forms.pickDateOfBirth goes one
            // extra month back, so each age is full, not a birthday away.
            select(activity, R.id.sMarathonType, marathonType[0]);
            // The fitting date is picked by tapping the field itself and the refused one through
            // the calendar icon, so both openers are covered.
            assertEquals(pickDateOfBirth(activity, R.id.etDOB, marathonType[1]), text(activity, R.id.etDOB));
            pickDateOfBirth(activity, R.id.ivDate, marathonType[2]);
            assertEquals("Please select valid DOB or change your Marathon Type..", latestDialogMessage());
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Pressing the dialog's positive button and idling lets its handler run; the field
            // should then be empty, ready for the next row.
            Forms.idle();
            assertEquals("", text(activity, R.id.etDOB));
        }
    }

    @Test
    public void divyangTypesTakeFiveYearOldsAndOlder() throws Exception {
        MainActivity activity = start();
        // Position 8 is a divyang type here: a 3-year-old should be refused with the five-year
        // message, and a 60-year-old kept.
        select(activity, R.id.sMarathonType, 8);
        pickDateOfBirth(activity, R.id.ivDate, 3);
        assertEquals("You must be 5 Years old to participate..", latestDialogMessage());
        assertEquals(pickDateOfBirth(activity, R.id.ivDate, 60), text(activity, R.id.etDOB));
    }

    @Test
    public void dateOfBirthWithNoTypeChosenMarksTheTypeSpinner() throws Exception {
        MainActivity activity = start();
        // With the type still on --SELECT--, picking a date should put an error on the type
        // spinner and leave etDOB empty.
        pickDateOfBirth(activity, R.id.ivDate, 30);
        Spinner type = (Spinner) activity.findViewById(R.id.sMarathonType);
        // A Spinner has no getError of its own, so the error is read from the TextView that shows
        // its selected item.
        assertNotNull(((TextView) type.getSelectedView()).getError());
        assertEquals("", text(activity, R.id.etDOB));
    }

    @Test
    public void registerMarksTheFirstInvalidFieldAndCallsNoService() throws Exception {
        MainActivity activity = start();
        // Each round fixes the field marked last and breaks the next one, so the errors follow the
        // order that Register is expected to check: name, date of birth, street, state, pin code,
        // mobile.
        select(activity, R.id.sMarathonType, 1);
        // The digit makes the name invalid; "Ravi Kumar" later passes.
        type(activity, R.id.etName, "Ravi 2");
        click(activity, R.id.bRegister);
        assertEquals("Enter Valid Name", error(activity, R.id.etName));

        type(activity, R.id.etName, "Ravi Kumar");
        type(activity, R.id.etFName, "Mohan Kumar");
        click(activity, R.id.bRegister);
        assertEquals("Enter Valid DOB", error(activity, R.id.etDOB));

        pickDateOfBirth(activity, R.id.ivDate, 30);
        // The # makes the street invalid, while "Main Road" passes.
        type(activity, R.id.etStreet, "Main Road #4");
        click(activity, R.id.bRegister);
        assertEquals("Enter Valid Street", error(activity, R.id.etStreet));

        type(activity, R.id.etStreet, "Main Road");
        type(activity, R.id.etArea, "Civil Lines");
        type(activity, R.id.etCity, "Raipur");
        click(activity, R.id.bRegister);
        // The state spinner is still on --SELECT--, so its shown item should carry an error.
        assertNotNull(((TextView) ((Spinner) activity.findViewById(R.id.sState)).getSelectedView()).getError());

        select(activity, R.id.sState, 1);
        // Four digits are refused; a six-digit code such as 492001 passes.
        type(activity, R.id.etPinCode, "4920");
        click(activity, R.id.bRegister);
        assertEquals("Enter Valid Pincode", error(activity, R.id.etPinCode));

        type(activity, R.id.etPinCode, "492001");
        type(activity, R.id.etMoNo, "9876543210");
        click(activity, R.id.bRegister);
        // The number is well formed, so the test expects the error that asks for OTP verification
        // instead.
        assertEquals("Verify Mobile No.", error(activity, R.id.etMoNo));

        Dialog latest = ShadowDialog.getLatestDialog();
        // Every round stopped at validation, so the latest dialog should not be the progress
        // dialog that a service call would show.
        assertFalse(latest instanceof ProgressDialog);
    }
}
