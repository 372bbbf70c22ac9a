/*
 * Plays a bundled beep through the loudspeaker when the one button is tapped, as a speaker check.
 * The player is created once in onCreate and reused by every tap. A tap switches audio to
 * communication mode with speakerphone on before starting playback. onStop stops the player,
 * disables the button and restores normal audio, and onDestroy releases the player.
 */
package com.calvara.powermaxoptimizer.DT;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.calvara.powermaxoptimizer.R;

public class SpeakersTestActivity extends AppCompatActivity implements View.OnClickListener {
    private AudioManager mAudioManager;
    /**
     * Zero lets the first tap through; each later tap is compared against the time of the last
     * accepted one.
     */
    private long mLastClickTime = 0;
    private MediaPlayer mMediaPlayer;
    Button BtnLoudSpeaker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers_test);
        mMediaPlayer = MediaPlayer.create(SpeakersTestActivity.this, R.raw.beep_timer_sound);
        BtnLoudSpeaker = (Button)findViewById(R.id.btn_loud_speaker_dt);

        BtnLoudSpeaker.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps less than a second apart are dropped: an accepted tap at 5000 ms blocks one at 5600
        // ms, but one at 6000 ms passes because the gap is not below 1000.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch(v.getId()){
            case R.id.btn_loud_speaker_dt:
                    // The manager is fetched only here, so it stays null until the first accepted
                    // tap; onStop checks for that.
                    mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mAudioManager.setSpeakerphoneOn(true);
                    try {
                        mMediaPlayer.start();

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                break;
        }
    }


    @Override
    public void onStop(){
        super.onStop();
        // The button is disabled once the screen stops, so the player stopped here is not started
        // again from this screen. A tap's audio mode and speakerphone are put back to normal.
        mMediaPlayer.stop();
        BtnLoudSpeaker.setEnabled(false);
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(false);
        }

    }

    @Override
    protected void onDestroy() {
        mMediaPlayer.release();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mMediaPlayer.stop();

    }
}
