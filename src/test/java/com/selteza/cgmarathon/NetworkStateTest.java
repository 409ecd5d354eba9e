/*
 * Robolectric tests of how MainActivity reacts to the network: losing and regaining it should show
 * Snackbars, and Send OTP and Register without it should show an error dialog. setNetwork changes
 * the shadow ConnectivityManager's active network and then broadcasts CONNECTIVITY_ACTION, which
 * the ConnectivityReceiver that MyApplication registers passes on to whatever listener is set.
 * latestSnackbar reads the newest child of the coordinator layout, where the tests expect the last
 * Snackbar to sit.
 */
package com.selteza.cgmarathon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.selteza.cgmarathon.Forms.click;
import static com.selteza.cgmarathon.Forms.idle;
import static com.selteza.cgmarathon.Forms.latestDialogMessage;
import static com.selteza.cgmarathon.Forms.start;
import static com.selteza.cgmarathon.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    private static void setNetwork(NetworkInfo network) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null makes getActiveNetworkInfo return null, which both isConnected checks treat
        // as offline.
        shadowOf(cm).setActiveNetworkInfo(network);
        // The broadcast is what runs ConnectivityReceiver.onReceive; idle() then runs the
        // main-looper work it queued, so the Snackbar or state is in place before the caller
        // asserts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    private static String latestSnackbar(MainActivity activity) {
        ViewGroup coordinatorLayout = (ViewGroup) activity.findViewById(R.id.coordinatorLayout);
        // The newest Snackbar is taken to be the last child; with no child the index is -1,
        // getChildAt gives null and the lookup fails with a NullPointerException.
        TextView text = (TextView) coordinatorLayout.getChildAt(coordinatorLayout.getChildCount() - 1)
                .findViewById(R.id.snackbar_text);
        return text.getText().toString();
    }

    /** Lets the shown Snackbars time out: the support library's SnackbarManager outlives the test. */
    @After
    public void dismissSnackbars() {
        // Ten seconds of main-looper clock are run so that pending Snackbar timeouts fire before
        // the next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void losingAndRegainingTheNetworkShowSnackbars() throws Exception {
        MainActivity activity = start();
        Context app = RuntimeEnvironment.getApplication();
        // Saves the connected network that Robolectric reports at start, so the test can restore
        // it after going offline.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        setNetwork(null);
        // Only the newest Snackbar is read, so each change of state must add its own.
        assertEquals("Not connected to internet", latestSnackbar(activity));
        setNetwork(online);
        assertEquals("Connected to Internet", latestSnackbar(activity));
    }

    @Test
    public void sendOtpAndRegisterWithoutNetworkShowTheNetworkError() throws Exception {
        MainActivity activity = start();
        setNetwork(null);
        // A well-formed number is typed so that the dialog seen comes from the network check, not
        // from number validation.
        type(activity, R.id.etMoNo, "9876543210");
        click(activity, R.id.bOtp);
        assertEquals("Internet Connection is not available..", latestDialogMessage());
        // Kept so the next assertion can prove that Register opened a new dialog rather than the
        // test reading this one again.
        Dialog otpError = ShadowDialog.getLatestDialog();
        click(activity, R.id.bRegister);
        assertNotSame(otpError, ShadowDialog.getLatestDialog());
        assertEquals("Internet Connection is not available..", latestDialogMessage());
    }
}
