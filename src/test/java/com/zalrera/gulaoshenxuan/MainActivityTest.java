package com.zalrera.gulaoshenxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does and lets the 3 s splash run. */
    static MainActivity launch() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return main;
    }

    @Test
    public void firstLaunchOpensInstructionsThenLaterLaunchesShowMenu() {
        MainActivity first = launch();
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("showContinue", false));

        MainActivity second = launch();
        assertEquals(null, shadowOf(second).getNextStartedActivity());
        assertEquals(View.VISIBLE, second.findViewById(R.id.buttonsLayout).getVisibility());
    }
}
