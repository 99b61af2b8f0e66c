/*
 * An ear-training screen that loads twelve semitone samples into a SoundPool, draws a random run
 * of one to eight notes, plays it back at 1.6 s spacing and reveals the note names on request.
 * changeNote fills the parallel arrays notes (index 0 to 11, A up to G#) and notesId (the matching
 * sample IDs), and playSound and showNote read their first nnotes entries. The loaded and plays
 * flags gate every play call: loaded turns true after all samples report loading, and plays marks
 * a looping stream from playLoop until pauseSound or stopSound clears it. An input filter holds
 * the count field to 1 to 8, which keeps indices inside the eight-slot arrays.
 */
package com.torbeno.catchthenote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class MainActivity extends Activity {
    int counter;
    AudioManager audioManager;
    /**
     * volume is the music stream's current level as a fraction of its maximum, for example 7 of 15
     * gives about 0.47; only playLoop uses it, while single notes play at full 1f.
     */
    float actVolume, maxVolume, volume;
    private SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load, one per semitone; play takes these, not the raw
     * resource IDs.
     */
    private int a, as, b, c, cs, d, ds, e, f, fs, g, gs;
    /**
     * plays is true only while the loop started by playLoop is running.
     */
    boolean plays = false, loaded = false;
    /**
     * streamID is the loop's stream, needed by pauseSound and stopSound; loadedSamples counts
     * load-complete callbacks.
     */
    private int soundID, streamID, loadedSamples;
    /**
     * Eight slots match the filter's upper bound of 8.
     */
    int[] notes = new int[8], notesId = new int[8];
    private int tone;
    /**
     * nnotes is how many notes Play and Show use; drawnNotes is how many the last changeNote
     * actually drew.
     */
    int nnotes = 1, drawnNotes = 1;
    /**
     * One handler on the main looper, so posted notes run on the UI thread and a single
     * removeCallbacksAndMessages clears all of them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //-------------------------------------------------------
        // volume controls
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume = actVolume / maxVolume;

        //--------------------------------------------------------
        // volume keys control the music stream
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        counter = 0;
        //----------------------------------------------
        // initialize soundPool
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // This runs once per sample, and playback waits until all twelve have reported.
                if (++loadedSamples == 12)
                    loaded = true;
                plays = false;
            }
        });

        //--------------------------------------------------------
        //load sounds
        a = soundPool.load(this, R.raw.a, 1);
        as = soundPool.load(this, R.raw.as, 1);
        b = soundPool.load(this, R.raw.b, 1);
        c = soundPool.load(this, R.raw.c, 1);
        cs = soundPool.load(this, R.raw.cs, 1);
        d = soundPool.load(this, R.raw.d, 1);
        ds = soundPool.load(this, R.raw.ds, 1);
        e = soundPool.load(this, R.raw.e, 1);
        f = soundPool.load(this, R.raw.f, 1);
        fs = soundPool.load(this, R.raw.fs, 1);
        g = soundPool.load(this, R.raw.g, 1);
        gs = soundPool.load(this, R.raw.gs, 1);
        // Defaults so that Play before any Change plays a single A, and Show shows A.
        soundID = a;
        nnotes=1;
        notes[0]=0;
        notesId[0]=soundID;
        final Button btPlay = findViewById(R.id.btPlay);
        final Button btA = findViewById(R.id.btA);
        final Button btChange = findViewById(R.id.btChange);
        final Button btShow = findViewById(R.id.btShow);
        final Button btInfo = findViewById(R.id.btInfo);
        final EditText etNNotes = findViewById(R.id.etNNotes);

        btPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playSound(v);
            }
        });
        btA.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playA(v);
            }
        });
        btChange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                changeNote(v);
            }
        });
        btShow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showNote(v);
            }
        });
        btInfo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showInfo(v);
            }
        });
        // The string bounds are parsed into 1 and 8 by the second constructor.
        etNNotes.setFilters(new InputFilter[]{new InputFilterMinMax("1", "8")});
    }


    @Override
    protected void onDestroy() {
        // Pending notes are cleared before release so none tries to play on a released pool.
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
        super.onDestroy();
    }

    public void showInfo(View v) {
        Intent pInfo = new Intent(this, Info.class);
        startActivity(pInfo);
    }

    public void showNote(View v) {
        final TextView tvNote = findViewById(R.id.tvNote);

        final EditText etNNotes = findViewById(R.id.etNNotes);

        // An empty field keeps the count, and the count stays within the notes that the last
        // changeNote drew, since slots past them keep older values, or 0, which shows as A.
        try {
            // The value kept here also sets how many notes the next Play uses.
            nnotes = Math.min(drawnNotes, Integer.parseInt(etNNotes.getText().toString()));
        } catch (NumberFormatException nfe) {
        }
        String tmptext = "";

        for (int i = 0; i < nnotes; i++) {
            switch (notes[i]) {
                case 0:
                    tmptext = tmptext + "A ";
                    break;
                case 1:
                    tmptext = tmptext + "A# ";
                    break;
                case 2:
                    tmptext = tmptext + "B ";
                    break;
                case 3:
                    tmptext = tmptext + "C ";
                    break;
                case 4:
                    tmptext = tmptext + "C# ";
                    break;
                case 5:
                    tmptext = tmptext + "D ";
                    break;
                case 6:
                    tmptext = tmptext + "D# ";
                    break;
                case 7:
                    tmptext = tmptext + "E ";
                    break;
                case 8:
                    tmptext = tmptext + "F ";
                    break;
                case 9:
                    tmptext = tmptext + "F# ";
                    break;
                case 10:
                    tmptext = tmptext + "G ";
                    break;
                case 11:
                    tmptext = tmptext + "G# ";
                    break;
                default:
                    break;
            }
        }
        tvNote.setText(tmptext);
    }

    public void changeNote(View v) {
        int n1 = 1, n2 = 2;
        final EditText etNNotes = findViewById(R.id.etNNotes);
        // An empty field keeps the last count.
        try {
            // The filter limits a typed value to 1 to 8, so the loop below stays within both
            // arrays.
            nnotes = Integer.parseInt(etNNotes.getText().toString());
        } catch (NumberFormatException nfe) {
        }
        drawnNotes = nnotes;
        for (int i = 0; i < nnotes; i++) {
            tone = 0;
            // The first two notes are drawn freely; from the third on, each draw is checked
            // against the two before it.
            if (i > 1) {
                // reject repeats and some interval patterns relative to the two previous notes
                do {
                    // With n2 = 3 and n1 = 4, a one-semitone step, 4 is a repeat and 3 or 5 would
                    // be a second one-semitone step, so each is redrawn; the distances do not
                    // wrap, so 0 and 11 count as 11 apart.
                    Random generator = new Random();
                    tone = generator.nextInt(12);
                } while (tone == n1 || (Math.abs(tone - n1) == 1 && Math.abs(n2 - n1) == 1) || (Math.abs(tone - n1) == 3 && Math.abs(n2 - n1) == 3) || (Math.abs(tone - n1) == 2 && Math.abs(n2 - n1) == 3) || (Math.abs(tone - n1) == 3 && Math.abs(n2 - n1) == 2));
            } else {
                Random generator = new Random();
                tone = generator.nextInt(12);
            }
            // n2 must take the old n1 before n1 takes the new tone, or the previous note is lost.
            n2 = n1;
            n1 = tone;
            notes[i] = tone;
            // Same index order as showNote, so a note's name and its sample always match.
            switch (tone) {
                case 0:
                    soundID = a;
                    break;
                case 1:
                    soundID = as;
                    break;
                case 2:
                    soundID = b;
                    break;
                case 3:
                    soundID = c;
                    break;
                case 4:
                    soundID = cs;
                    break;
                case 5:
                    soundID = d;
                    break;
                case 6:
                    soundID = ds;
                    break;
                case 7:
                    soundID = e;
                    break;
                case 8:
                    soundID = f;
                    break;
                case 9:
                    soundID = fs;
                    break;
                case 10:
                    soundID = g;
                    break;
                case 11:
                    soundID = gs;
                    break;
                default:
                    break;
            }
            notesId[i] = soundID;
        }
    }

    public void playSound(View v) {
        final TextView tvNote = findViewById(R.id.tvNote);
        tvNote.setText(getString(R.string.note));
        // A new Play starts the notes again instead of mixing them with the ones still due.
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < nnotes; i++) {
            // A copy per note, so a later changeNote cannot change notes already queued.
            final int noteId = notesId[i];
            // Spaces the notes 1.6 s apart on the main thread's queue without holding it, so eight
            // notes take 12.8 s while the screen still answers.
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Checked when each note falls due, so a note due before loading ends or while
                    // a loop plays is dropped, not delayed.
                    if (loaded && !plays) {
                        soundPool.play(noteId, 1f, 1f, 0, 0, 1f);
                    }
                }
            }, 1600L * i);
        }
    }
    public void playA(View v) {
        final TextView tvNote = findViewById(R.id.tvNote);
        tvNote.setText(getString(R.string.note));
        // Same gate as the queued notes in playSound.
        if (loaded && !plays) {
            soundPool.play(a, 1f, 1f, 0, 0, 1f);
        }
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Log.d("Catch the Note", e.toString());
        }
    }

    public void playLoop(View v) {
        if (loaded && !plays) {
            // A loop of -1 repeats until paused or stopped, at priority 1 above the notes' 0;
            // soundID is the last note drawn by changeNote, or A before any draw.
            streamID = soundPool.play(soundID, volume, volume, 1, -1, 1f);
            Toast.makeText(this, "Plays loop", Toast.LENGTH_SHORT).show();
            plays = true;
        }
    }

    public void pauseSound(View v) {
        if (plays) {
            soundPool.pause(streamID);
            Toast.makeText(this, "Pause sound", Toast.LENGTH_SHORT).show();
            // Clearing plays means a later playLoop starts a new stream instead of resuming this
            // paused one.
            plays = false;
        }
    }

    public void stopSound(View v) {
        if (plays) {
            soundPool.stop(streamID);
            Toast.makeText(this, "Stop sound", Toast.LENGTH_SHORT).show();
            plays = false;
        }
    }

    /**
     * Accepts an edit only if the whole resulting text parses to a number within the bounds.
     */
    public class InputFilterMinMax implements InputFilter {
        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // The candidate is the old text with the edited range replaced by the new input, so
                // typing 0 after 1 gives 10, which is rejected.
                int input = Integer.parseInt(dest.toString().substring(0, dstart) + source.toString() + dest.toString().substring(dend));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Works with the bounds in either order, both ends included: with 1 and 8, 1 and 8
            // pass and 0 and 9 fail.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
