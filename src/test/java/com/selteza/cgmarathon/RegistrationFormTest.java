package com.selteza.cgmarathon;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegistrationFormTest {

    @Test
    public void showsTheFormWithItsSpinnersFilled() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selteza.cgmarathon");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Spinner type = (Spinner) activity.findViewById(R.id.sMarathonType);
        assertEquals(12, type.getCount());
        assertEquals("--SELECT--", type.getItemAtPosition(0));
    }
}
