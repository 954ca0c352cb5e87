package ir.brametor.shahrsportpos.Helpers;

import android.content.Context;
import android.media.MediaPlayer;

import ir.brametor.shahrsportpos.R;

/**
 * Short feedback sounds. A sound that cannot be played is skipped silently.
 */
public class SoundEffectHelper {

    /**
     * Played after a successful payment or registration.
     */
    public static void PlaySuccess(Context context) {
        play(context, R.raw.success);
    }

    /**
     * Played when a roll call is refused.
     */
    public static void RollCallError(Context context) {
        play(context, R.raw.error);
    }

    private static void play(Context context, int resId) {
        try {
            MediaPlayer player = MediaPlayer.create(context, resId);
            // create returns null when the resource cannot be prepared. That case is treated as a
            // skipped sound.
            if (player == null) return;
            // Each play has its own player, released when it finishes so players do not pile up.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
