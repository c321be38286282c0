/*
 * Drives a floating pendant widget through a set of mutually exclusive visual states: the
 * not-ready, not-activated and done layers, a progress ring with an optional loading layer, and
 * Lottie-based open, loading-box, open-box and ad reward animations. The animation states are
 * inner helpers that share one currentState slot, so activating a helper first deactivates
 * whichever helper held the slot. The outer interface methods toggle layer visibility and call
 * into those helpers. The loadingVisible flag links the egg helpers to setProgress: it decides
 * whether the loading layer comes back on a progress update. Tips and bottom text are child views
 * created on first use and placed in a one-shot pre-draw pass once heights are known; tips pop in
 * and a posted TipDismisser shrinks them out later.
 */
package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.luckycat.utils.Logger;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.pendant.SdkContext;
import com.alralin.nounsdk.proguard.ui.CubicBezierInterpolator;
import com.alralin.nounsdk.proguard.view.ViewUtils;

/**
 * Every public method below uses the helpers and layers that initView creates without null checks,
 * so initView must have run before any of them is called.
 */
public class FloatPendantView extends FloatViewLinearLayout implements IFloatPendantView {

    /**
     * Log tag shared by every Logger call in this view.
     */
    private static final String TAG = "pendant_test";

    /**
     * Only ever hidden, by setProgress; nothing in this class shows it again.
     */
    private View makeMoneyIcon;

    /**
     * Base for the animation helpers. activate and deactivate keep the rule that currentState
     * points at no more than one helper, and that helper is the one whose animation may be
     * running.
     */
    class AnimationState {

        /**
         * The previous owner is deactivated before the slot is claimed, so its overridden
         * deactivate can stop its Lottie view and pending runnables. Re-activating the helper that
         * already owns the slot runs its own deactivate first, which resets it before the new
         * play.
         */
        void activate() {
            if (currentState != null) {
                currentState.deactivate();
            }
            currentState = this;
        }

        /**
         * The slot is cleared only when this helper owns it. resetViews and similar methods can
         * therefore deactivate all four helpers unconditionally without removing another helper's
         * claim.
         */
        void deactivate() {
            if (currentState == this) {
                currentState = null;
            }
        }
    }

    /**
     * Shown with progress, hidden while the open or ad animations run, and made visible again by
     * OpenView's end callback, by hideLoadingTreasureBoxAnimation and on detach.
     */
    private View loadingLayer;
    /**
     * Read only by setProgress. Both treasure-box play methods clear it, and both egg helpers'
     * deactivate set it back to true, so it stays false only while an egg helper holds the slot.
     */
    private boolean loadingVisible = true;

    /**
     * Treasure-box opening helper. It plays a Lottie animation and a pulse on the shared progress
     * ring, then after 1000 ms pops eggText in, holds it and shrinks it out.
     */
    private class OpenEggView extends AnimationState {

        private final TextView eggText;
        private final View container;
        private LottieAnimationView lottieView;
        /**
         * Holds the latest animator on the outer progressView. The first pulse phase replaces it
         * with the shrink phase, so cancelAnimations always targets whichever phase is current.
         */
        private ViewPropertyAnimator progressAnimator;
        /**
         * Same replacement scheme as progressAnimator, across the pop-in, settle and shrink phases
         * of eggText.
         */
        private ViewPropertyAnimator textAnimator;
        /**
         * The caller's listener for the current play. The single Lottie listener registered in the
         * constructor forwards each event to whatever is stored here at that moment.
         */
        private Animator.AnimatorListener listener;

        /**
         * Kept as fields rather than created per post so that cancelAnimations can remove the
         * exact instances queued on container.
         */
        private Runnable scaleInRunnable = new Runnable() {
            @Override
            public void run() {
                scaleIn();
            }
        };

        private Runnable scaleOutRunnable = new Runnable() {
            @Override
            public void run() {
                scaleOut();
            }
        };

        /**
         * The forwarding listener is registered once here instead of in play. This way each Lottie
         * event reaches the stored listener once, however many times play is called.
         */
        OpenEggView(View view) {
            container = view;
            eggText = view.findViewById(R.id.egg_text);
            lottieView = view.findViewById(R.id.open_egg_lottie_view);
            // Same scale factor as the other two Lottie views set up in the LoadingEggView and
            // OpenView constructors.
            lottieView.setScale(0.2361111F);
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                    // The view is hidden after the caller's end callback, so that callback runs
                    // while the Lottie view is still visible.
                    ViewUtils.setVisibility(lottieView, View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
        }

        /**
         * Puts loadingVisible back to true so the next setProgress shows the loading layer. The
         * Lottie view is paused and rewound only when it is running, but the text and progress
         * work is cancelled in every case.
         */
        @Override
        void deactivate() {
            super.deactivate();
            loadingVisible = true;
            if (lottieView.isAnimating()) {
                lottieView.pauseAnimation();
                lottieView.setProgress(0f);
            }
            // Removes the pending scale runnables, cancels both property animators and hides
            // eggText.
            cancelAnimations();
            ViewUtils.setVisibility(lottieView, View.GONE);
        }

        /**
         * Steps run in this order: claim the slot, let the pendant draw outside its bounds, stop
         * the running Lottie and both animators, then show and start everything. Timing example:
         * the text pops in at 1000 ms, grows for 200 ms and settles for 100 ms. It then holds for
         * 1300 ms and shrinks for 200 ms, so it is gone about 1000+200+100+1300+200 = 2800 ms
         * after play.
         */
        public void play(String tips, float textSize, Animator.AnimatorListener listener) {
            super.activate();
            // The ring scales to 1.06 and the text to 1.3, so clipping at this view or its parent
            // would cut them off.
            disableClipping();
            // The Lottie view is cancelled and rewound so that playAnimation below starts from
            // frame zero. Because listener is replaced only further down, the cancel event is
            // forwarded to the previous caller's listener.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0f);
            }
            if (textAnimator != null) {
                try {
                    textAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (progressAnimator != null) {
                try {
                    progressAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils.setVisibility(lottieView, View.VISIBLE);
            ViewUtils.setVisibility(container, View.VISIBLE);
            // Stored before playAnimation so that the start event is forwarded to this caller.
            this.listener = listener;
            lottieView.playAnimation();
            eggText.setText(tips);
            eggText.setTextSize(textSize);
            // progressView belongs to the outer view and is the same ring setProgress updates, so
            // this pulse changes what the progress state shows.
            progressAnimator = progressView.animate()
                    .scaleX(1.06f)
                    .scaleY(1.06f)
                    .setDuration(100)
                    .setInterpolator(new PendantInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Starts from scale 1 and visible, wherever an earlier interrupted
                            // pulse left the ring.
                            progressView.setScaleX(1f);
                            progressView.setScaleY(1f);
                            ViewUtils.setVisibility(progressView, View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The end value is pinned, and the 200 ms shrink to 0 is then chained.
                            // Reassigning progressAnimator means a later cancel reaches the shrink
                            // phase rather than the finished grow phase.
                            progressView.setScaleX(1.06f);
                            progressView.setScaleY(1.06f);
                            ViewUtils.setVisibility(progressView, View.VISIBLE);
                            progressAnimator = getOuter().progressView.animate();
                            progressAnimator.scaleX(0f)
                                    .scaleY(0f)
                                    .setInterpolator(new PendantInterpolator())
                                    .setDuration(200)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // 防止回收复用时该view仍为0
                                            progressView.setScaleX(1f);
                                            progressView.setScaleY(1f);

                                            ViewUtils.setVisibility(progressView, View.GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            // Cancelling the shrink also restores scale 1 and
                                            // hides the ring, matching the end callback.
                                            progressView.setScaleX(1f);
                                            progressView.setScaleY(1f);
                                            ViewUtils.setVisibility(progressView, View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            // The text timer runs on its own from play, independent of the Lottie length and the
            // 300 ms ring pulse.
            container.postDelayed(scaleInRunnable, 1000);
            progressAnimator.start();
        }

        /**
         * Runs two chained ViewPropertyAnimator phases: scale 0 to 1.3 over 200 ms, then back to
         * 1.0 over 100 ms. The end of the second phase schedules scaleOut 1300 ms later on
         * container.
         */
        private void scaleIn() {
            // Set to zero before the view becomes visible, so no frame is drawn at full size ahead
            // of the pop.
            eggText.setScaleX(0);
            eggText.setScaleY(0);
            ViewUtils.setVisibility(eggText, View.VISIBLE);
            textAnimator = eggText.animate();
            textAnimator.scaleX(1.3f).scaleY(1.3f).setDuration(200).setInterpolator(new PendantInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            textAnimator = eggText.animate();
                            textAnimator.scaleX(1.0f).scaleY(1.0f).setDuration(100).setInterpolator(new PendantInterpolator())
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // 防止回收复用时该view仍为0
                                            eggText.setScaleX(1f);
                                            eggText.setScaleY(1f);

                                            container.postDelayed(scaleOutRunnable, 1300);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            // 即使取消也要重置scale
                                            eggText.setScaleX(1f);
                                            eggText.setScaleY(1f);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            textAnimator.start();
        }

        /**
         * Shrinks eggText to 0 over 200 ms with ExitInterpolator. Both end and cancel restore
         * scale 1 and hide the text, so the next scaleIn starts from the expected state.
         */
        void scaleOut() {
            textAnimator = eggText.animate();
            textAnimator.scaleX(0).scaleY(0).setDuration(200).setInterpolator(new ExitInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Snaps the scale to 1 so the shrink always begins from full size, even if the
                    // settle phase was interrupted.
                    eggText.setScaleX(1f);
                    eggText.setScaleY(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 防止回收复用时该view仍为0
                    eggText.setScaleX(1f);
                    eggText.setScaleY(1f);
                    ViewUtils.setVisibility(eggText, View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    eggText.setScaleX(1f);
                    eggText.setScaleY(1f);
                    ViewUtils.setVisibility(eggText, View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }

        /**
         * Both runnables are removed before the animators are cancelled, so no new phase is queued
         * from the queue side. Each cancel has its own try, so a failure in one still lets the
         * other cancel and the hide run.
         */
        public void cancelAnimations() {
            container.removeCallbacks(scaleOutRunnable);
            container.removeCallbacks(scaleInRunnable);
            if (progressAnimator != null) {
                try {
                    progressAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (textAnimator != null) {
                try {
                    textAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The text is hidden on every cancel, including when nothing was running.
            ViewUtils.setVisibility(eggText, View.GONE);
        }

        /**
         * Only the Lottie state counts, so this turns false when the Lottie ends even if the text
         * is still on screen.
         */
        boolean isPlaying() {
            return lottieView.isAnimating();
        }

        final FloatPendantView getOuter() {
            return FloatPendantView.this;
        }

    }

    /**
     * Loading-box helper that only plays a Lottie animation and forwards its events. Unlike
     * OpenEggView, it has no text or ring work, and its Lottie view stays visible when the
     * animation ends.
     */
    private class LoadingEggView extends AnimationState {

        private final View container;
        private LottieAnimationView lottieView;
        private Animator.AnimatorListener listener;

        LoadingEggView(View view) {
            container = view;
            lottieView = view.findViewById(R.id.loading_egg_lottie_view);
            lottieView.setScale(0.2361111F);
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
        }

        /**
         * Like OpenEggView, this resets loadingVisible to true. There are no runnables or
         * animators to cancel.
         */
        @Override
        void deactivate() {
            super.deactivate();
            loadingVisible = true;
            if (lottieView.isAnimating()) {
                lottieView.pauseAnimation();
                lottieView.setProgress(0f);
            }
            ViewUtils.setVisibility(lottieView, View.GONE);
        }


        /**
         * Claims the slot, rewinds a running Lottie, shows the container and restarts the
         * animation from the beginning for the new listener.
         */
        public void play(Animator.AnimatorListener listener) {
            super.activate();
            disableClipping();
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0f);
            }
            ViewUtils.setVisibility(lottieView, View.VISIBLE);
            ViewUtils.setVisibility(container, View.VISIBLE);
            this.listener = listener;
            lottieView.playAnimation();
        }

    }

    /**
     * Open helper with the same text and ring sequence as OpenEggView, using its own Lottie and
     * text views. Its Lottie end shows loadingLayer instead of hiding the Lottie view, and its
     * deactivate leaves loadingVisible untouched.
     */
    private class OpenView extends AnimationState {

        private final TextView textView;
        private final View container;
        private LottieAnimationView lottieView;
        private ViewPropertyAnimator progressAnimator;
        private ViewPropertyAnimator textAnimator;
        private Animator.AnimatorListener listener;
        private Runnable scaleInRunnable = new Runnable() {
            @Override
            public void run() {
                scaleIn();
            }
        };
        private Runnable scaleOutRunnable = new Runnable() {
            @Override
            public void run() {
                scaleOut();
            }
        };

        OpenView(View view) {
            container = view;
            textView = view.findViewById(R.id.text);
            lottieView = view.findViewById(R.id.open_lottie_view);
            lottieView.setScale(0.2361111F);
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The loading layer is restored before the caller's end callback, so that
                    // callback already sees the progress state's layer.
                    ViewUtils.setVisibility(loadingLayer, View.VISIBLE);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }
            });
        }

        /**
         * setProgress calls this on every update that is not blocked by a running open Lottie. A
         * progress update that arrives after the Lottie ends therefore cancels any remaining text
         * or ring animation and hides the text.
         */
        @Override
        void deactivate() {
            super.deactivate();
            if (lottieView.isAnimating()) {
                lottieView.pauseAnimation();
                lottieView.setProgress(0f);
            }
            cancelAnimations();
            ViewUtils.setVisibility(lottieView, View.GONE);
        }

        /**
         * Same order and timing as OpenEggView.play, acting on textView and open_lottie_view.
         */
        public void play(String tips, float textSize, Animator.AnimatorListener listener) {
            super.activate();
            disableClipping();
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0f);
            }
            if (textAnimator != null) {
                try {
                    textAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (progressAnimator != null) {
                try {
                    progressAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils.setVisibility(lottieView, View.VISIBLE);
            ViewUtils.setVisibility(container, View.VISIBLE);
            this.listener = listener;
            lottieView.playAnimation();
            textView.setText(tips);
            textView.setTextSize(textSize);
            progressAnimator = progressView.animate()
                    .scaleX(1.06f)
                    .scaleY(1.06f)
                    .setDuration(100)
                    .setInterpolator(new PendantInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            progressView.setScaleX(1f);
                            progressView.setScaleY(1f);
                            ViewUtils.setVisibility(progressView, View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressView.setScaleX(1.06f);
                            progressView.setScaleY(1.06f);
                            ViewUtils.setVisibility(progressView, View.VISIBLE);
                            progressAnimator = getOuter().progressView.animate();
                            progressAnimator.scaleX(0f)
                                    .scaleY(0f)
                                    .setInterpolator(new PendantInterpolator())
                                    .setDuration(200)
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // 防止回收复用时该view仍为0
                                            progressView.setScaleX(1f);
                                            progressView.setScaleY(1f);

                                            ViewUtils.setVisibility(progressView, View.GONE);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            progressView.setScaleX(1f);
                                            progressView.setScaleY(1f);
                                            ViewUtils.setVisibility(progressView, View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            // The text appears 1000 ms after play, as in OpenEggView.
            container.postDelayed(scaleInRunnable, 1000);
            progressAnimator.start();
        }

        /**
         * Pops textView from 0 to 1.3 over 200 ms, settles it to 1.0 over 100 ms, then schedules
         * scaleOut 1300 ms later.
         */
        private void scaleIn() {
            textView.setScaleX(0);
            textView.setScaleY(0);
            ViewUtils.setVisibility(textView, View.VISIBLE);
            textAnimator = textView.animate();
            textAnimator.scaleX(1.3f).scaleY(1.3f).setDuration(200).setInterpolator(new PendantInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            textAnimator = textView.animate();
                            textAnimator.scaleX(1.0f).scaleY(1.0f).setDuration(100).setInterpolator(new PendantInterpolator())
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            // 防止回收复用时该view仍为0
                                            textView.setScaleX(1f);
                                            textView.setScaleY(1f);

                                            container.postDelayed(scaleOutRunnable, 1300);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {
                                            // 即使取消也要重置scale
                                            textView.setScaleX(1f);
                                            textView.setScaleY(1f);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {
                                        }
                                    })
                                    .start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            textAnimator.start();
        }

        /**
         * Shrinks textView to 0 over 200 ms, then hides it with its scale restored to 1.
         */
        void scaleOut() {
            textAnimator = textView.animate();
            textAnimator.scaleX(0).scaleY(0).setDuration(200).setInterpolator(new ExitInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    textView.setScaleX(1f);
                    textView.setScaleY(1f);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // 防止回收复用时该view仍为0
                    textView.setScaleX(1f);
                    textView.setScaleY(1f);
                    ViewUtils.setVisibility(textView, View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    textView.setScaleX(1f);
                    textView.setScaleY(1f);
                    ViewUtils.setVisibility(textView, View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }

        /**
         * Removes both queued runnables, cancels the ring and text animators separately, and hides
         * textView. onDetachedFromWindow also calls this.
         */
        public void cancelAnimations() {
            container.removeCallbacks(scaleOutRunnable);
            container.removeCallbacks(scaleInRunnable);
            if (progressAnimator != null) {
                try {
                    progressAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (textAnimator != null) {
                try {
                    textAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils.setVisibility(textView, View.GONE);
        }

        /**
         * setProgress and isPlayingOpenAnimation both depend on this Lottie-only check.
         */
        boolean isPlaying() {
            return lottieView.isAnimating();
        }

        final FloatPendantView getOuter() {
            return FloatPendantView.this;
        }

    }

    /**
     * Ad reward helper that drives one Lottie view in two modes: scrubbed manually through the
     * loading asset, or played repeatedly with the open asset.
     */
    private class AdAwardView extends AnimationState {
        private View container;
        private LottieAnimationView lottieView;
        /**
         * True while the loading asset, or the layout's initial animation, is assumed to be
         * loaded. showOpenAnimation sets it to false when it swaps in the open asset.
         */
        private boolean loadingAnimationSet = true;

        AdAwardView(View view) {
            container = view;
            lottieView = view.findViewById(R.id.ad_award_view);
        }

        /**
         * Repeat count Integer.MAX_VALUE keeps the open asset playing until another asset or
         * progress replaces it. The only caller is showOpenAnimation.
         */
        @Override
        void activate() {
            super.activate();
            if (lottieView != null) {
                // The repeat count is set on each activation because the Lottie view is shared
                // between both assets.
                lottieView.setRepeatCount(Integer.MAX_VALUE);
                lottieView.playAnimation();
            }
        }

        /**
         * Only releases the slot. The Lottie view and the container's visibility are left as they
         * are; setProgress hides the container separately.
         */
        @Override
        void deactivate() {
            super.deactivate();
        }

        /**
         * Example: after showOpenAnimation, updateProgress(0.3f) flips the flag, reloads the
         * loading asset from assets, hides every other layer and helper, and moves the Lottie to
         * 30 percent of its timeline. Lottie progress runs from 0 to 1. This helper never claims
         * currentState, so other helpers are deactivated directly.
         */
        void updateProgress(float progress) {
            if (lottieView == null) return;
            // The asset is reloaded only on the first call after showOpenAnimation, so repeated
            // progress updates do not reload the file.
            if (!loadingAnimationSet) {
                loadingAnimationSet = true;
                lottieView.setAnimation("home_feed_coin_loading_lottie.json");
            }
            if (loadingAnimationSet) {
                openView.deactivate();
                ViewUtils.setVisibility(progressView, GONE);
                ViewUtils.setVisibility(container, View.VISIBLE);
                ViewUtils.setVisibility(notReadyLayer, View.GONE);
                ViewUtils.setVisibility(notActivatedLayer, View.GONE);
                ViewUtils.setVisibility(doneLayer, View.GONE);
                ViewUtils.setVisibility(loadingLayer, View.GONE);
                loadingEggView.deactivate();
                openEggView.deactivate();
                lottieView.setProgress(progress);
            }
        }

        /**
         * The flag is cleared first so the next updateProgress reloads the loading asset. Every
         * other layer, the ring and the other helpers are hidden or stopped before the open asset
         * loads and activate starts playback.
         */
        void showOpenAnimation() {
            loadingAnimationSet = false;
            openView.deactivate();
            ViewUtils.setVisibility(progressView, GONE);
            ViewUtils.setVisibility(container, View.VISIBLE);
            ViewUtils.setVisibility(notReadyLayer, View.GONE);
            ViewUtils.setVisibility(notActivatedLayer, View.GONE);
            ViewUtils.setVisibility(doneLayer, View.GONE);
            ViewUtils.setVisibility(loadingLayer, View.GONE);
            loadingEggView.deactivate();
            openEggView.deactivate();
            // setAnimation replaces whatever asset was loaded, including the loading asset that
            // updateProgress was scrubbing.
            lottieView.setAnimation("home_feed_coin_open_lottie.json");
            activate();
        }
    }

    /**
     * Cubic Bezier curve with control points (0.75, 0) and (0.65, 1): it starts slowly and settles
     * gently at the end. It uses the same points as PendantInterpolator and drives the text
     * shrink-outs.
     */
    public class ExitInterpolator extends CubicBezierInterpolator {
        ExitInterpolator() {
            controlPoint1.x = 0.75f;
            controlPoint1.y = 0f;
            controlPoint2.x = 0.65f;
            controlPoint2.y = 1f;
        }
    }

    /**
     * Used for every ring pulse, text pop and tip scale in this view. A new instance is created
     * per animation.
     */
    private static class PendantInterpolator extends CubicBezierInterpolator {
        PendantInterpolator() {
            controlPoint1.x = 0.75f;
            controlPoint1.y = 0f;
            controlPoint2.x = 0.65f;
            controlPoint2.y = 1f;
        }
    }

    /**
     * Status layers switched by resetViews, showNotActivatedView, showCompleteView and
     * setProgress; normally only one is visible at a time.
     */
    private View notReadyLayer;
    private View notActivatedLayer;
    private View doneLayer;
    /**
     * Helpers built in initView around their sub-layouts; they share currentState through
     * AnimationState.
     */
    private LoadingEggView loadingEggView;
    private OpenEggView openEggView;
    private FloatPendantView.AdAwardView adAwardView;
    private OpenView openView;
    /**
     * Public, and also set through setFloatListener. It is notified after the plain click listener
     * on each click that passes the debounce.
     */
    public FloatViewClickListener floatViewClickListener;
    private TextView bottomTextView;
    private TextView tipView;
    private View treasureTipsView;
    private View bottomTextLayout;
    /**
     * Cleared on detach, so it must be set again after a later re-attach to keep receiving
     * callbacks.
     */
    private AttachWindowListener attachListener;
    /**
     * Cleared on detach, like attachListener.
     */
    private IFloatViewWindowFocusListener windowFocusListener;
    /**
     * getPage dereferences it without a check, so setPage must be called before getPage.
     */
    private PageProvider pageProvider;
    private ImageView treasureTipsImage;
    private TextView treasureTipsText;
    /**
     * The single slot shared by every AnimationState helper; it is null when no helper is active.
     */
    private AnimationState currentState;
    /**
     * Shared progress ring. setProgress writes its value, and both open helpers temporarily
     * animate its scale and visibility.
     */
    private SimpleRoundProgress progressView;
    /**
     * Volatile; the tip dismiss animation's end callback clears it.
     */
    private volatile boolean tipShowing = false;
    public FloatPendantView(Context context) {
        super(context);
    }

    /**
     * @return 是否有焦点
     */
    public boolean isWindowFocused() {
        return windowFocused;
    }

    /**
     * Starts as true, so the pendant counts as focused until the first focus callback arrives.
     */
    private boolean windowFocused = true;

    /**
     * Inflates the layout into this view and wraps each sub-layout in its helper. The helpers must
     * exist before resetViews runs, because resetViews deactivates all four; the view then starts
     * in the not-ready state.
     */
    @Override
    protected void initView(final Context context) {
        super.initView(context);
        // With attachToRoot set to true, the inflated children are added directly under this view,
        // so the later findViewById calls resolve on it.
        LayoutInflater.from(context).inflate(R.layout.view_float_pendant, this, true);
        progressView = findViewById(R.id.progress);
        openView = new OpenView(findViewById(R.id.open_view_layout));
        loadingEggView = new LoadingEggView(findViewById(R.id.loading_egg_view_layout));
        openEggView = new OpenEggView(findViewById(R.id.open_egg_view_layout));
        adAwardView = new FloatPendantView.AdAwardView(findViewById(R.id.ad_award_view_layout));
        notReadyLayer = findViewById(R.id.layer_not_ready);
        notActivatedLayer = findViewById(R.id.layer_not_activated);
        doneLayer = findViewById(R.id.layer_done);
        loadingLayer = findViewById(R.id.layer_loading);
        makeMoneyIcon = findViewById(R.id.iv_make_money);
        // Treasure tips do not exist yet at this point; hideTreasureTips inside resetViews checks
        // for that.
        resetViews();
    }

    /**
     * Progress updates are ignored while the open Lottie runs, so they cannot cut it short.
     * Otherwise the view switches to the progress state: the ring shows the value, loadingLayer
     * follows loadingVisible, and the status layers, the ad container and the make-money icon are
     * hidden. The egg helpers are not stopped here.
     */
    @Override
    public void setProgress(float progress) {
        if (openView.isPlaying()) {
            return;
        }
        // Stops leftover text and ring work from the open sequence and releases the slot if
        // OpenView holds it.
        openView.deactivate();
        // This is false only while an egg helper is active, so the loading layer stays hidden
        // during treasure-box animations.
        if(loadingVisible) {
            ViewUtils.setVisibility(loadingLayer, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(loadingLayer, View.GONE);
        }
        progressView.setProgress(progress);
        ViewUtils.setVisibility(progressView, View.VISIBLE);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.GONE);
        ViewUtils.setVisibility(adAwardView.container,View.GONE);
        ViewUtils.setVisibility(makeMoneyIcon,View.GONE);
    }

    /**
     * Returns to the not-ready state. The four helpers together cover every AnimationState
     * subclass, so currentState ends up null. Treasure tips are hidden, but the ring and bottom
     * text are left as they are.
     */
    public void resetViews() {
        ViewUtils.setVisibility(notReadyLayer, View.VISIBLE);
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        openView.deactivate();
        openEggView.deactivate();
        loadingEggView.deactivate();
        adAwardView.deactivate();
        hideTreasureTips();
        ViewUtils.setVisibility(doneLayer, View.GONE);
    }

    /**
     * Same teardown as resetViews, with the not-activated layer shown instead of the not-ready
     * one.
     */
    @Override
    public void showNotActivatedView() {
        ViewUtils.setVisibility(notActivatedLayer, View.VISIBLE);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        openView.deactivate();
        openEggView.deactivate();
        loadingEggView.deactivate();
        adAwardView.deactivate();
        hideTreasureTips();
        ViewUtils.setVisibility(doneLayer, View.GONE);
    }

    @Override
    public void setFloatListener(FloatViewClickListener listener) {
        floatViewClickListener = listener;
    }

    /**
     * Wraps the given listener in a 500 ms debounce. Example: clicks at t, t+300 and t+600 ms —
     * the second is dropped because 300 < 500, and the third is accepted because the gap is
     * measured from the last accepted click at t. An accepted click runs clickListener first if it
     * is not null, then floatViewClickListener with the SDK readiness and a fixed source string.
     */
    @Override
    public void setOnClickListener(final OnClickListener clickListener) {
        Logger.d(TAG, "FloatPendantView setOnClickListener");
        super.setOnClickListener(new OnClickListener() {

            /**
             * 上一次点击时间
             */
            long lastClickTime = 0;

            // lastClickTime starts at 0 and changes only on accepted clicks; with wall-clock
            // milliseconds, the first click is accepted.
            @Override
            public void onClick(View v) {
                /**
                 * 点击间隔
                 */
                long intervalTime = 500;
                long tempClickTime = System.currentTimeMillis();
                // The difference uses System.currentTimeMillis, so moving the device clock
                // backwards makes the difference negative, and clicks keep being dropped until the
                // clock passes the stored time by 500 ms.
                if (tempClickTime - lastClickTime < intervalTime) {
                    return;
                }
                lastClickTime = tempClickTime;
                Logger.d(TAG, "FloatPendantView onClick");
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                if (floatViewClickListener != null) {
                    Logger.d(TAG, "FloatPendantView mFloatViewClickListener!=null");
                    floatViewClickListener.onFloatViewClick(SdkContext.getInstance().isReady(), "float_pendant");
                }
            }
        });
        Logger.d(TAG, "super.setOnClickListener");

    }

    /**
     * Done state. Unlike resetViews and showNotActivatedView, it leaves treasure tips untouched.
     */
    @Override
    public void showCompleteView() {
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.VISIBLE);
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        openView.deactivate();
        openEggView.deactivate();
        loadingEggView.deactivate();
        adAwardView.deactivate();
    }

    /**
     * Clipping is turned off on this view and its direct parent only. The ring and text scale past
     * their bounds, tips sit above the pendant and bottom text sits below it; views further up the
     * tree keep their own clipping.
     */
    private void disableClipping() {
        setClipChildren(false);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }

    public void setPage(PageProvider pager) {
        pageProvider = pager;
    }

    /**
     * Delegates to the provider set through setPage.
     */
    @Override
    public String getPage() {
        return pageProvider.getPage();
    }

    /**
     * The tips view is inflated on first use and kept as a child. Its width changes only when the
     * image visibility has to change: 64 dp without the image, 48 dp with it. A repeat call with
     * the same withImage therefore only updates the text. Bottom text is hidden, and
     * showBottomText hides these tips in turn, so the two never show together.
     */
    @Override
    public void showTreasureTips(String tips, boolean withImage) {
        if (treasureTipsView == null) {
            treasureTipsView = LayoutInflater.from(getContext()).inflate(R.layout.view_red_envelope, this, false);
            treasureTipsText = treasureTipsView.findViewById(R.id.treature_text);
            treasureTipsImage = treasureTipsView.findViewById(R.id.treature_image);
            addView(treasureTipsView);
        }
        ViewUtils.setVisibility(treasureTipsView, View.VISIBLE);
        hideBottomText();
        // A visibility check against the current state avoids a layout-params update when the mode
        // is unchanged.
        if (!withImage && treasureTipsImage.getVisibility() != View.GONE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) treasureTipsView.getLayoutParams();
            layoutParams.width = (int) ViewUtils.dpToPx(getContext(), 64);
            treasureTipsView.setLayoutParams(layoutParams);
            ViewUtils.setVisibility(treasureTipsImage, View.GONE);

        } else if (withImage && treasureTipsImage.getVisibility() != View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) treasureTipsView.getLayoutParams();
            layoutParams.width = (int) ViewUtils.dpToPx(getContext(), 48);
            treasureTipsView.setLayoutParams(layoutParams);
            ViewUtils.setVisibility(treasureTipsImage, View.VISIBLE);
        }
        treasureTipsText.setText(tips);
    }

    @Override
    public void hideTreasureTips() {
        if (treasureTipsView != null) {
            ViewUtils.setVisibility(treasureTipsView, View.GONE);
        }
    }

    @Override
    public boolean isPlayingOpenEggAnimation() {
        return openEggView.isPlaying();
    }

    /**
     * Uses a text size of 11 and hides the three status layers after play. loadingLayer's
     * visibility is left as it was.
     */
    @Override
    public void playOpenTreasureBoxAnimation(String coinsInfo, Animator.AnimatorListener listener) {
        loadingVisible = false;
        openEggView.play(coinsInfo, 11.0f, listener);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.GONE);
    }

    /**
     * The two status layers, the done layer and the loading layer are hidden after play.
     */
    @Override
    public void playLoadingTreasureBoxAnimation(Animator.AnimatorListener listener) {
        loadingEggView.play(listener);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.GONE);
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        // loadingVisible is cleared after play. play's activate may deactivate OpenEggView, which
        // sets the flag back to true, so clearing it afterwards ensures it ends up false.
        loadingVisible = false;
    }

    /**
     * Defaults the text size to 11 sp, the same size the treasure-box open uses.
     */
    @Override
    public void playOpenAnimation(String tips, Animator.AnimatorListener listener) {
        playOpenAnimation(tips, 11.0f, listener);
    }

    @Override
    public boolean isPlayingOpenAnimation() {
        return openView.isPlaying();
    }

    /**
     * The loading layer is hidden before play; OpenView's Lottie end callback shows it again.
     */
    @Override
    public void playOpenAnimation(String tips, float textSize, Animator.AnimatorListener listener) {
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        openView.play(tips, textSize, listener);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.GONE);
    }

    /**
     * Notifies the attach listener after the framework's own attach handling.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onAttached(this);
        }
    }

    /**
     * The listener is called before windowFocused is updated, so isWindowFocused still returns the
     * previous value during that callback.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged(hasFocus);
        }
        // Stored for isWindowFocused; the value is not used for anything else in this class.
        windowFocused = hasFocus;
        Logger.d(TAG, "focus changed " + hasFocus);
    }

    /**
     * Notifies the attach listener, then drops both listeners. It restores loadingLayer, stops
     * OpenView's text and ring work and the pending tip dismiss, and cancels a tip animation that
     * is still in progress.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onDetached(this);
        }
        // From here on, a later re-attach will not notify anyone until setOnAttachWindowListener
        // is called again.
        attachListener = null;
        windowFocusListener = null;
        ViewUtils.setVisibility(loadingLayer, View.VISIBLE);
        openView.cancelAnimations();
        // A dismiss scheduled by showTips or hideTips is dropped so that it does not run after
        // detach.
        removeCallbacks(tipDismisser);
        if (tipView != null) {
            Animation animation = tipView.getAnimation();
            if (animation != null) {
                try {
                    // Only an animation that has started and not yet ended is cancelled. The try
                    // keeps an exception from the animation from escaping detach.
                    if (animation.hasStarted() && !animation.hasEnded()) {
                        animation.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * adAwardView is set in initView; the check only matters if this is called before initView.
     */
    @Override
    public void setAdProgress(float progress) {
        if (adAwardView != null) {
            adAwardView.updateProgress(progress);
        }
    }

    @Override
    public void setAdBottomText(String text) {
        showBottomText(text);
    }

    @Override
    public void showAdOpenAnimation() {
        if (adAwardView != null) {
            adAwardView.showOpenAnimation();
        }
    }

    /**
     * Null or empty tips are ignored; otherwise the call delegates to showTips.
     */
    @Override
    public void showAdTips(String tips, long duration) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        showTips(tips, duration);
    }

    /**
     * Callbacks receive this view itself. The detach callback runs before the reference is
     * cleared.
     */
    public interface AttachWindowListener {
        void onAttached(FloatPendantView view);

        void onDetached(FloatPendantView view);
    }

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    public void setOnAttachWindowListener(AttachWindowListener listener) {
        attachListener = listener;
    }

    @Override
    public void setWindowFocusChangedListener(IFloatViewWindowFocusListener listener) {
        windowFocusListener = listener;
    }

    /**
     * Treasure tips are hidden first, even for empty text, so an empty call only clears the tips
     * and leaves any existing bottom text as it is. On first use, an 84 x 19 dp layout is added
     * and moved 6 dp below the pendant once this view's height is known. Later calls just make it
     * visible again.
     */
    @Override
    public void showBottomText(String tips) {
        hideTreasureTips();
        // TextUtils.isEmpty treats null as empty, which also keeps tips.length() below from being
        // reached with null.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        int margin = 0;
        if (bottomTextView == null) {
            // Inflated without a parent; addView below attaches it with fixed dp sizes.
            bottomTextLayout = View.inflate(getContext(), R.layout.view_float_bottom, null);
            bottomTextView = bottomTextLayout.findViewById(R.id.text);
            addView(bottomTextLayout, (int) ViewUtils.dpToPx(getContext(), 84), (int) ViewUtils.dpToPx(getContext(), 19));
            bottomTextLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    disableClipping();
                    // The listener removes itself so the margin is set only once. Returning false
                    // skips the current frame, so the next frame draws with the new margin.
                    bottomTextLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomTextLayout.getLayoutParams();
                    // The margin equals this view's height plus 6 dp, which places the text just
                    // below the pendant body.
                    layoutParams.topMargin = FloatPendantView.this.getHeight() + (int) ViewUtils.dpToPx(getContext(), 6);
                    bottomTextLayout.setLayoutParams(layoutParams);
                    return false;
                }
            });
        } else {
            ViewUtils.setVisibility(bottomTextLayout, View.VISIBLE);
            ViewUtils.setVisibility(bottomTextView, View.VISIBLE);
        }
        bottomTextView.setText(tips);
        // Example at a density of 1 with 3 characters: textWidth 12, dp10pxHeight 10 and
        // totalWidth 68 give (68 - 36 - 10) / 2 + 0.5 = 11.5, so margin 11. Text with 5 or more
        // characters keeps margin 0.
        int textWidth = (int) (ViewUtils.dpToPx(getContext(), 12) + 0.5f);
        int dp10pxHeight = (int) (ViewUtils.dpToPx(getContext(), 10) + 0.5f);
        int totalWidth = (int) (ViewUtils.dpToPx(getContext(), 68) + 0.5f);
        int textCount = tips.length();
        // textCount counts UTF-16 chars, and each one is assumed to be 12 dp wide.
        if (textCount <= 4) {
            // center short texts within the available width
            margin = (int) ((totalWidth - textWidth * textCount - dp10pxHeight) / 2f + 0.5f);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomTextView.getLayoutParams();
        // Layout params are written only when the margin changes, which avoids a relayout when the
        // same length is shown again.
        if (layoutParams.leftMargin != margin) {
            layoutParams.leftMargin = margin;
            bottomTextView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Every call replaces an attached tip with a fresh bold white TextView. The view is measured
     * up front so its height is known for the pivot, then added and lifted above the pendant in a
     * one-shot pre-draw pass. It then pops in: scale 0 to 1.08 over 300 ms, then a second scale
     * from 1.08 to 1 over 150 ms starting at 300 ms. When the set ends, tipDismisser is posted
     * after duration ms.
     */
    @Override
    public void showTips(String tips,long duration) {
        Logger.d(TAG, "show tips : " + tips + "  duration : " + duration);
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        // An attached tip is removed and forgotten, so the block below builds a new one and no
        // listeners or state carry over from an earlier tip.
        if(null != tipView && null != tipView.getParent()) {
            removeView(tipView);
            Logger.d(TAG, "remove view : ");
            tipView = null;
        }
        // Padding is 8 dp horizontally, 6 dp on top and 12 dp at the bottom, each rounded by
        // adding 0.5 before truncating.
        if (tipView == null) {
            tipView = new TextView(getContext());
            tipView.setTextSize(11.0f);
            tipView.setText(tips);
            tipView.setTypeface(Typeface.DEFAULT_BOLD);
            tipView.setBackgroundResource(R.drawable.polaris_float_pendant_tip);
            tipView.setTextColor(Color.WHITE);
            int horizontalPadding = (int) (0.5f + ViewUtils.dpToPx(getContext(), 8));
            int tpadding = (int) (0.5f + ViewUtils.dpToPx(getContext(), 6));
            int bottomPadding = (int) (0.5f + ViewUtils.dpToPx(getContext(), 12));
            tipView.setPadding(horizontalPadding, tpadding, horizontalPadding, bottomPadding);

            // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST with it places
            // no practical limit on the measured size.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                    View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
            // The explicit measure gives getMeasuredHeight a value before the first layout pass,
            // which the pivot below needs.
            tipView.measure(widthMeasureSpec, heightMeasureSpec);
            addView(tipView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    disableClipping();
                    tipView.getViewTreeObserver().removeOnPreDrawListener(this);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tipView.getLayoutParams();
                    // The negative top margin of the tip's height plus 6 dp moves the tip above
                    // this view's top edge. It can only be seen because disableClipping runs in
                    // the same pass.
                    lp.topMargin = -tipView.getHeight() - (int) ViewUtils.dpToPx(getContext(), 6);
                    tipView.setLayoutParams(lp);
                    return false;
                }
            });
        }
        tipView.setText(tips);
        // The pivot's x is the centre of the pendant, not of the tip, so the bubble grows out of
        // the pendant's midline.
        final float pivotX = (float) getWidth() / 2f;
        // The pivot's y is the tip's bottom edge, taken from the measure above, so the bubble
        // scales from the edge that faces the pendant.
        final float pivotY = tipView.getMeasuredHeight();
        ScaleAnimation scaleAnimationIn = new ScaleAnimation(0, 1.08f, 0, 1.08f, pivotX, pivotY);
        scaleAnimationIn.setDuration(300);
        // fillAfter keeps each scale's final value applied after it finishes, so the tip does not
        // jump back between phases.
        scaleAnimationIn.setFillAfter(true);
        scaleAnimationIn.setInterpolator(new PendantInterpolator());

        ScaleAnimation scaleAnimationOut = new ScaleAnimation(1.08f, 1, 1.08f, 1, pivotX, pivotY);
        scaleAnimationOut.setDuration(150);
        scaleAnimationOut.setFillAfter(true);
        // The offset starts the settle phase exactly when the 300 ms pop-in ends; the whole set
        // lasts 450 ms.
        scaleAnimationOut.setStartOffset(300);
        scaleAnimationOut.setInterpolator(new PendantInterpolator());

        // With false, each child keeps its own PendantInterpolator instead of sharing the set's
        // interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimationIn);
        animationSet.addAnimation(scaleAnimationOut);
        animationSet.setFillAfter(true);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.d(TAG, "onAnimationStart");
                ViewUtils.setVisibility(tipView, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.d(TAG, "onAnimationEnd");
                tipDismisser.setPivot(pivotX, pivotY);
                // The pivot is copied into the shared dismisser so the shrink uses the same point.
                // duration counts from the end of the 450 ms pop-in; with showRepeatPlayTips' 2000
                // ms, the dismiss starts about 2450 ms after showTips.
                postDelayed(tipDismisser, duration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Logger.d(TAG, "onAnimationRepeat");
            }
        });
        Logger.d(TAG, "on start animation ");
        tipView.startAnimation(animationSet);
    }

    /**
     * Replaces any scheduled dismiss with an immediate post. The dismisser itself returns early if
     * the tip is not visible, and it uses the pivot stored by the last completed pop-in.
     */
    @Override
    public void hideTips() {
        if(null != tipView) {
            removeCallbacks(tipDismisser);
            post(tipDismisser);
        }
    }
    /**
     * A single shared instance, so removeCallbacks can find it by identity in both detach and
     * hideTips. It plays the reverse of the pop-in: 1 to 1.08 over 150 ms, then 1.08 to 0 over 300
     * ms starting at 150 ms, and finally hides the tip.
     */
    private class TipDismisser implements Runnable {

        private float pivotX;
        private float pivotY;

        @Override
        public void run() {
            // Running twice, or after the tip is already gone, does nothing.
            if (tipView == null || tipView.getVisibility() != VISIBLE) {
                return;
            }
            // The two scales are built with from and to values reversed compared with showTips, so
            // the bubble swells slightly before it collapses.
            ScaleAnimation scaleAnimationOut = new ScaleAnimation(1, 1.08f, 1, 1.08f, pivotX, pivotY);
            scaleAnimationOut.setDuration(150);
            scaleAnimationOut.setFillAfter(true);
            scaleAnimationOut.setInterpolator(new PendantInterpolator());

            // The 150 ms offset starts the collapse when the swell ends; the whole dismiss lasts
            // 450 ms.
            ScaleAnimation scaleAnimationIn = new ScaleAnimation(1.08f, 0, 1.08f, 0, pivotX, pivotY);
            scaleAnimationIn.setDuration(300);
            scaleAnimationIn.setFillAfter(true);
            scaleAnimationIn.setStartOffset(150);
            scaleAnimationIn.setInterpolator(new PendantInterpolator());

            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimationOut);
            animationSet.addAnimation(scaleAnimationIn);
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ViewUtils.setVisibility(tipView, View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The tip is hidden and its property scale set back to 1 together, so the next
                    // pop-in starts from default properties.
                    tipView.setScaleX(1);
                    tipView.setScaleY(1);
                    ViewUtils.setVisibility(tipView, View.GONE);
                    tipShowing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tipView.startAnimation(animationSet);
        }

        void setPivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }
    }

    /**
     * The pivot values stay at 0 until the first pop-in ends and calls setPivot.
     */
    private TipDismisser tipDismisser = new TipDismisser();

    /**
     * Adds 25 dp of extra height when ViewUtils reports the bottom text layout as not shown, and 0
     * when it is shown.
     */
    @Override
    protected int getAdditionalHeight() {
        return ViewUtils.isShown(bottomTextLayout) ? 0 : (int) ViewUtils.dpToPx(getContext(), 25);
    }

    /**
     * showTreasureTips calls this, so treasure tips and bottom text never show at the same time.
     */
    @Override
    public void hideBottomText() {
        ViewUtils.setVisibility(bottomTextLayout, View.GONE);
    }

    /**
     * Each repeat-play tip stays for 2000 ms after its pop-in before the dismiss animation starts.
     */
    @Override
    public void showRepeatPlayTips() {
        showTips(getResources().getString(R.string.polaris_float_pendant_tip), 2_000);
    }

    /**
     * Deactivating the loading helper also resets loadingVisible to true, which matches showing
     * loadingLayer here.
     */
    @Override
    public void hideLoadingTreasureBoxAnimation() {
        if (loadingEggView != null) {
            loadingEggView.deactivate();
        }
        ViewUtils.setVisibility(loadingLayer, View.VISIBLE);
    }
}
