/*
 * Keeps one MediaPlayer in a single instance made on first use; each play releases the previous
 * player and creates a new one for the resource.
 */
package com.talvora.idiom.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the game's short sounds: one player, so a new sound stops and replaces the last one.
 */
public class SoundPlayer {

    private static SoundPlayer instance;

    private MediaPlayer player;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Plays the raw resource resId; a sound that cannot be opened is skipped.
     */
    public void play(Context context, int resId) {
        if (player != null) {
            // Releasing also stops a sound that is still playing and frees its native resources
            // before the next player is made.
            player.release();
        }
        // create returns null when the resource cannot be opened or prepared; the field then stays
        // null until a later call succeeds.
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.start();
        }
    }
}
