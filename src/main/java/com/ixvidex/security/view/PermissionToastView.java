/*
 * An animated guide layered over an activity: once inflated, it fills a list with five placeholder
 * rows, then a hand image scrolls the list up, moves to the fifth row, presses it, collapses the
 * list to a single row and flips that row's toggle to "On". Each step is chained by postDelayed on
 * the views or by an animator end action, and each animator is kept in a field so the "got it"
 * click can cancel it. The click fades the mask, spins and shrinks the panel away, resets the hand
 * and list, and finishes the host Activity when the context is one. AnimLinearLayoutManager and
 * AnimScroller replace the normal smooth scroll with a fixed-distance linear scroll, and
 * AnimAdapter picks each row's look from the item count and position.
 */
package com.ixvidex.security.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.R;

import app.push.DensityUtil;

public class PermissionToastView extends RelativeLayout implements View.OnClickListener {

    /**
     * The mask is faded out on click and then set to GONE; animLayout is the panel that shrinks
     * and rotates away.
     */
    private RelativeLayout maskLayout;
    private LinearLayout animLayout;
    private Button gotItButton;
    private ImageView handView;
    private RecyclerView animRecyclerView;

    private AnimLinearLayoutManager layoutManager;
    private AnimAdapter adapter;

    /**
     * Each animator is created only when its step runs, so a null here means that step has not
     * started and onClick has nothing to cancel for it.
     */
    private ViewPropertyAnimatorCompat handUpAnimator;
    private ViewPropertyAnimatorCompat handCenterAnimator;
    private ViewPropertyAnimatorCompat toggleAnimator;

    public PermissionToastView(Context context) {
        this(context, null);
    }

    public PermissionToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * All setup happens here rather than in the constructors, because the child views exist only
     * after inflation; built in code without inflating, this view would never find its children or
     * start.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViews();

        gotItButton.setOnClickListener(this);

        layoutManager = new AnimLinearLayoutManager(getContext());
        animRecyclerView.setLayoutManager(layoutManager);
        // Intercepting every touch and then ignoring it blocks user scrolling and taps on rows, so
        // the list moves only through the scripted scroll.
        animRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return true;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        // Five rows: positions 0 to 3 are blurred placeholders and position 4 is the titled row
        // the hand later presses.
        adapter = new AnimAdapter(5);
        animRecyclerView.setAdapter(adapter);

        startSequence();
    }

    private void findViews() {
        maskLayout = findViewById(R.id.maskLayout);
        animLayout = findViewById(R.id.animLayout);
        gotItButton = findViewById(R.id.gotItBtn);
        animRecyclerView = findViewById(R.id.animRecyclerView);
        handView = findViewById(R.id.handView);
    }

    /**
     * Timeline: 300 ms after inflation the hand rises and the list scrolls; 600 ms after that the
     * hand heads to the centre. The rise lasts 500 ms, so there is a 100 ms pause between the two
     * moves.
     */
    private void startSequence() {
        animRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 手向上滑动
                animateHandUp();

                animRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 手向中心移动
                        animateHandToCenter();
                    }
                }, 600);
            }
        }, 300);
    }

    private void animateHandUp() {
        // Example: if set_item_width resolves to 200 px and dp_66 to 132 px, the hand rises 68 px
        // and the list scrolls the same 68 px, so the hand appears to drag it; the int cast drops
        // fractional pixels.
        int moveUpHeight = (int) (getResources().getDimension(R.dimen.set_item_width) -
                getResources().getDimension(R.dimen.dp_66));

        handUpAnimator = ViewCompat.animate(handView)
                .translationYBy(-moveUpHeight)
                .setDuration(500)
                .setInterpolator(new LinearInterpolator());

        handUpAnimator.start();
        // Must come before smoothScrollToPosition, because AnimLinearLayoutManager reads
        // scrollHeight when it builds the AnimScroller.
        layoutManager.setScrollHeight(moveUpHeight);
        animRecyclerView.smoothScrollToPosition(4);
    }

    private void animateHandToCenter() {
        // X moves left by half of (list width minus hand width minus 20 dp); e.g. 1000, 100 and 60
        // px give -420 px. translationY(0) is absolute, so it undoes the earlier -moveUpHeight.
        handCenterAnimator = ViewCompat.animate(handView)
                .translationX(-(animRecyclerView.getWidth() - handView.getWidth() -
                        DensityUtil.dpToPx(getContext(), 20)) / 2)
                .translationY(0)
                .setDuration(500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // 按下title并设置toggle打开
                        pressItemAndToggleOn();
                    }
                });

        handCenterAnimator.start();
    }

    private void pressItemAndToggleOn() {
        // If row 4 is not laid out the sequence stops here, with no press and no toggle. Otherwise
        // the press shows for 500 ms and, 500 ms after release, the list collapses.
        final View targetView = layoutManager.findViewByPosition(4);
        if (targetView == null) {
            return;
        }

        targetView.setPressed(true);

        targetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                targetView.setPressed(false);

                targetView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Rebinding with a count of one turns row 0 into the switch row, shown
                        // Off.
                        adapter.setItemCount(1);

                        // Y is hand height minus list height plus half the pressed row's height;
                        // e.g. 150 - 900 + 100 gives -650 px. X returns to 0, the hand's starting
                        // column.
                        toggleAnimator = ViewCompat.animate(handView)
                                .translationX(0)
                                .translationY(handView.getHeight() -
                                        animRecyclerView.getHeight() +
                                        targetView.getHeight() / 2)
                                .setDuration(500)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Row 0 is looked up only after the move ends, when the
                                        // single-row rebind has taken place; if it is not laid
                                        // out, the toggle is left Off.
                                        final View view = layoutManager.findViewByPosition(0);

                                        if (view != null) {
                                            // The cast holds because AnimAdapter creates only
                                            // AnimViewHolder instances.
                                            AnimViewHolder holder = (AnimViewHolder)
                                                    animRecyclerView.getChildViewHolder(view);
                                            holder.mSwitchButton.setImageResource(
                                                    R.drawable.toggle_open);
                                            holder.mSubTitleTextView.setText("On");
                                        }
                                    }
                                });

                        toggleAnimator.start();
                    }
                }, 500);
            }
        }, 500);
    }

    /**
     * Registered only on gotItButton. Cancelling a ViewPropertyAnimator skips its end action, so a
     * cancelled move does not go on to press the row or flip the toggle.
     */
    @Override
    public void onClick(View v) {
        if (handUpAnimator != null) {
            handUpAnimator.cancel();
        }
        if (handCenterAnimator != null) {
            handCenterAnimator.cancel();
        }
        if (toggleAnimator != null) {
            toggleAnimator.cancel();
        }

        // The mask fade and the panel exit run in parallel, both over 600 ms.
        ViewCompat.animate(maskLayout)
                .alpha(0.0f)
                .setDuration(600)
                .start();

        // Shifts the panel right by half this view's width using integer division; e.g. 1080 px
        // gives 540 px.
        ViewCompat.animate(animLayout)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .rotationBy(-90)
                .translationXBy(getWidth() / 2)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The hand and list are reset before finish so the view is back at its
                        // start state; with a non-Activity context nothing is finished and the
                        // view stays, with its mask gone.
                        maskLayout.setVisibility(GONE);
                        // 还原到原始位置
                        handView.setTranslationX(0);
                        handView.setTranslationY(0);
                        animRecyclerView.scrollToPosition(0);

                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).finish();
                        }
                    }
                })
                .setDuration(600)
                .start();
    }

    /**
     * The item count is the adapter's only data; setItemCount rebinds every row through
     * notifyDataSetChanged.
     */
    static class AnimAdapter extends RecyclerView.Adapter<AnimViewHolder> {

        private int mItemCount;

        AnimAdapter(int count) {
            mItemCount = count;
        }

        public void setItemCount(int itemCount) {
            mItemCount = itemCount;
            notifyDataSetChanged();
        }

        @Override
        public AnimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnimViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.accessibility_toast_item, parent, false));
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onBindViewHolder(AnimViewHolder holder, int position) {
            // The single-row check comes first, so with one item row 0 shows the switch. Every
            // branch sets every visibility because holders are recycled and would otherwise keep a
            // previous row's state.
            if (getItemCount() == 1) {

                holder.mImageView.setVisibility(GONE);
                holder.mRealLayout.setVisibility(VISIBLE);
                holder.mTitleView.setVisibility(VISIBLE);
                holder.mSubTitleTextView.setVisibility(VISIBLE);
                holder.mSwitchButton.setVisibility(VISIBLE);
                holder.mSubTitleTextView.setText("Off");
                holder.mSwitchButton.setImageResource(R.drawable.toggle_close);

            } else if (position == 4) {

                holder.mImageView.setVisibility(GONE);
                holder.mRealLayout.setVisibility(VISIBLE);
                holder.mTitleView.setVisibility(VISIBLE);
                holder.mSubTitleTextView.setVisibility(VISIBLE);
                holder.mSwitchButton.setVisibility(GONE);
                holder.mSubTitleTextView.setText("Off");
                // The image is set even though the switch is hidden, so a recycled holder that is
                // shown later starts from the closed state.
                holder.mSwitchButton.setImageResource(R.drawable.toggle_close);

            } else {
                holder.mImageView.setVisibility(VISIBLE);
                holder.mRealLayout.setVisibility(GONE);
                holder.mTitleView.setVisibility(GONE);
                holder.mSubTitleTextView.setVisibility(GONE);
                holder.mSwitchButton.setVisibility(GONE);

                // Even positions 0 and 2 get the first blurred image; 1 and 3 get the second.
                holder.mImageView.setImageResource(position % 2 == 0 ?
                        R.drawable.toast_blur_item1 : R.drawable.toast_blur_item2);
            }
        }


        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }

    /**
     * 自定义Recycler的动画
     */
    static class AnimScroller extends RecyclerView.SmoothScroller {

        private final float scrollHeight;
        private LinearInterpolator interpolator = new LinearInterpolator();

        public AnimScroller(float scrollHeight) {
            this.scrollHeight = scrollHeight;
        }

        @Override
        protected void onStart() {
        }

        @Override
        protected void onStop() {
        }

        @Override
        protected void onSeekTargetStep(int dx, int dy, RecyclerView.State state, Action action) {
            // With no children laid out there is nothing to scroll, so the scroller stops at once.
            if (getChildCount() == 0) {
                stop();
                return;
            }

            // Every seek step asks for the same vertical distance over 500 ms, whatever the
            // target's position; onTargetFound adds nothing, so the distance comes only from these
            // steps.
            action.update(0, (int) scrollHeight, 500, interpolator);
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        }
    }

    /**
     * scrollHeight stays 0 until setScrollHeight is called, which makes a smooth scroll ask for
     * zero pixels.
     */
    static class AnimLinearLayoutManager extends LinearLayoutManager {

        private int scrollHeight = 0;

        public AnimLinearLayoutManager(Context c) {
            super(c);
        }

        public void setScrollHeight(int height) {
            scrollHeight = height;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            // A new scroller is built for each call, capturing scrollHeight as it is at that
            // moment.
            AnimScroller animScroller = new AnimScroller(scrollHeight);
            animScroller.setTargetPosition(position);
            startSmoothScroll(animScroller);
        }
    }

    static class AnimViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;

        private TextView mTitleView;
        private TextView mSubTitleTextView;
        private ImageView mSwitchButton;
        private LinearLayout mRealLayout;

        /**
         * Child views are looked up once per inflated row, so binding needs no further lookups.
         */
        public AnimViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
            itemView.setClickable(true);
        }

        private void findViews(View itemView) {
            mImageView = itemView.findViewById(R.id.imageView);
            mRealLayout = itemView.findViewById(R.id.realLayout);
            mTitleView = itemView.findViewById(R.id.titleView);
            mSubTitleTextView = itemView.findViewById(R.id.subTitleTextView);
            mSwitchButton = itemView.findViewById(R.id.switchButton);
        }
    }
}
