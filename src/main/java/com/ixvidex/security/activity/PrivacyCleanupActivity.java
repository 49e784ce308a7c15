/*
 * Clears the browser history, search history and clipboard text that the privacy settings select,
 * counting the items first, and plays a cleaning animation before moving on to the result screen.
 * onCreate runs the count and the clean through TaskRunner. After 500 ms it slides the main panel
 * down and starts the dust loop, in which initDustView builds 18 dust views per side and
 * cleanJunkView flies them out in random order and rebuilds them 200 ms later. While the panel
 * slides, the bottom background fades between two colours. When that fade ends, the screen opens
 * ResultSafetyActivity with the count and finishes, unless Back was pressed first.
 */
package com.ixvidex.security.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.view.DustView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.push.AdManager;
import app.push.BrowseRecord;
import app.push.PageTracker;
import app.push.PrivacyDataHelper;
import app.push.SearchInfo;
import app.push.TaskRunner;
import de.greenrobot.event.EventBus;

/**
 * Relies on mPreferences and sourceFromId inherited from the base scan screen.
 */
public class PrivacyCleanupActivity extends BaseScanActivity{
    private RelativeLayout rl_main, rl_right, rl_left,rl_bottom;
	/**
	 * Set only by the Back key; it stops the colour fade's end from opening the result screen
	 * after the user has left.
	 */
	private boolean isFinish=false;
    /**
     * Sum over the enabled sources, e.g. 12 browser entries + 3 searches + 1 for a non-empty
     * clipboard = 16; it is passed to the result screen as the clean count.
     */
    private int privacyCount = 0;
    /**
     * Dust views for the current round, rebuilt each time initDustView runs; cleanJunkView reads
     * indices 0 to 17 from them in shuffled order.
     */
    private List<DustView> leftDust = new ArrayList<DustView>();
    private List<DustView> rightDust = new ArrayList<DustView>();
    /**
     * Created in onCreate on the main thread, so every posted animation step runs there; onDestroy
     * empties its queue.
     */
    Handler handler = null;
    Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		// Must exist before the task below posts to it.
		handler = new Handler();
		// initView must come first, because the entry animation reads rl_main.
		initView();
		initCleanAnimation();
		TaskRunner.execute(new Runnable() {
			@Override
			public void run() {
				// Counting runs before cleaning so the total reflects what was there before it was
				// cleared.
				countPrivacyItems();
				cleanPrivacy();
				// The slide-in and the dust loop start 500 ms after the clean finishes.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						cleanAnimation();
						initDustView();
					}
				}, 500);
			}
		});
	}

    private void initView() {
        rl_main = findViewById(R.id.rl_main);
        rl_right = findViewById(R.id.rl_right);
        rl_left = findViewById(R.id.rl_left);
        rl_bottom = findViewById(R.id.rl_bottom);
    }

    /**
     * 检查浏览器记录
     */
    public void checkBrowsRecord() {
        List<BrowseRecord> browseRecords = PrivacyDataHelper.getBrowserHistory(this);
        if (null != browseRecords) {
            // Adds the list size; a null list adds nothing.
            privacyCount = privacyCount + browseRecords.size();
        }
    }

    /**
     * 检查搜索记录
     */
    public void checkSearchRecord() {
	    List<SearchInfo> searchRecords = PrivacyDataHelper.getSearchHistory(this);
        if (null != searchRecords) {
            privacyCount = privacyCount + searchRecords.size();
        }
    }

    /**
     * 检查剪切板
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void checkClipboard() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
        // Counts the clipboard as a single item however long its text is; a missing clipboard
        // service or empty text adds nothing.
        if (null != clipboard && !TextUtils.isEmpty(clipboard.getText())) {
            privacyCount++;
        }
    }

    /**
     * 计算有多少个隐私
     */
    public void countPrivacyItems() {
        // Only the sources switched on in the privacy settings are counted and cleaned.
        if (mPreferences.isBrowsingNeedScan()) {
            checkBrowsRecord();
        }
        if (mPreferences.isSearchNeedScan()) {
            checkSearchRecord();
        }
        if (mPreferences.isClipboardNeedScan()) {
            checkClipboard();
        }
    }

    /**
     * 清除隐私
     */
    public void cleanPrivacy() {
        if (mPreferences.isClipboardNeedScan()) {
            cleanClipboard();
        }
        if (mPreferences.isBrowsingNeedScan()) {
            cleanBrowserHistory();
        }
        if (mPreferences.isSearchNeedScan()) {
            cleanSearchHistory();
        }
    }

    /**
     * 清除剪切板
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void cleanClipboard() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Clears by replacing the clip with empty text, which checkClipboard then treats as
            // empty.
            clipboard.setText("");
        }
    }

    /**
     * 清除页面浏览记录
     */
    public void cleanBrowserHistory() {
		PrivacyDataHelper.clearBrowserHistory(this);
    }

    /**
     * 清除搜索记录
     */
    public void cleanSearchHistory() {
	    PrivacyDataHelper.clearSearchHistory(this);
    }

    /**
     * 面板向下移动的入场动画
     */
    public void initCleanAnimation() {
        rl_main.setVisibility(View.VISIBLE);
        // Moves the panel from two heights above its place to one height above over 500 ms;
        // cleanAnimation later starts from that same one-height offset.
        TranslateAnimation trans_main = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -2f, Animation.RELATIVE_TO_SELF, -1f);
        trans_main.setDuration(500);
        rl_main.startAnimation(trans_main);
    }

    /**
     * 按随机顺序让左右两侧的灰尘飞出
     */
    private void cleanJunkView() {
        // Both sides use the same shuffled order of indices 0 to 17, one per dust view built by
        // initDustView; the loop bound of 18 must match that count.
        Integer[] randomList = getRandomListNumber(18);
        for (int i = 0; i < 18; i++) {
            DustView imageView = leftDust.get(randomList[i]);
            moveDust(imageView, 1);
        }
        for (int i = 0; i < 18; i++) {
            DustView imageView = rightDust.get(randomList[i]);
            moveDust(imageView, 2);
        }
        // initDustView calls this method, which calls initDustView again after 200 ms, so the dust
        // fly-out repeats until the screen finishes.
        if (isFinishing()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDustView();
            }
        }, 200);
    }

    public void moveDust(final DustView view, final int direction) {
        // Each dust waits 0 to 99 ms, then rises 300 to 699 px and drifts 200 px sideways in 100
        // ms; direction 1 goes left and any other value goes right.
        int delay = random.nextInt(100);
        final int moveTop = random.nextInt(400) + 300;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator moverY = ObjectAnimator.ofFloat(view, "translationY", 0f, 0f - moveTop);
                ObjectAnimator moverX = null;
                if (direction == 1) {
                    moverX = ObjectAnimator.ofFloat(view, "translationX", 0f, 0f - 200);
                } else {
                    moverX = ObjectAnimator.ofFloat(view, "translationX", 0f, 200f);
                }
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(moverX).with(moverY);
                moverY.setDuration(100);
                moverX.setDuration(100);
                animSet.start();
            }
        }, delay);

    }

    /**
     * 面板从上方滑下
     */
    public void cleanAnimation() {
        rl_main.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(1000);
        rl_main.startAnimation(translateAnimation);
        /**
         * 背景变色
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
				// Starts the 600 ms fade 350 ms into the 1 s slide, so the fade ends at about 950
				// ms, just before the slide stops.
				changeBgColor(getResources().getColor(R.color.privacy_bg_start), getResources().getColor(R.color.blue_main));
            }
        }, 350);
    }

    @Override
	protected void handleOwnIntent(Intent intent) {
		super.handleOwnIntent(intent);
		PageTracker.getInstance().trackPage("result_page");
		AdManager.getInstance().loadInterstitial("result_int", R.layout.dialog_result_ad_layout, null);
	}

	/**
     * 清理完后，背景变色
     */
    public void changeBgColor(Integer begin, Integer end) {
		// ArgbEvaluator blends each colour channel, so the fade passes through mixed colours
		// instead of stepping through raw int values.
		ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), begin, end);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(final ValueAnimator animation) {
				rl_bottom.setBackgroundColor((Integer) animation.getAnimatedValue());
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if(!isFinish) {
			        // Hides the earlier safe-result screen via the event bus, then opens the
			        // result screen with source, type and count and replaces this one without a
			        // transition.
			        ScanResultEvent.HideSafeResultActivity notifyHideSafeResult = new ScanResultEvent.HideSafeResultActivity();
			        EventBus.getDefault().post(notifyHideSafeResult);
					Intent intent = new Intent(PrivacyCleanupActivity.this, ResultSafetyActivity.class);
					intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
					intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PRIVACY_CLEAN);
					intent.putExtra(Constant.ProcessKey.PrivacyClean.CleanCount, privacyCount);
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		valueAnimator.setDuration(600);
		valueAnimator.start();
    }

    /**
     * 在左右两侧各创建6*3个灰尘
     */
    public void initDustView() {
        rl_left.removeAllViews();
        rl_right.removeAllViews();
        leftDust.clear();
        rightDust.clear();
        // With density 2, the dust size bounds are 14 and 30 px (7×2+0.5 and 15×2+0.5, truncated),
        // so the widths drawn below fall in 14 to 29.
        int imgeViewMinWidth = dip2px(getApplicationContext(), 7);
        int imgeViewMaxWidth = dip2px(getApplicationContext(), 15);
        // Splits the map area, less twice the largest dust, into quarter-size cells, e.g. (200 −
        // 60) / 4 = 35 px; a map smaller than that gives a negative value, which is clamped to 0
        // below.
        int minLeftMargin = (int) getResources().getDimension(R.dimen.privacy_map_width) - imgeViewMaxWidth * 2;
        minLeftMargin = minLeftMargin / 4;
        int minTopMargin = (int) getResources().getDimension(R.dimen.privacy_map_height) - imgeViewMaxWidth * 2;
        minTopMargin = minTopMargin / 4;
        if (minLeftMargin < 0) {
            minLeftMargin = 0;
        }
        if (minTopMargin < 0) {
            minTopMargin = 0;
        }
        // Six rows by three columns: row i starts i cells below the privacy_height offset and
        // column j starts j cells in, each jittered by up to one cell so the dust doesn't sit on a
        // visible grid.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                int width = random.nextInt(imgeViewMaxWidth - imgeViewMinWidth) + imgeViewMinWidth;
                DustView imageView = new DustView(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                params.topMargin = (int) getResources().getDimension(R.dimen.privacy_height) + imgeViewMinWidth + minTopMargin * i + generateRandomInt(minTopMargin);
                params.leftMargin = minLeftMargin * j + imgeViewMinWidth + generateRandomInt(minLeftMargin);
                imageView.setLayoutParams(params);
                rl_left.addView(imageView);
                leftDust.add(imageView);
            }
        }
        // The right side repeats the same layout in its own container, with fresh random sizes and
        // jitter.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                int width = random.nextInt(imgeViewMaxWidth - imgeViewMinWidth) + imgeViewMinWidth;
                DustView imageView = new DustView(getApplicationContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
                params.topMargin = (int) getResources().getDimension(R.dimen.privacy_height) + imgeViewMinWidth + minTopMargin * i + generateRandomInt(minTopMargin);
                params.leftMargin = minLeftMargin * j + imgeViewMinWidth + generateRandomInt(minLeftMargin);
                imageView.setLayoutParams(params);
                rl_right.addView(imageView);
                rightDust.add(imageView);
            }
        }
        // Starts the fly-out right after the new dust is placed.
        cleanJunkView();
    }

    /**
     * dip转为PX
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 7 dp at density 1.5 gives
        // 10.5 + 0.5 = 11.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 返回[0, end)内的随机数，end不大于0时返回0
     */
    private int generateRandomInt(int end) {
        // Guards random.nextInt, which throws for a bound of 0 or less, as happens when a margin
        // was clamped to 0.
        if (end <= 0) {
            return 0;
        } else {
            return random.nextInt(end);
        }
    }

    /**
     * 返回不重复的随机数列
     */
    private Integer[] getRandomListNumber(int num) {
        // Stays null when num is 0 or less.
        Integer[] randomArray = null;
        if (num > 0) {
            randomArray = new Integer[num];
            List<Integer> source = new ArrayList<Integer>();
            for (int i = 0; i < num; i++) {
                source.add(i);
            }

            Random rd = new Random();
            for (int i = 0; i < num; i++) {
                // The last slot needs no draw because only one value remains; e.g. for num 3,
                // source [0,1,2] draws index 1 leaving [0,2], then index 0 leaving [2], and the
                // last slot takes 2, giving [1,0,2].
                if (i == num - 1) {
                    randomArray[i] = source.get(0);
                    break;
                }
                // Draws a random remaining index and removes it, so each value appears exactly
                // once.
                int index = rd.nextInt(num - i);
                randomArray[i] = source.get(index);
                source.remove(index);
            }
        }
        return randomArray;
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Marks the exit before finishing, and returns true so the default Back handling
				// doesn't also run.
				this.isFinish=true;
                finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean isHaveToolbar() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the dust loop and the pending animations with the screen.
		handler.removeCallbacksAndMessages(null);
	}
}
