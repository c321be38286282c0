package com.bytedance.sdk.dp.utils;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's audio focus: the players ask for it and give it back; listeners are told when it changes.
 */
public class AudioUtils {
    private static volatile AudioUtils sInstance;

    private final List<IAudioFocusChangeListener> mListeners = new CopyOnWriteArrayList<>();

    private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    for (IAudioFocusChangeListener listener : mListeners) {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                listener.gain();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS:
                                listener.loss();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                listener.lossTransient();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                listener.lossTransientCanDuck();
                                break;
                            default:
                                break;
                        }
                    }
                }
            };

    private AudioUtils() {
    }

    public static AudioUtils getInstance() {
        if (sInstance == null) {
            synchronized (AudioUtils.class) {
                if (sInstance == null) {
                    sInstance = new AudioUtils();
                }
            }
        }
        return sInstance;
    }

    public void addFocusChangeListener(IAudioFocusChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeFocusChangeListener(IAudioFocusChangeListener listener) {
        mListeners.remove(listener);
    }

    public boolean requestAudioFocus() {
        AudioManager am = audioManager();
        if (am == null) {
            return false;
        }
        return am.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus() {
        AudioManager am = audioManager();
        if (am != null) {
            am.abandonAudioFocus(mFocusChangeListener);
        }
    }

    private static AudioManager audioManager() {
        Context context = InnerManager.getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public interface IAudioFocusChangeListener {
        void gain();

        void loss();

        void lossTransient();

        void lossTransientCanDuck();
    }
}
