/*
 * Robolectric tests that drive MainActivity through its buttons and note-count field, checking the
 * shown text and the sounds played through a shadowed SoundPool. setUp builds the activity, reads
 * its private soundPool by reflection and wraps it in a shadow. Tests that count playbacks first
 * call loaded, which marks every sound as ready. changeAndShow turns the names Show prints back
 * into semitone indexes, so a test can compare what Show names with what Play plays. Idling the
 * main looper runs posted work, and idleFor also moves the clock forward for notes that are
 * scheduled later.
 */
package com.torbeno.catchthenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * NAMES and RAWS are parallel arrays: index i names and plays the same semitone, e.g. index 1
     * is "A#" and R.raw.as.
     */
    private static final String[] NAMES = {"A", "A#", "B", "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#"};
    private static final int[] RAWS = {R.raw.a, R.raw.as, R.raw.b, R.raw.c, R.raw.cs, R.raw.d, R.raw.ds,
            R.raw.e, R.raw.f, R.raw.fs, R.raw.g, R.raw.gs};

    private MainActivity activity;
    private ShadowSoundPool pool;
    private EditText etNNotes;
    private TextView tvNote;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // soundPool is private, so reflection reads it; if the field is renamed, getDeclaredField
        // throws and every test fails in setUp.
        Field field = MainActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        pool = shadowOf((SoundPool) field.get(activity));
        etNNotes = activity.findViewById(R.id.etNNotes);
        tvNote = activity.findViewById(R.id.tvNote);
    }

    private void loaded() {
        for (int raw : RAWS) {
            // Each of the twelve sounds is reported as loaded successfully; idling the looper then
            // runs any load callback before the test clicks.
            pool.notifyResourceLoaded(raw, true);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int playbacks() {
        // Sums playback records over all twelve sounds, so two notes played once each gives 2.
        return Arrays.stream(RAWS).map(raw -> pool.getResourcePlaybacks(raw).size()).sum();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(String text) {
        // Clearing and then appending puts the whole new text through the field's input filtering;
        // typing "" leaves the field empty.
        etNNotes.getText().clear();
        etNNotes.getText().append(text);
    }

    /** Presses Change, then Show, and returns the semitone indexes that Show names. */
    private int[] changeAndShow() {
        click(R.id.btChange);
        click(R.id.btShow);
        // Names are expected to be separated by single spaces; an unknown name maps to -1 and
        // fails the assertTrue, with the name as the message.
        String[] shown = tvNote.getText().toString().trim().split(" ");
        int[] tones = new int[shown.length];
        for (int i = 0; i < shown.length; i++) {
            tones[i] = Arrays.asList(NAMES).indexOf(shown[i]);
            assertTrue(shown[i], tones[i] >= 0);
        }
        return tones;
    }

    @Test
    public void startShowsTheFieldAndButtonsAndPlaysNothingBeforeASoundLoads() {
        assertEquals("1", etNNotes.getText().toString());
        for (int id : new int[]{R.id.btPlay, R.id.btA, R.id.btChange, R.id.btShow, R.id.btInfo}) {
            assertTrue(((Button) activity.findViewById(id)).getText().length() > 0);
        }
        // loaded was not called, so no sound is ready and the click must play nothing.
        click(R.id.btA);
        assertEquals(0, pool.getResourcePlaybacks(R.raw.a).size());
    }

    @Test
    public void playAShowsTheQuestionAndPlaysAOnce() {
        loaded();
        click(R.id.btA);
        assertEquals(activity.getString(R.string.note), tvNote.getText().toString());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.a).size());
        // A loop value of 0 means the sound plays once without repeating.
        assertEquals(0, pool.getResourcePlaybacks(R.raw.a).get(0).loop);
    }

    @Test
    public void changeDrawsAsManyNotesAsTheFieldSays() {
        type("8");
        assertEquals(8, changeAndShow().length);
        // With the field empty, Change still draws 8 notes, the last valid count.
        type("");
        assertEquals(8, changeAndShow().length);
    }

    @Test
    public void changeNeverRepeatsTheNoteBeforeFromTheThirdNoteOn() {
        type("8");
        for (int round = 0; round < 100; round++) {
            int[] tones = changeAndShow();
            // Starting at i = 2 lets the first two notes be equal; from the third note on, each
            // must differ from the one before it.
            for (int i = 2; i < tones.length; i++) {
                assertNotEquals(tones[i - 1], tones[i]);
            }
        }
    }

    @Test
    public void changeDrawsTheThirdNoteAtRandom() {
        type("3");
        int thirdIsA = 0;
        for (int round = 0; round < 200; round++) {
            if (changeAndShow()[2] == 0) {
                thirdIsA++;
            }
        }
        // If the third note were always A, the count would be 200; fewer than 100 shows that the
        // draw varies.
        assertTrue("third note was A " + thirdIsA + " times of 200", thirdIsA < 100);
    }

    @Test
    public void playBeforeAnyChangePlaysTheSingleA() {
        loaded();
        click(R.id.btPlay);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.note), tvNote.getText().toString());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.a).size());
    }

    @Test
    public void showNamesTheNotesThatPlayPlays() {
        loaded();
        type("2");
        int[] tones = changeAndShow();
        // Play must return within a second, so the notes cannot be spaced by blocking the main
        // thread.
        long start = System.nanoTime();
        click(R.id.btPlay);
        assertTrue("Play held the screen", System.nanoTime() - start < 1_000_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the click only the first note has played; advancing the clock by 1600 ms
        // brings the second.
        assertEquals(1, playbacks());
        assertEquals(1, pool.getResourcePlaybacks(RAWS[tones[0]]).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(2, playbacks());
        // Each semitone must play as often as Show named it, e.g. tones {3, 3} expects C twice and
        // every other sound zero times.
        for (int tone = 0; tone < 12; tone++) {
            int expected = 0;
            for (int shown : tones) {
                expected += shown == tone ? 1 : 0;
            }
            assertEquals(NAMES[tone], expected, pool.getResourcePlaybacks(RAWS[tone]).size());
        }
    }

    @Test
    public void noteCountFieldKeepsOneToEight() {
        type("9");
        // 9 and 0 are rejected, leaving the field empty; appending "0" to "1" would make 10, so
        // the field stays "1".
        assertEquals("", etNNotes.getText().toString());
        type("0");
        assertEquals("", etNNotes.getText().toString());
        type("1");
        etNNotes.getText().append("0");
        assertEquals("1", etNNotes.getText().toString());
    }

    @Test
    public void infoOpensWithTheWebAddressAsALink() {
        click(R.id.btInfo);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Info.class.getName(), started.getComponent().getClassName());
        Info info = Robolectric.buildActivity(Info.class, started).setup().get();
        TextView tvAds = info.findViewById(R.id.tvAds);
        Spanned text = (Spanned) tvAds.getText();
        // Exactly one URLSpan must be present, which makes the web address in tvAds a clickable
        // link.
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
    }

    @Test
    public void loopPlaysOnceUntilPausedOrStopped() {
        loaded();
        activity.pauseSound(null);
        // Pausing before anything plays shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());
        activity.playLoop(null);
        activity.playLoop(null);
        assertEquals("Plays loop", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.a).size());
        // The second playLoop call adds no playback; a loop value of -1 repeats the sound until it
        // is paused or stopped.
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.a).get(0).loop);
        activity.pauseSound(null);
        assertEquals("Pause sound", ShadowToast.getTextOfLatestToast());
        activity.playLoop(null);
        // After a pause, playLoop starts a new playback, giving two.
        assertEquals(2, pool.getResourcePlaybacks(R.raw.a).size());
        activity.stopSound(null);
        assertEquals("Stop sound", ShadowToast.getTextOfLatestToast());
        activity.stopSound(null);
        // Only four toasts appear across all six calls, so the first pause and at least one of the
        // repeated calls show none.
        assertEquals(4, ShadowToast.shownToastCount());
    }
}
