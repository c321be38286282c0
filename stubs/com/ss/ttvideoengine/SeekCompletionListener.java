// Stand-in for TTVideoEngine (ByteDance, not on any registry): told when a seek has been done.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
