package com.talvora.idiom.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the game's short sounds: one player, so a new sound stops and replaces the last one.
 */
public class ano {

    private static ano instance;

    private MediaPlayer player;

    public static ano a() {
        if (instance == null) {
            instance = new ano();
        }
        return instance;
    }

    /**
     * Plays the raw resource resId; a sound that cannot be opened is skipped.
     */
    public void a(Context context, int resId) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.start();
        }
    }
}
