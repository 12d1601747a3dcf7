/*
 * Shows a full-screen title screen whose play handler plays an entry sound at the music stream's
 * current volume and then opens GameActivity. The sound pool is built in onCreate and released in
 * onDestroy.
 */
package com.miraVo.casinowar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class TitleActivity extends Activity {

    private SoundPool sounds;
    private int enterSound;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Hide status and title bars
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout is set only after the no-title feature is requested, because Android rejects
        // window features requested once content exists.
        setContentView(R.layout.title_screen);

        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        enterSound = sounds.load(this, R.raw.title_enter, 1);
    }

    public void play(View view) {
        // Retrieve the current volume as a fraction of its maximum
        AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The float cast avoids integer division; for example, volume 6 of maximum 15 gives 0.4
        // rather than 0.
        float streamVolumeCurrent = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
                / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Plays once at priority 1 and normal speed.
        sounds.play(enterSound, streamVolumeCurrent, streamVolumeCurrent, 1, 0, 1f);

        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        sounds.release();
        super.onDestroy();
    }
}
