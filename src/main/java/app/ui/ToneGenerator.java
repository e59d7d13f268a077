/*
 * Synthesizes a sine tone as float samples at a fixed 44100 Hz rate and writes them to a shared
 * AudioTrack, either as a steady tone or as repeated beeps. All settings and oscillator state are
 * static, so every caller shares one tone. onPeriodicNotification refills one buffer per callback,
 * so each notification writes bufferSize new samples.
 */
package app.ui;

import android.media.AudioTrack;

public final class ToneGenerator implements AudioTrack.OnPlaybackPositionUpdateListener {
    public static AudioTrack audioTrack;
    public static int sampleCount;
    public static final ToneGenerator instance = new ToneGenerator();
    public static float volume = 0.5f;
    public static float peakLevel = 0.25f;
    public static float frequency = 440.0f;
    public static float phase = 0.0f;
    public static boolean rising = true;
    public static float targetLevel = 0.0f;
    public static float amplitude = 0.0f;
    public static float fadeFactor = 0.5f;
    public static int bufferSize = 0;
    public static boolean continuous = false;

    public final void fillBuffer() {
        AudioTrack track = audioTrack;
        // Skips an uninitialized track. A bufferSize of 0 makes an empty buffer and writes nothing.
        if (track != null && track.getState() != AudioTrack.STATE_UNINITIALIZED) {
            float[] samples = new float[bufferSize];
            // Phase advance per sample: at 440 Hz, 440 × 2π / 44100 ≈ 0.0627 radians.
            float phaseStep = (frequency * 6.2831855f) / 44100.0f;
            for (int i = 0; i < samples.length; i++) {
                sampleCount++;
                // Beeps for 0.1 s and pauses for fadeFactor seconds, unless the tone is continuous
                if (continuous) {
                    targetLevel = peakLevel;
                } else if (rising) {
                    // sampleCount counts samples within the current beep or gap and is reset at
                    // each switch; 4410 samples are 0.1 s.
                    if (sampleCount > 4410.0f) {
                        sampleCount = 0;
                        rising = false;
                        targetLevel = 0.0f;
                    }
                } else if (sampleCount > 44100.0f * fadeFactor) {
                    sampleCount = 0;
                    rising = true;
                    targetLevel = peakLevel;
                }
                float previous = amplitude;
                // Each sample moves amplitude 0.8% toward the target, smoothing on and off
                // switches; from 0 toward 0.25 the first step gives 0.002.
                amplitude = (previous * 0.992f) + (0.008f * targetLevel);
                // Volume is cubed, so 0.5 gives 0.125; at peakLevel 0.25 the peak sample nears
                // 0.03125.
                samples[i] = (((float) Math.sin(phase)) * amplitude) * ((float) Math.pow(volume, 3.0d));
                phase += phaseStep;
                // Wrapping keeps phase within one period so float precision holds over long
                // playback.
                if (phase > 6.2831855f) {
                    phase -= 6.2831855f;
                }
            }
            // The write does not wait for space on the audio thread.
            track.write(samples, 0, bufferSize, AudioTrack.WRITE_NON_BLOCKING);
        }
    }

    @Override
    public void onMarkerReached(AudioTrack track) {
    }

    @Override
    public void onPeriodicNotification(AudioTrack track) {
        fillBuffer();
    }
}
