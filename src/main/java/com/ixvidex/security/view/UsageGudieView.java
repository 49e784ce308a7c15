/*
 * Shows a full-screen usage guide that fades in, then plays a looping hint in which a hand slides
 * across a toggle that switches from its closed image to its open one. The constructor inflates
 * the layout and starts the fade. The fade's end starts the hand loop, which keeps itself going
 * through delayed posts on one shared Handler. Attaching registers a receiver for the HOME and
 * recent-apps close broadcast, and detaching unregisters it and stops the loop. The OK button,
 * that broadcast and the BACK or MENU keys all dismiss through the owner's listener.
 */
package com.ixvidex.security.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.R;

public class UsageGudieView extends LinearLayout {

    /**
     * Callback the owner supplies to remove the guide; every dismiss path in this view ends in its
     * single method.
     */
    public interface OnPopViewDismssListener {
        void dismiss();
    }

    private View rootView;
    private ImageView handImage;
    private ImageView toggleImage;
    private Button okButton;
    private ImageView waveImage;
    private RelativeLayout topLayout;

    private Context context;

    private String content;
    /**
     * Created with no Looper argument, so it binds to the constructing thread's looper; every
     * delayed step of the fade and the hand loop runs through it.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the newest slide animator, because each pass of the loop builds a new one and
     * overwrites this field.
     */
    private ObjectAnimator openAnimator;

    private OnPopViewDismssListener dismissListener;

    /**
     * Must be set before any dismiss trigger can fire, since dismissView calls the listener
     * without a null check.
     */
    public void setOnPopViewDimissListener(OnPopViewDismssListener listener) {
        this.dismissListener = listener;
    }

    public UsageGudieView(Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
        // initViews must run before the fade and the click listener below, because both use
        // rootView or okButton, which it assigns.
        prepareLayout();
        initViews();
        startFadeInAnimation();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root was inflated without a parent, so it gets its params here and fills this view
        // in both directions.
        addView(rootView, layoutParams);
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissView();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow keeps the two calls paired to
        // the window's lifetime.
        registerCloseReceiver();
    }

    /**
     * 监听 CLOSE_SYSTEM_DIALOGS ，当按下 HOME 或者最近打开按钮后关闭引导
     */
    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(closeDialogReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(closeDialogReceiver);
        // The hand loop ends with the guide. Cancelling the slide runs its end listener, whose
        // post is removed with the others.
        if (openAnimator != null) {
            openAnimator.cancel();
        }
        // Clears every pending runnable: the delayed top fade if it hasn't run yet, the toggle
        // swaps, the hand hide and the loop restart.
        handler.removeCallbacksAndMessages(null);
    }

    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY_VALUE = "homekey";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS_VALUE = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this action is registered; the reason extra tells why dialogs are closing, and
            // any reason other than the two below is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String codeValue = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // 按下 HOME 或最近打开按钮时，关闭引导
                if (codeValue != null && (codeValue.equals(SYSTEM_DIALOG_REASON_HOME_KEY_VALUE) || codeValue.equals(SYSTEM_DIALOG_REASON_RECENT_APPS_VALUE))) {
                    dismissView();
                }
            }
        }
    };

    private void prepareLayout() {

    }

    private void initViews() {
        // A null parent means the layout's root params are not applied; addView in the constructor
        // supplies them instead.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.dialog_usage_guide, null);
        this.okButton = rootView.findViewById(R.id.btn_ok);
        this.topLayout = rootView.findViewById(R.id.rl_top);
        this.handImage = rootView.findViewById(R.id.iv_hand);
        this.toggleImage = rootView.findViewById(R.id.iv_toggle);
        this.waveImage = rootView.findViewById(R.id.iv_wave);
        // Null or empty content keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(content)) {
            TextView textView = rootView.findViewById(R.id.tv_guide_content);
            textView.setText(content);
        }
    }

    /**
     * The root fades in over 500 ms, and 300 ms after the start the top layout fades in over 500
     * ms, so the hand loop begins at about 800 ms.
     */
    private void startFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        rootView.startAnimation(alphaAnimation);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The top layout is shown only when its fade starts, so it never appears
                        // before its own animation.
                        if (topLayout.getVisibility() != View.VISIBLE)
                            topLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The hand loop starts only once the top layout is fully shown.
                        startHandAnimation();
                    }
                });
                topLayout.startAnimation(animation);
            }
        }, 300);

    }

    private void startHandAnimation() {
        // On older releases ObjectAnimator is not available, so no hand loop runs and the guide
        // stays still after fading in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The dimension resource is read in pixels and truncated to an int; the hand moves
            // along X from its laid-out place by that distance.
            int translateValue = (int) getResources().getDimension(R.dimen.usage_guide_translate);
            openAnimator = ObjectAnimator.ofFloat(handImage, "translationX", 0, translateValue);
            openAnimator.setDuration(800);

            ObjectAnimator closeAnimator = ObjectAnimator.ofFloat(handImage, "translationX", translateValue, 0);
            closeAnimator.setDuration(800);

            openAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    handImage.setVisibility(View.VISIBLE);
                    // 600 ms into the 800 ms slide the toggle switches to its open image, just
                    // before the hand reaches the end.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toggleImage.setImageResource(R.drawable.usage_guide_opne);
                        }
                    }, 600);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // One cycle is an 800 ms slide, an 800 ms wait before the hand hides, and 700
                    // ms more before the toggle resets and the slide restarts. That is about 2300
                    // ms per loop, until the guide is detached.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handImage.setVisibility(View.INVISIBLE);
                            showCloseState();
                        }
                    }, 800);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            openAnimator.start();
        }
    }

    private void showCloseState() {
        // Restarting through startHandAnimation builds a fresh animator each pass, so the loop
        // repeats by handler posts rather than by animator repeat settings.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleImage.setImageResource(R.drawable.usage_guide_close);
                startHandAnimation();
            }
        }, 700);
    }


    /**
     * Matches every event with these codes, key down and key up alike, and still hands the event
     * to the superclass afterwards.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                dismissView();
                break;
        }

        return super.dispatchKeyEvent(event);
    }

    private void dismissView() {
        dismissListener.dismiss();
    }
}
