/*
 * Robolectric tests that start the app from its launcher intent and walk the menu, instructions,
 * play, book and reading screens, checking which activity each tap starts and what each screen
 * shows. The helpers build activities, advance the main looper's clock so timed steps run, fake
 * the network with a sticky connectivity broadcast, and find buttons by their exact text.
 * started() and open() both take the next started intent off the activity's queue, so each started
 * activity is seen once. back() then replays a finished screen's result to the menu.
 */
package com.zalrera.gulaoshenxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the launcher does and lets the 3 s splash run. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Advances the main looper's clock so tasks posted with a delay of up to three seconds run
        // before the caller looks at the screen.
        idle(3);
        return main;
    }

    /** A launch after the first, which opened the instructions. */
    static MainActivity menu() {
        // The first launch starts the instructions, and its intent is taken off the queue here. As
        // the first test shows, the second launch then shows the menu.
        started(launch());
        return launch();
    }

    static void idle(int seconds) {
        // idleFor moves the clock forward and runs every task that comes due; idle(0) runs only
        // tasks that are already due, such as work posted by a broadcast or a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Sends the sticky connectivity broadcast that stands for the device's network. */
    static void network(boolean active) {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the shadow's active network makes a receiver see no network; with active true
        // the shadow's existing network info is left as it is.
        if (!active)
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        // A sticky broadcast also reaches a receiver that registers after it was sent.
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    /** Taps the visible button that shows the given text. */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so "1"
        // would also find "10" to "19", "21" and so on; the equality check below clicks only exact
        // matches.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found)
            if (text(view).equals(text))
                view.performClick();
    }

    static void tap(Activity activity, int text) {
        tap(activity, activity.getString(text));
    }

    static String text(View view) {
        // The cast assumes a TextView or a subclass such as Button; any other view throws
        // ClassCastException.
        return ((TextView) view).getText().toString();
    }

    static String started(Activity activity) {
        // Returns null when nothing was started since the last call; otherwise the intent is
        // removed from the queue.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Opens the activity that the given one started last. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the started intent itself lets the new activity read the extras the
        // starter put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result back to the menu. */
    static void back(MainActivity main, Activity from) {
        // receiveResult calls the menu's onActivityResult with the result code the finished
        // activity set, so the menu reacts as it would after a real return.
        shadowOf(main).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), null);
    }

    /** Asserts that the six line views, bottom first, draw the pattern. */
    static void assertLines(Activity activity, String pattern, int... lines) {
        // pattern.charAt(i) pairs with lines[i]; for "101100", lines[0] must come from h_1,
        // lines[1] from h_0, lines[2] and lines[3] from h_1, and the top two from h_0.
        for (int i = 0; i < 6; i++)
            assertEquals(pattern.charAt(i) == '1' ? R.drawable.h_1 : R.drawable.h_0, shadowOf(
                    ((ImageView) activity.findViewById(lines[i])).getDrawable()).getCreatedFromResId());
    }

    static void assertMenuShown(MainActivity main) {
        // Nothing started and the button layout visible means the menu is showing, not the
        // instructions.
        assertNull(started(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonsLayout).getVisibility());
    }

    @Test
    public void firstLaunchOpensInstructionsThenLaterLaunchesShowMenu() {
        // Preferences start empty in each test, so this launch counts as the first.
        Intent started = shadowOf(launch()).getNextStartedActivity();
        assertEquals(InstructionsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("showContinue", false));
        assertMenuShown(launch());
    }

    @Test
    public void instructionsContinueGoesToPlayAndBackShowsMenu() {
        // Play opens only once a network broadcast has arrived, as the next test shows, so the
        // network is set up before the continue tap.
        network(true);
        MainActivity main = launch();
        InstructionsActivity instructions = open(main, InstructionsActivity.class);
        View continueButton = instructions.findViewById(R.id.continueButton);
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        // Continue finishes the instructions with a result; only after the menu receives it does
        // the menu start play.
        back(main, instructions);
        assertEquals(PlayActivity.class.getName(), started(main));

        tap(main, R.string.instructions);
        instructions = open(main, InstructionsActivity.class);
        // Opened from the menu without the showContinue extra, the instructions hide the continue
        // button.
        assertEquals(View.GONE, instructions.findViewById(R.id.continueButton).getVisibility());
        instructions.onBackPressed();
        back(main, instructions);
        assertMenuShown(main);
    }

    @Test
    public void playAndBookOpenOnlyWithNetwork() {
        MainActivity main = menu();
        tap(main, R.string.play); // before the first broadcast
        // With no broadcast seen yet, the tap starts nothing.
        assertNull(started(main));

        network(true);
        tap(main, R.string.play);
        assertEquals(PlayActivity.class.getName(), started(main));
        tap(main, R.string.book);
        assertEquals(BookActivity.class.getName(), started(main));

        network(false);
        tap(main, R.string.book);
        assertNull(started(main));
        // With no active network the tap starts nothing and shows the connection error toast
        // instead.
        assertEquals(main.getString(R.string.network_conn_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void archiveOpensTheLastSavedReading() {
        // Built without the launcher intent or idling; the test only needs the archive button's
        // state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View archive = main.findViewById(R.id.archiveButton);
        assertFalse(archive.isEnabled());
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("hexagram", "101010").apply();
        // Pausing and resuming makes the menu read the saved pattern again; the button is enabled
        // only once a pattern is stored.
        controller.pause().resume();
        assertTrue(archive.isEnabled());
        archive.performClick();
        assertEquals("101010", open(main, DetailActivity.class).getIntent().getStringExtra("hexagram"));
    }

    @Test
    public void moreOraclesShowsItsTextThenTheMenu() {
        MainActivity main = menu();
        tap(main, R.string.more_oracles);
        MoreOracles more = open(main, MoreOracles.class);
        // The first child of the content frame is the view that holds the text.
        assertEquals(more.getString(R.string.more_oracles_text),
                text(((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0)));
        more.onBackPressed();
        back(main, more);
        assertMenuShown(main);
    }

    @Test
    public void storeButtonOpensTheAppsStorePage() {
        MainActivity main = launch();
        main.findViewById(R.id.gpButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.zalrera.gulaoshenxuan", intent.getDataString());
    }

    @Test
    public void recreationShowsMenuWithoutSplash() {
        Bundle state = new Bundle();
        state.putBoolean("started", true);
        // setup(state) hands the bundle in as saved instance state; with "started" true, nothing
        // is started even after the three seconds.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        idle(3);
        assertMenuShown(controller.get());
        controller.destroy();
        // Destroying the menu must leave no broadcast receiver registered with the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    /**
     * Play screen line views, bottom line first, in the order assertLines expects.
     */
    static final int[] PLAY_LINES = {R.id.hex0, R.id.hex1, R.id.hex2, R.id.hex3, R.id.hex4, R.id.hex5};

    static PlayActivity play() {
        network(true);
        MainActivity main = menu();
        tap(main, R.string.play);
        return open(main, PlayActivity.class);
    }

    static String saved(Activity activity) {
        // Returns "" when no pattern has been saved.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString("hexagram", "");
    }

    @Test
    public void throwCastsSixLinesThenReads() {
        PlayActivity play = play();
        tap(play, R.string.throw_coins);
        assertEquals(View.GONE, play.findViewById(R.id.throwHeader).getVisibility());
        // Twenty seconds covers the timed throws. The coins are random, so the test checks the
        // pattern's form and that the drawn lines match it.
        idle(20);
        String pattern = saved(play);
        assertTrue(pattern.matches("[01]{6}"));
        assertLines(play, pattern, PLAY_LINES);
        View read = play.findViewById(R.id.descButton);
        assertEquals(View.VISIBLE, read.getVisibility());
        read.performClick();
        DetailActivity reading = open(play, DetailActivity.class);
        assertEquals(pattern, reading.getIntent().getStringExtra("hexagram"));
        // A cancelled result from the reading finishes the play screen.
        shadowOf(play).receiveResult(reading.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(play.isFinishing());
    }

    @Test
    public void linesEnteredByHandWithClears() {
        PlayActivity play = play();
        tap(play, R.string.manual);
        View read = play.findViewById(R.id.descButton);
        // 1 taps the unbroken button, 0 the broken button and c the clear button; idle(0) runs
        // whatever each tap posted before the next tap.
        for (char line : "c10c011001".toCharArray()) {
            tap(play, line == '1' ? R.string.unbroken : line == '0' ? R.string.broken : R.string.clear);
            idle(0);
        }
        assertEquals("101100", saved(play));
        assertLines(play, "101100", PLAY_LINES);
        assertEquals(View.VISIBLE, read.getVisibility());
        tap(play, R.string.clear);
        // After a clear the figure is no longer complete, so the read button is hidden as
        // INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, read.getVisibility());
    }

    static final int[] READING_LINES = {R.id.hexDesc0, R.id.hexDesc1, R.id.hexDesc2, R.id.hexDesc3,
            R.id.hexDesc4, R.id.hexDesc5};

    @Test
    public void bookNumberOpensItsReading() {
        network(true);
        MainActivity main = menu();
        tap(main, R.string.book);
        BookActivity book = open(main, BookActivity.class);
        tap(book, "12");
        DetailActivity reading = open(book, DetailActivity.class);
        // The name reads as the number, a dot and a space, then the name; for number 12 the lines
        // drawn bottom first are 000111.
        assertEquals("12. " + reading.getString(R.string.h12_name), text(reading.findViewById(R.id.name)));
        assertEquals(reading.getString(R.string.h12_explaination), text(reading.findViewById(R.id.desc)));
        assertLines(reading, "000111", READING_LINES);

        book.onBackPressed();
        // Back on the book screen finishes it.
        assertTrue(book.isFinishing());
    }

    @Test
    public void everyNumberAndPatternMapToEachOtherAndRead() {
        // Built directly, without the menu or any network broadcast.
        BookActivity book = Robolectric.buildActivity(BookActivity.class).setup().get();
        for (int n = 1; n <= 64; n++) {
            tap(book, String.valueOf(n));
            DetailActivity reading = open(book, DetailActivity.class);
            assertTrue(text(reading.findViewById(R.id.name)).startsWith(n + ". "));
            // The prev button must have a left compound drawable for every number, including 1.
            assertNotNull(((TextView) reading.findViewById(R.id.prev)).getCompoundDrawables()[0]);
            // Each number's reading draws the same pattern that the book passed in the intent.
            assertLines(reading, reading.getIntent().getStringExtra("hexagram"), READING_LINES);
        }
    }
}
