/*
 * The recording file path is fixed in onCreate and shared by recording and playback. Record builds
 * a MediaRecorder, starts it, disables both buttons and schedules stopRecording on the main-thread
 * Handler after RECORD_MS. stopRecording re-enables the buttons, and that is the only place Play
 * is turned on. Play opens a MediaPlayer on the same file and frees it in its completion listener.
 * onClick drops taps that come within a second of the last accepted one, and onStop tears down
 * whatever is still running.
 */
package com.calvara.powermaxoptimizer.DT;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvara.powermaxoptimizer.R;

import java.io.File;
import java.io.IOException;

/**
 * Microphone test, opened by DTMain once RECORD_AUDIO is granted: Record takes a few seconds from
 * the microphone into a file in the cache dir, Play plays that recording back.
 */
public class MicrophoneTestActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Length of one recording in milliseconds: 3000 means three seconds.
     */
    private static final int RECORD_MS = 3000;
    Button BtnRecord, BtnPlay;
    TextView txtStatus;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private String mFileName;
    private Handler handler = new Handler();
    /**
     * Time of the last accepted tap on the elapsedRealtime clock; starting at 0 lets the first tap
     * through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microphone_test);
        // The file name is fixed, so each new recording replaces the previous one.
        mFileName = new File(getCacheDir(), "mic_test.3gp").getAbsolutePath();

        BtnRecord = (Button) findViewById(R.id.btn_record_mic);
        BtnPlay = (Button) findViewById(R.id.btn_play_mic);
        txtStatus = (TextView) findViewById(R.id.tx_status_mic);

        BtnRecord.setOnClickListener(this);
        BtnPlay.setOnClickListener(this);
        // Nothing to play until a recording exists.
        BtnPlay.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Example: after a tap accepted at 5000 ms, a tap at 5600 ms returns here (600 < 1000),
        // while one at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.btn_record_mic:
                startRecording();
                break;
            case R.id.btn_play_mic:
                startPlaying();
                break;
        }
    }

    private void startRecording() {
        // MediaRecorder needs its setters in this order: source, then output format, then encoder
        // and file, then prepare and start.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mFileName);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
        BtnRecord.setEnabled(false);
        BtnPlay.setEnabled(false);
        txtStatus.setText(R.string.mic_recording);
        // The Handler was created on the main thread, so stopRecording runs there after RECORD_MS
        // and can touch the views.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        }, RECORD_MS);
    }

    private void stopRecording() {
        // Returns early when prepare failed, when the timed stop already ran, or when onStop runs
        // with no recording active.
        if (mRecorder == null) {
            return;
        }
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        BtnRecord.setEnabled(true);
        BtnPlay.setEnabled(true);
        txtStatus.setText(R.string.mic_recorded);
    }

    private void startPlaying() {
        // A fresh player for each tap, prepared synchronously on the file the last recording
        // wrote.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mPlayer.release();
            mPlayer = null;
            return;
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing here and clearing the field keeps onStop from releasing the same
                // player a second time.
                mp.release();
                mPlayer = null;
                txtStatus.setText(R.string.mic_recorded);
            }
        });
        mPlayer.start();
        txtStatus.setText(R.string.mic_playing);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends a recording in progress and any playback.
        handler.removeCallbacksAndMessages(null);
        // The posted stop was removed above, so the recorder is stopped here directly; with no
        // recording active it returns at once.
        stopRecording();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
