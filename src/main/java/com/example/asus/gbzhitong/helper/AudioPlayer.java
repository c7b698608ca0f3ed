package com.example.asus.gbzhitong.helper;

import android.media.MediaPlayer;

/**
 * Holds the player of the help-call ring tone.
 */
public class AudioPlayer {

    public static MediaPlayer mediaPlayer;
}
