/*
 * Robolectric tests of Send OTP and Register against the MarathonService started on port 443
 * before each test and stopped after it. validForm fills every field with values that pass the
 * form's checks, requests an OTP and types in the one the service recorded, so each test starts
 * from a form ready to register. clickAndWait is used for clicks that reach the network: the call
 * finishes in the background, so the test polls until the progress dialog that the click opened is
 * hidden.
 */
package com.selteza.cgmarathon;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import marathonws.MarathonService;

import static com.selteza.cgmarathon.Forms.click;
import static com.selteza.cgmarathon.Forms.error;
import static com.selteza.cgmarathon.Forms.latestDialogMessage;
import static com.selteza.cgmarathon.Forms.pickDateOfBirth;
import static com.selteza.cgmarathon.Forms.select;
import static com.selteza.cgmarathon.Forms.start;
import static com.selteza.cgmarathon.Forms.type;
import static com.selteza.cgmarathon.Forms.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Send OTP and Register against the service stand-in, on port 443 of this machine as service.example. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationServiceTest {
    /**
     * The service stores OTPs per mobile number, so the same constant is used for the form and for
     * service.sentOtp.
     */
    private static final String MOBILE = "9876543210";
    private MarathonService service;

    @Before
    public void startService() throws Exception {
        // A new service for each test, so its sent OTPs and registrations start empty.
        service = new MarathonService(443);
        service.start();
    }

    @After
    public void stopService() {
        // System properties are JVM-wide; clearing this keeps a past closing date from refusing
        // registrations in later tests.
        System.clearProperty("marathonws.closes");
        service.stop();
    }

    /** Clicks a button that starts a service call and waits until its progress dialog is gone. */
    private static void clickAndWait(MainActivity activity, int buttonId) throws Exception {
        activity.findViewById(buttonId).performClick();
        // Read straight after the click, before any idle, on the assumption that the click has
        // just shown its progress dialog; waiting on that dialog keeps the test from asserting
        // before the background call ends.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** A form that passes every check, with the OTP that the service sent typed in. */
    private MainActivity validForm() throws Exception {
        MainActivity activity = start();
        select(activity, R.id.sMarathonType, 1);
        type(activity, R.id.etName, "Ravi Kumar");
        type(activity, R.id.etFName, "Mohan Kumar");
        pickDateOfBirth(activity, R.id.ivDate, 30);
        type(activity, R.id.etHouseNo, "12/B");
        type(activity, R.id.etStreet, "Main Road");
        type(activity, R.id.etArea, "Civil Lines");
        type(activity, R.id.etCity, "Raipur");
        select(activity, R.id.sState, 1);
        type(activity, R.id.etPinCode, "492001");
        type(activity, R.id.etMoNo, MOBILE);
        type(activity, R.id.etEmailId, "ravi@example.com");
        type(activity, R.id.etAadhar, "123412341234");
        clickAndWait(activity, R.id.bOtp);
        // sentOtp gives what the service generated for this number, a five-digit value from 10000
        // to 99999.
        type(activity, R.id.etOtp, service.sentOtp(MOBILE));
        ((CheckBox) activity.findViewById(R.id.cbConfirm)).setChecked(true);
        return activity;
    }

    @Test
    public void sendOtpNeedsAValidIndianMobile() throws Exception {
        MainActivity activity = start();
        // Starts with 5, while the accepted numbers here start with 9; the form is expected to
        // refuse it before any request, so the service holds no OTP for it.
        type(activity, R.id.etMoNo, "5876543210");
        click(activity, R.id.bOtp);
        assertEquals("Enter Valid Mobile No.", error(activity, R.id.etMoNo));
        assertNull(service.sentOtp("5876543210"));
    }

    @Test
    public void registerSendsTheFormAndOpensNextActivityWithTheAnswer() throws Exception {
        MainActivity activity = validForm();
        String dob = ((TextView) activity.findViewById(R.id.etDOB)).getText().toString();
        clickAndWait(activity, R.id.bRegister);

        assertEquals("Registered Successfully", ShadowToast.getTextOfLatestToast());
        // The 23 values of mataData in order, as the service splits them on ~ and rejects any
        // other count with a fault; the name is item 1, and dob, read from the field before the
        // click, is item 20.
        assertArrayEquals(new String[]{"A", "Ravi Kumar", "Mohan Kumar", "12/B", "Main Road", "Civil Lines", "Raipur",
                "22", "91", "India", "91", "492001", MOBILE, "123412341234", "", "", "", "", "", "", dob, "M",
                "ravi@example.com"}, service.registrations().get(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NextActivity.class.getName(), next.getComponent().getClassName());
        // The service answers the registration count and item 1 of mataData joined by a comma, so
        // the first registration gives "1,Ravi Kumar".
        assertEquals("1,Ravi Kumar", next.getStringExtra("RESPONSE"));
        NextActivity shown = Robolectric.buildActivity(NextActivity.class, next).setup().get();
        // NextActivity turns that comma into a line break.
        assertEquals("1\nRavi Kumar", ((TextView) shown.findViewById(R.id.tvRegistration)).getText().toString());
    }

    @Test
    public void registerRefusesAWrongOtpAndUncheckedTerms() throws Exception {
        MainActivity activity = validForm();
        // Five zeros never match a sent OTP, since those start at 10000.
        type(activity, R.id.etOtp, "00000");
        click(activity, R.id.bRegister);
        assertEquals("Wrong OTP", error(activity, R.id.etOtp));

        type(activity, R.id.etOtp, service.sentOtp(MOBILE));
        ((CheckBox) activity.findViewById(R.id.cbConfirm)).setChecked(false);
        click(activity, R.id.bRegister);
        assertEquals("Please accept our Terms & Conditions..", latestDialogMessage());
        // Both refusals come from the form, so nothing reached InsertMarathon.
        assertTrue(service.registrations().isEmpty());
    }

    @Test
    public void registerAfterTheClosingDateIsRefused() throws Exception {
        MainActivity activity = validForm();
        // Set after validForm because Send OTP does not read it; yesterday as the last day makes
        // insertMarathon answer N, which the test expects to be shown as the closing-date message.
        System.setProperty("marathonws.closes", LocalDate.now().minusDays(1).toString());
        clickAndWait(activity, R.id.bRegister);
        assertEquals("Registration date is over, You can not Register now..", latestDialogMessage());
        assertTrue(service.registrations().isEmpty());
    }

    @Test
    public void registerWithTheServiceDownShowsANetworkIssue() throws Exception {
        MainActivity activity = validForm();
        // With the server stopped, the request cannot connect, and the form should report that as
        // a network issue.
        service.stop();
        clickAndWait(activity, R.id.bRegister);
        assertEquals("Network issue.. Please try again later..", latestDialogMessage());
    }

    @Test
    public void backOpensSignInWhoseButtonOpensTheForm() throws Exception {
        MainActivity activity = start();
        // Back is expected to start SignInActivity rather than only close the form.
        activity.onBackPressed();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, signIn).setup().get();
        screen.findViewById(R.id.bRegisterForm).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
