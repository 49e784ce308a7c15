package app.push;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the view animators of the screens: fades, moves, scales and turns, steps that set
 * visibility or run code, and their sequences and sets. Nothing starts until the caller starts
 * it, except the set* methods, which apply at once.
 */
public class AlphaAnimatorFactory {

    public static Animator sequence(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animators);
        return set;
    }

    public static AnimatorSet together(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    /**
     * Fades each view from its alpha at the start to the given alpha.
     */
    public static Animator alphaTo(long duration, float alpha, View... views) {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", alpha).setDuration(duration));
        }
        return together(animators.toArray(new Animator[animators.size()]));
    }

    public static Animator createAlphaAnimator(long duration, float alpha, View... views) {
        return alphaTo(duration, alpha, views);
    }

    public static Animator fadeAlpha(long duration, float from, float to, View... views) {
        return alphaKeyframes(duration, new float[]{from, to}, views);
    }

    /**
     * One animator that sets the alpha of every view through the given values.
     */
    public static ValueAnimator alphaKeyframes(long duration, float[] values, final View... views) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                for (View view : views) {
                    view.setAlpha(alpha);
                }
            }
        });
        return animator;
    }

    public static Animator translateY(long duration, float from, float to, View view) {
        return ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(duration);
    }

    public static Animator translateYTo(long duration, float to, View view) {
        return ObjectAnimator.ofFloat(view, "translationY", to).setDuration(duration);
    }

    public static ValueAnimator translateXKeyframes(long duration, float[] values, View view) {
        return ObjectAnimator.ofFloat(view, "translationX", values).setDuration(duration);
    }

    /**
     * Scales the view evenly through the given factors.
     */
    public static ValueAnimator scale(long duration, float[] values, View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", values),
                PropertyValuesHolder.ofFloat("scaleY", values)).setDuration(duration);
    }

    /**
     * Turns the view on from where it stands, at a speed given in degrees per run (keyframed by
     * the values), linearly; with a repeat count it keeps turning.
     */
    public static ValueAnimator rotate(long duration, float[] degreesPerRun, final View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(degreesPerRun);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float lastFraction;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (fraction < lastFraction) {
                    lastFraction = 0;
                }
                view.setRotation(view.getRotation() + (fraction - lastFraction) * (Float) animation.getAnimatedValue());
                lastFraction = fraction;
            }
        });
        return animator;
    }

    public static ValueAnimator animateProgress(long duration, int[] values, final ProgressBar progressBar) {
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    public static Animator withInterpolator(Animator animator, TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * A step of no length that runs the action when it is reached.
     */
    public static Animator runAction(final Runnable action) {
        ValueAnimator step = ValueAnimator.ofFloat(0f, 1f);
        step.setDuration(0);
        step.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                action.run();
            }
        });
        return step;
    }

    /**
     * A step that sets the views' visibility (View.VISIBLE, INVISIBLE or GONE) when it is reached.
     */
    public static Animator visibilityStep(final int visibility, final View... views) {
        return runAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(visibility, views);
            }
        });
    }

    public static Animator showViews(View... views) {
        return visibilityStep(View.VISIBLE, views);
    }

    public static void cancelAll(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setAlpha(float alpha, View... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    public static void setScale(float scale, View... views) {
        for (View view : views) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
