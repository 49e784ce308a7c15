/*
 * A full-screen permission guide built in code: the constructor inflates dialog_permission_guide,
 * starts a looping hand animation and adds the inflated root as its only child. Each loop moves
 * the hand over the first panel, zooms a highlight while that panel fades, swaps to the second
 * panel, moves the hand again, flips the camera toggle image, then fades the hand and the panel.
 * resetGuide restores the start state and rebuilds the loop after one second. The back and menu
 * keys, the OK button and a close-system-dialogs broadcast for the home or recent-apps keys all
 * call dismissDialog, which invokes the listener set with setOnPopViewDimissListener. The receiver
 * is registered on attach and unregistered on detach, when pending handler steps are also dropped.
 */
package com.ixvidex.security.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixvidex.security.R;

public class PermissonGrantView extends LinearLayout{

    private Context context;
    private View rootView;
    private RelativeLayout viewOne;
    private RelativeLayout viewTwo;
    private Button okButton;
    private ImageView handImage;
    private ImageView selectedPartBg;
    private ImageView cameraToggle;
    /**
     * Bound to the creating thread's Looper. The 300 ms stage delay and the one-second restart go
     * through it, so one removeCallbacksAndMessages call clears them all.
     */
    private Handler handler = new Handler();
    /**
     * dismissDialog calls this directly, so it must be set before the view can receive keys,
     * button clicks or the broadcast.
     */
    private OnPopViewDismssListener dismissListener;

    public void setOnPopViewDimissListener(OnPopViewDismssListener listener) {
        this.dismissListener = listener;
    }

    public PermissonGrantView(Context context) {
        super(context);
        this.context = context;
        // initViews must run first, because the animators target the views it finds.
        initViews();
        startGuideAnimation();
        // The inflated root fills this view both ways.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootView, params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach pairs with unregistration on detach, so attach and detach must
        // alternate for the receiver calls to match.
        registerCloseReceiver();
    }

    private void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getContext().registerReceiver(closeDialogReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(closeDialogReceiver);
        // A pending step or restart of the cycle does not run once the guide is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        // With a null parent the XML root's layout params are not applied; the params passed to
        // addView in the constructor supply them.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_guide,null);
        viewOne = rootView.findViewById(R.id.rl_view_one);
        viewTwo = rootView.findViewById(R.id.rl_view_two);
        okButton = rootView.findViewById(R.id.btn_ok);
        handImage = rootView.findViewById(R.id.iv_hand);
        selectedPartBg = rootView.findViewById(R.id.iv_selected_part_bg);
        cameraToggle = rootView.findViewById(R.id.iv_toggle_camera);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    private void startGuideAnimation(){
        buildGuideAnimations();
    }
    
    /**
     * Creates a fresh set of animators on each cycle and starts only firstSet; the rest start from
     * listeners: firstSet end, then 300 ms, then scaleSet with alphaViewOne; alphaViewOne end
     * starts secondSet; secondSet end starts fadeAnimation; fade end starts alphaViewTwo;
     * alphaViewTwo end calls resetGuide, which rebuilds after 1000 ms.
     */
    private void buildGuideAnimations() {
        // The int cast drops fractional pixels before the value is used as a float; e.g. 40.7 px
        // becomes 40.
        ObjectAnimator firstMoveX = ObjectAnimator.ofFloat(handImage, "translationX", new float[] { 0.0F, (int) getResources().getDimension(R.dimen.permission_first_left) });
        ObjectAnimator firstMoveY = ObjectAnimator.ofFloat(handImage, "translationY", new float[] { 0.0F, (int) getResources().getDimension(R.dimen.permission_first_top) });
        final AnimatorSet firstSet = new AnimatorSet();
        firstSet.playTogether(new Animator[] { firstMoveX, firstMoveY });
        firstSet.setDuration(500);
        firstSet.start();
        // Both moves start from translation 0, so the second move is measured from the margins set
        // when alphaViewOne ends, not from where the first move left the hand.
        ObjectAnimator secondMoveX = ObjectAnimator.ofFloat(handImage, "translationX", new float[] { 0.0F, (int) getResources().getDimension(R.dimen.permission_second_right) });
        ObjectAnimator secondMoveY = ObjectAnimator.ofFloat(handImage, "translationY", new float[] { 0.0F, (int) getResources().getDimension(R.dimen.permission_second_top) });
        final AnimatorSet secondSet = new AnimatorSet();
        secondSet.playTogether(new Animator[] { secondMoveX, secondMoveY });
        secondSet.setDuration(500);

        // The highlight grows from 1x to 10x over 400 ms, the same duration as the first panel's
        // fade, and both start together.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(selectedPartBg, "scaleX", new float[] { 1.0F, 10.0F });
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(selectedPartBg, "scaleY", new float[] { 1.0F, 10.0F });
        final AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(new Animator[] { scaleXAnim, scaleYAnim });
        scaleSet.setDuration(400);

        final ObjectAnimator alphaViewOne = ObjectAnimator.ofFloat(viewOne, "alpha", new float[] { 1.0F, 0.0F });
        alphaViewOne.setDuration(400);

        final ObjectAnimator alphaViewTwo = ObjectAnimator.ofFloat(viewTwo, "alpha", new float[] { 1.0F, 0.0F });
        alphaViewTwo.setDuration(400);
        // This is a view Animation, not an Animator; without fill-after the hand returns to full
        // opacity when it ends, so its end listener hides the hand.
        final AlphaAnimation fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeAnimation.setDuration(500);
        firstSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scaleSet.start();
                        alphaViewOne.start();
                        // The highlight shows only while it scales; scaleSet's end hides it again,
                        // and the next cycle's scale animators restart it from 1x.
                        selectedPartBg.setVisibility(View.VISIBLE);
                    }
                }, 300);

            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                selectedPartBg.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        alphaViewOne.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // The cast requires the hand's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)handImage.getLayoutParams();
                lp.rightMargin = (int)getResources().getDimension(R.dimen.permission_hand_right);
                lp.bottomMargin = (int)getResources().getDimension(R.dimen.permission_hand_bottom);
                handImage.setLayoutParams(lp);
                // viewOne keeps alpha 0 after this; resetGuide restores it to 1 before the next
                // cycle.
                viewOne.setVisibility(View.INVISIBLE);
                viewTwo.setVisibility(View.VISIBLE);
                secondSet.start();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        secondSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)handImage.getLayoutParams();
                lp.rightMargin = (int)getResources().getDimension(R.dimen.permission_hand_right);
                lp.bottomMargin = (int)getResources().getDimension(R.dimen.permission_hand_bottom_two);
                handImage.setLayoutParams(lp);
                // The toggle shows as open before the hand fades, and resetGuide sets it back to
                // closed.
                cameraToggle.setImageResource(R.drawable.lock_toggle_open);
                handImage.startAnimation(fadeAnimation);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        alphaViewTwo.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                viewTwo.setVisibility(View.INVISIBLE);
                resetGuide();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                handImage.setVisibility(View.INVISIBLE);
                alphaViewTwo.start();
            }
        });
    }

    /**
     * Restores the margins, visibility, toggle image and alpha that the cycle changed; translation
     * and scale are not reset here, but the next cycle's animators start them again from 0 and 1.
     */
    private void resetGuide() {
        handImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)handImage.getLayoutParams();
        lp.rightMargin = (int)getResources().getDimension(R.dimen.permission_default_hand_right);
        lp.bottomMargin = (int)getResources().getDimension(R.dimen.permission_default_hand_bottom);
        handImage.setLayoutParams(lp);
        cameraToggle.setImageResource(R.drawable.lock_toggle_close);
        viewOne.setVisibility(View.VISIBLE);
        viewOne.setAlpha(1.0F);
        viewTwo.setAlpha(1.0F);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                buildGuideAnimations();
            }
        }, 1000L);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up events carry these codes, so one press can reach dismissDialog more
        // than once; the event is still passed on to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
                dismissDialog();
                break;
            default:
                break;
    }
        return super.dispatchKeyEvent(event);

    }

    /**
     * Only the home-key and recent-apps reasons dismiss; a missing reason or any other reason is
     * ignored.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        final String SYSTEM_REASON = "reason";
        final String SYSTEM_HOME_KEY = "homekey";
        final String SYSTEM_RECENT_APPS = "recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null && (SYSTEM_HOME_KEY.equals(reason) || SYSTEM_RECENT_APPS.equals(reason))) {
                    dismissDialog();
                }
            }
        }
    };

    private void dismissDialog() {
        dismissListener.dismiss();
    }

    /**
     * The callback is the only dismissal effect; this view does not remove itself.
     */
    public interface OnPopViewDismssListener {
        void dismiss();
    }
}
