package com.bytedance.news.preload.cache;

/** The preload pool's pause gate: after onStart (pause) a task waits before it runs until onStop (resume). */
class ExecutorListener {
    private boolean paused;

    synchronized void onStart() {
        paused = true;
    }

    synchronized void onStop() {
        paused = false;
        notifyAll();
    }

    synchronized void onBeforeExecute(Thread thread) {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                thread.interrupt();
                return;
            }
        }
    }
}
