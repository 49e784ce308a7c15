/*
 * Runs a phone-boost screen that animates a memory scan, stops background processes that are not
 * whitelisted, and then opens the result page. onCreate binds the views and starts scanAnimation.
 * That method sweeps a scanner image while startScanMemory counts the used-memory percentage up
 * and a background thread gathers running-app icons into mDrawableList. When the sweep ends,
 * cleanMemory kills processes on another thread, lineAnimation counts the percentage down to a
 * freshly measured value, and slideUpText and scaleRound then chain into goResultActivity. The
 * shared handler carries the delayed steps by message code, and isClosed stops the chain once the
 * user leaves through back or the toolbar.
 */
package com.ixvidex.security.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.event.ScanResultEvent;
import com.ixvidex.security.mgr.ScanManager;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import app.push.AlphaAnimatorFactory;
import app.push.AppUtils;
import app.push.AdManager;
import app.push.AppSettings;
import app.push.DensityUtil;
import de.greenrobot.event.EventBus;
import app.push.EventLogger;
import app.push.MemoryInfoUtil;
import app.push.PageTracker;
import app.push.ProcessKiller;
import app.push.StatsReporter;
import app.push.WhiteListManager;

import org.dragonboy.alog.ALog;

public class PhoneBoostActivity extends BaseScanActivity{
	private ImageView img_icon1;
	private ImageView img_icon2;
	private ImageView img_icon3;
	private ImageView img_icon4;
	private ImageView img_icon5;
	private ImageView img_icon6;
	private ImageView img_icon7;
	private RelativeLayout rl_scan;
	private RelativeLayout rl_memory_use;

	private RelativeLayout rl_main;
	private RelativeLayout rl_main_two;
	private View line;
	private TextView mTvDot;
	private View tv_analy;
	private ImageView img_scan;
	private TextView tv_memory_size;
	/**
	 * Filled on a background thread by getRunningAppMemory and read by size and index on the main
	 * thread to choose and show icons.
	 */
	private ArrayList<Drawable> mDrawableList = new ArrayList<Drawable>();
	/**
	 * Used-memory percentage measured before cleaning, e.g. 3 GB used of 4 GB gives 3*100/4 = 75.
	 */
	private int memoryUseProportion = 0;
	/**
	 * Percentage measured after cleaning; reduceMemoryTextViewAnimation forces it at least 3
	 * points below memoryUseProportion.
	 */
	private int lastMemoryUseProportion = 0;
	/**
	 * Length in milliseconds of the count-up timer, chosen by calcMemoryUseTime before
	 * addMemoryTextViewAnimation reads it.
	 */
	private int memoryUseTime = 0;
	private int mDrawableCount = 1;
	/**
	 * Makes each background colour change fire at most once per animation, even though the tick
	 * window spans several ticks.
	 */
	private boolean reduceChangeBg = false;
	private boolean addChangeBg = false;
	/**
	 * Set on back or toolbar navigation so the end of the scan sweep starts no cleaning or later
	 * steps.
	 */
	private boolean isClosed = false;
	/**
	 * Collects the values that goResultActivity reports as JSON.
	 */
	private BoostInfo info;

	private ObjectAnimator progress_animator;
	private ImageView roundIv1;
	private ImageView roundIv2;
	private ImageView roundIv3;
	/**
	 * Used memory before cleaning, computed as total minus available in MemoryInfoUtil's units;
	 * lastMemorysize is the same after cleaning.
	 */
	private long memorysize;
	private long lastMemorysize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_boost);
		initView();
		EventLogger.getInstance().logEvent("phonebooster_page_show ");
		scanAnimation();
	}

	public void scanAnimation() {
		ObjectAnimator animator_alpha = ObjectAnimator.ofFloat(img_scan, "alpha", 0, 1f);
		animator_alpha.setDuration(600);
		animator_alpha.setInterpolator(new AccelerateInterpolator());
		animator_alpha.start();
		// 扫描动画
		float dis = DensityUtil.getScreenHeight(this) * 0.7f;
		progress_animator = ObjectAnimator.ofFloat(img_scan, "translationY", 0, dis);
		progress_animator.setRepeatCount(4);
		progress_animator.setDuration(1200);
		progress_animator.setRepeatMode(ValueAnimator.REVERSE);
		progress_animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				img_scan.setVisibility(View.VISIBLE);
				// Starts the self-reposting dot cycle that shows scanning progress.
				handler.postDelayed(scanTextChange, 100);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Nothing is stopped once the user has left through back or the toolbar.
				if (isClosed) {
					return;
				}
				// The sweep is done, so the scanner is hidden before the clean phase begins.
				img_scan.clearAnimation();
				img_scan.setVisibility(View.INVISIBLE);
				cleanMemory(); // 清除内存
				lineAnimation();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		progress_animator.setInterpolator(new LinearInterpolator());
		progress_animator.start();
		// Runs alongside the sweep, so the percentage counts up while the scanner moves.
		startScanMemory();
	}

	/**
	 * 从底部添加已占用内存百分比
	 */
	public void addMemoryTextViewAnimation() {
		int time = 100;
		// Number of 100 ms ticks; for 2500 ms this gives 25, and needCalcNum spreads the
		// percentage evenly over them.
		int countDownInterval = memoryUseTime / time;
		int highUseLevel = 75;
		final double needCalcNum = (double) memoryUseProportion / countDownInterval;
		new CountDownTimer(memoryUseTime, 100) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Elapsed time is divided as a long into whole ticks and multiplied by the
				// per-tick step, e.g. 80% over 25 ticks steps 3.2, so 1000 ms elapsed shows 32.
				tv_memory_size.setText("" + (int) (((memoryUseTime - millisUntilFinished) / 100) * needCalcNum) * 100 / 100);
				// Switches from blue to yellow once the shown value reaches 73 to 76, and only
				// when the final value is at least 75.
				if (memoryUseProportion >= highUseLevel
						&& (int) (((memoryUseTime - millisUntilFinished) / 100) * needCalcNum) * 100 / 100 >= (highUseLevel - 2)
						&& (int) (((memoryUseTime - millisUntilFinished) / 100) * needCalcNum) * 100 / 100 < (highUseLevel + 2)) {
					if (memoryUseProportion >= highUseLevel && addChangeBg == false)
					{
						changeBgColor(getResources().getColor(R.color.blue_main),
								getResources().getColor(R.color.yellow_main));
					}
					addChangeBg = true;

				}
			}

			@Override
			public void onFinish() {
				// Snaps to the exact percentage, because tick truncation can leave the text short
				// of it.
				tv_memory_size.setText("" + memoryUseProportion);

				// Covers a count-up whose ticks skipped the 73 to 76 window, so high usage still
				// turns the background yellow.
				if (memoryUseProportion >= highUseLevel && addChangeBg == false) {
					changeBgColor(getResources().getColor(R.color.blue_main), getResources().getColor(R.color.yellow_main));
				}
			}
		}.start();

	}

	/**
	 * 减少内存占用
	 */
	public void reduceMemoryTextViewAnimation() {
		int highUseLevel = 75;
		try {
			// Measured after cleanMemory has started its thread, so the value reflects whatever
			// processes have stopped by then.
			long totalMemorySize = MemoryInfoUtil.getTotalMemory();
			lastMemorysize =
					totalMemorySize - MemoryInfoUtil.getAvailableMemory(this);
			lastMemoryUseProportion = (int) (lastMemorysize * 100 / totalMemorySize);
			ALog.d("nowValue", Log.VERBOSE, "" + lastMemoryUseProportion);
			// Records the measured value before the clamp below adjusts it.
			info.setLastMemoryUse(lastMemoryUseProportion + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Guarantees a visible drop of at least 3 points, e.g. 80 before and 79 after becomes 77.
		if (memoryUseProportion - lastMemoryUseProportion < 3) {
			lastMemoryUseProportion = memoryUseProportion - 3;
		}
		final double needCalcNum = (double) (memoryUseProportion - lastMemoryUseProportion);
		new CountDownTimer(1000, 100) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Linear count-down over 1000 ms, e.g. from 80 to 77 it shows 80 minus
				// elapsed*3/1000.
				int nowValue = memoryUseProportion - (int) ((1000 - millisUntilFinished) * needCalcNum / 1000.0);
				tv_memory_size.setText("" + nowValue);
				ALog.d("BaseActivity", Log.VERBOSE, "nowValue:" + nowValue);
				// Turns yellow back to blue as the value passes 74 to 78, only when usage moved
				// from at least 75 to below 75.
				if (lastMemoryUseProportion < highUseLevel && nowValue <= (highUseLevel + 3)
						&& nowValue > (highUseLevel - 2)) {
					if (memoryUseProportion >= highUseLevel && lastMemoryUseProportion < highUseLevel && reduceChangeBg == false) {
						System.out.println("lastMemoryUseProportion "
								+ lastMemoryUseProportion
								+ "  " + (memoryUseProportion
										- (int) (((1000 - millisUntilFinished) / 100) * needCalcNum) * 100 / 100));
						changeBgColor(getResources().getColor(R.color.yellow_main),
								getResources().getColor(R.color.blue_main));
					}
					reduceChangeBg = true;
				}

			}

			@Override
			public void onFinish() {
				tv_memory_size.setText("" + lastMemoryUseProportion);
				ALog.d("BaseActivity", Log.VERBOSE, "nowValue last:" + lastMemoryUseProportion);
				// Ends the line's fill-after rotation and removes the line before the text slides
				// up.
				line.clearAnimation();
				line.setVisibility(View.GONE);
				slideUpText();

			}
		}.start();
	}

	private void calcMemoryUseTime() {
		// When called from startScanMemory on creation the icon thread has only just started, so
		// the list is empty and the last branch applies: 2500 ms.
		if (mDrawableList.size() >= 7) {
			memoryUseTime = 4000;
			mDrawableCount = 7;
		} else if (mDrawableList.size() >= 6) {
			memoryUseTime = 3500;
			mDrawableCount = 6;
		} else if (mDrawableList.size() == 5) {
			memoryUseTime = 3200;
			mDrawableCount = 5;
		} else if (mDrawableList.size() == 4) {
			memoryUseTime = 2500;
			mDrawableCount = 4;
		} else if (mDrawableList.size() == 3) {
			memoryUseTime = 2500;
			mDrawableCount = 3;
		} else {
			memoryUseTime = 2500;
			mDrawableCount = -1;
		}
	}

	/**
	 * 图标动画
	 */
	public void appDrawableAnimation() {
		if (mDrawableList.size() >= 7) {
			memoryUseTime = 3800;
			showAppIcons(7);
		} else if (mDrawableList.size() >= 6) {
			memoryUseTime = 3400;
			showAppIcons(6);
		} else if (mDrawableList.size() == 5) {
			memoryUseTime = 3000;
			showAppIcons(5);
		} else if (mDrawableList.size() == 4) {
			memoryUseTime = 2600;
			showAppIcons(4);
		} else if (mDrawableList.size() == 3) {
			memoryUseTime = 2200;
			showAppIcons(3);
		} else {
			// With fewer than 3 icons none are shown at all.
			memoryUseTime = 1000;
		}
	}

	public void postIconAnimation(final int i) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Maps list positions to scattered views (0 to img_icon2, 5 to img_icon1 and so
				// on); each icon starts 50 ms after the previous one, so 7 icons span 300 ms.
				switch (i) {
				case 0:
					drawableScaleAnimation(img_icon2, mDrawableList.get(i));
					break;
				case 1:
					drawableScaleAnimation(img_icon3, mDrawableList.get(i));
					break;
				case 2:
					drawableScaleAnimation(img_icon6, mDrawableList.get(i));
					break;
				case 3:
					drawableScaleAnimation(img_icon4, mDrawableList.get(i));
					break;
				case 4:
					drawableScaleAnimation(img_icon5, mDrawableList.get(i));
					break;
				case 5:
					drawableScaleAnimation(img_icon1, mDrawableList.get(i));
					break;
				case 6:
					drawableScaleAnimation(img_icon7, mDrawableList.get(i));
					break;
				default:
					break;
				}
			}
		}, i * 50);
	}

	/**
	 * Cycles the dots through one, two and three every 300 ms; it keeps reposting until onDestroy
	 * clears the handler.
	 */
	Runnable scanTextChange = new Runnable() {
		@Override
		public void run() {

			if (currIndex == 1) {
				mTvDot.setText(".");
				currIndex = 2;
			} else if (currIndex == 2) {
				mTvDot.setText("..");
				currIndex = 3;
			} else if (currIndex == 3) {
				mTvDot.setText("...");
				currIndex = 1;
			}
			handler.postDelayed(scanTextChange, 300);
		}
	};

	private int currIndex = 1;

	public void showAppIcons(int count) {
		for (int i = 0; i < count; i++) {
			postIconAnimation(i);
		}
	}

	/**
	 * Message codes: 0 shows app icons, 3 pulses the first ring without leaving, and 4 and 5 pulse
	 * a ring and then open the result page.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				appDrawableAnimation();
				break;

			case 3:
				scaleRound(roundIv1, false);
				break;
			case 4:
				scaleRound(roundIv2, true);
				break;
			case 5:
				scaleRound(roundIv3, true);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 更改背景颜色
	 */
	public void changeBgColor(Integer startColor, Integer endColor) {
		// ArgbEvaluator interpolates each colour channel, so the background fades smoothly over
		// 600 ms.
		final ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
		colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rl_main.setBackgroundColor((Integer) animation.getAnimatedValue());
			}
		});
		colorAnim.setDuration(600);
		colorAnim.start();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		rl_scan = findViewById(R.id.rl_scan);
		rl_memory_use = findViewById(R.id.rl_memory_use);
		line = findViewById(R.id.line1);
		line.setVisibility(View.INVISIBLE);
		mTvDot = findViewById(R.id.battery_dot);
		tv_analy = findViewById(R.id.tv_analy);
		roundIv1 = findViewById(R.id.iv_round);
		roundIv2 = findViewById(R.id.iv_round_2);
		roundIv3 = findViewById(R.id.iv_round_3);
		roundIv1.setVisibility(View.INVISIBLE);
		roundIv2.setVisibility(View.INVISIBLE);
		roundIv3.setVisibility(View.INVISIBLE);
		rl_main = findViewById(R.id.rl_main);
		rl_main_two = findViewById(R.id.rl_main_two);
		img_scan = findViewById(R.id.img_scan);
		img_icon1 = findViewById(R.id.img_icon1);
		img_icon2 = findViewById(R.id.img_icon2);
		img_icon3 = findViewById(R.id.img_icon3);
		img_icon4 = findViewById(R.id.img_icon4);
		img_icon5 = findViewById(R.id.img_icon5);
		img_icon6 = findViewById(R.id.img_icon6);
		img_icon7 = findViewById(R.id.img_icon7);
		tv_memory_size = findViewById(R.id.tv_memory_size);
		info = new BoostInfo();
		// Defaults to true, so the very first boost is reported as "1" and every later one as "0"
		// once the flag is stored as false.
		boolean isFirstBoost = AppSettings.getInstance().getBoolean("IS_FIRST_BOOST", true);
		if (isFirstBoost) {
			info.setFirstBoost("1");
		} else {
			info.setFirstBoost("0");
		}
		AppSettings.getInstance().setBoolean("IS_FIRST_BOOST", false);

		 Toolbar mToolbar = findViewById(R.id.toolbar); mToolbar.setNavigationOnClickListener(new
								  View.OnClickListener() {
		 
							 @Override
							  public void onClick(View v) { StatsReporter.reportClose(); isClosed = true;
							  finishGoback(); } });
	}

	@Override
	protected void handleOwnIntent(Intent intent) {
		super.handleOwnIntent(intent);
		PageTracker.getInstance().recordPage("result_page");
		AdManager.getInstance().loadInterstitial("result_int", R.layout.dialog_result_ad_layout, null);
	}

	/**
	 * 显示内存占用动画
	 */
	public void startScanMemory() {
		ScanManager.getInstance().setProcessType(AppEntity.ProcessType.PHONE_BOOST);
		long totalMemorySize = MemoryInfoUtil.getTotalMemory();
		memorysize = totalMemorySize - MemoryInfoUtil.getAvailableMemory(this);
		memoryUseProportion = (int) (memorysize * 100 / totalMemorySize);
		calcMemoryUseTime();
		info.setMemoryUse(memoryUseProportion + "");
		addMemoryTextViewAnimation();
		getRunningAppMemory();
	}

	/**
	 * 滑动底部文字到中部
	 */
	void slideUpText() {
		// Offset that moves the block's vertical centre to half the screen height; setFillAfter
		// keeps it there after the animation.
		final float dis = DensityUtil.getScreenHeight(this) / 2 - rl_memory_use.getTop() - rl_memory_use.getHeight() / 2;
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, dis);
		if (Build.VERSION.SDK_INT >= 3) {
			mHiddenAction.setFillEnabled(true);
		}
		mHiddenAction.setDuration(600);
		mHiddenAction.setFillAfter(true);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tv_analy.setVisibility(View.INVISIBLE);
				// Pulses the first ring at once and the second 150 ms later; the second ring's end
				// opens the result page.
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessageDelayed(4, 150);
			}
		});
		rl_memory_use.startAnimation(mHiddenAction);
	}

	public void lineAnimation() {
		// Cancels the sweep in case it is still running when this is called.
		progress_animator.cancel();
		// Falls back to the measured width when the view has not been laid out yet.
		int currWidth = line.getWidth() == 0 ? line.getMeasuredWidth() : line.getWidth();

		ViewGroup.MarginLayoutParams linelayoutParams = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
		// The left margin puts the line's right edge at the horizontal centre, and the pivot at
		// (1,1) is that bottom-right corner, so the line turns around the centre.
		linelayoutParams.setMargins(DensityUtil.getScreenWidth(this) / 2 - currWidth, linelayoutParams.topMargin,
				linelayoutParams.rightMargin, linelayoutParams.bottomMargin);
		line.setLayoutParams(linelayoutParams);
		line.setVisibility(View.VISIBLE);
		AlphaAnimatorFactory.createAlphaAnimator(400, 0, tv_analy).start();
		final RotateAnimation anim = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);

		anim.setFillAfter(true);
		anim.setDuration(800);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The count-down runs alongside the 800 ms rotation rather than after it.
				reduceMemoryTextViewAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		line.startAnimation(anim);
		handler.sendEmptyMessageDelayed(0, 300);

	}

	/**
	 * Grows the view from 0 to 1.5 times its size over 600 ms, hides it, and opens the result page
	 * only when goResult is true.
	 */
	void scaleRound(final View view, final boolean goResult) {
		view.setVisibility(View.VISIBLE);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.5f, 0, 1.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(600);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				view.setVisibility(View.INVISIBLE);
				if (goResult) {
					goResultActivity();
				}
			}
		});
		view.startAnimation(scaleAnimation);
	}

	/***
	 * 图标放大的动画效果
	 */
	public void drawableScaleAnimation(ImageView v, Drawable icon) {
		v.setVisibility(View.VISIBLE);
		v.setImageDrawable(icon);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(300);
		v.startAnimation(scaleAnimation);
	}

	/**
	 * 跳转到结果页面
	 */
	public void goResultActivity() {
		ScanResultEvent.HideSafeResultActivity event = new ScanResultEvent.HideSafeResultActivity();
		EventBus.getDefault().post(event);

		PageTracker.getInstance().recordUseProportion(lastMemoryUseProportion);
		AppSettings.getInstance().setLong("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());
		AppUtils.preload(MyApp.getContext(), AppUtils.getAppList());

		// BoostInfo serialises with the short keys a, b and c.
		StatsReporter.reportBoostInfo(new Gson().toJson(info));
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rl_main_two, "alpha", 1f, 0);
		fadeOut.setDuration(200);
		fadeOut.start();
		Intent intent = new Intent(this, ResultSafetyActivity.class);
		intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
		intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
		// Freed amount plus a random 200 to 299 MiB; the largest addition, 299*1024*1024, still
		// fits in an int before it is added to the long.
		intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace,
				memorysize - lastMemorysize
				+ (generateRandomInt(100) + 200) * 1024 * 1024);
		intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, lastMemoryUseProportion);
		startActivity(intent);
		// A zero transition makes the result page replace this one without animation.
		overridePendingTransition(0, 0);
		finish();
	}

	public void getRunningAppMemory() {
		final PackageManager pm = getPackageManager();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> processes = ProcessKiller.getRunningProcesses(PhoneBoostActivity.this);
				Set<String> whiteList = WhiteListManager.getWhiteList();
				for (String proc : processes) {
					if (!whiteList.contains(proc)) {
						ApplicationInfo appInfo;
						try {
							// Process names that are not installed package names make
							// getApplicationInfo throw; the catch skips that entry.
							appInfo = pm.getApplicationInfo(proc, 0);
							mDrawableList.add(appInfo.loadIcon(pm));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	public void cleanMemory() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> processes = ProcessKiller.getRunningProcesses(PhoneBoostActivity.this.getApplicationContext());
				Set<String> whiteList = WhiteListManager.getWhiteList();
				for (String proc : processes) {
					if (!whiteList.contains(proc)) {
						// Each running process outside the whitelist is passed to ProcessKiller in
						// turn.
						ProcessKiller.killProcess(PhoneBoostActivity.this, proc);
					}
				}
			}
		}).start();

	}

	private int generateRandomInt(int maxRawRandomValue) {
		// Guards Random.nextInt, which rejects a bound of zero or less; otherwise the result runs
		// from 0 to the bound minus 1.
		if (maxRawRandomValue <= 0) {
			return 0;
		} else {
			return random.nextInt(maxRawRandomValue);
		}
	}

	// Serialized names keep the JSON keys that are reported
	class BoostInfo {
		/**
		 * "1" on the first boost, otherwise "0".
		 */
		@SerializedName("b")
		public String firstBoost;
		/**
		 * Percentage before cleaning, as text.
		 */
		@SerializedName("a")
		public String memoryUse;
		/**
		 * Percentage measured after cleaning, before the 3-point clamp.
		 */
		@SerializedName("c")
		public String lastMemoryUse;

		public void setMemoryUse(String memoryUse) {
			this.memoryUse = memoryUse;
		}

		public void setFirstBoost(String firstBoost) {
			this.firstBoost = firstBoost;
		}

		public void setLastMemoryUse(String lastMemoryUse) {
			this.lastMemoryUse = lastMemoryUse;
		}

	}

	@Override
	protected boolean isHaveToolbar() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed here and follows the same close path as the toolbar; other keys keep
		// their default handling.
		case KeyEvent.KEYCODE_BACK:
			StatsReporter.reportClose();
			isClosed = true;
			finishGoback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops the dot runnable and any delayed messages so none of them run after the
			// activity is gone.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Source for the random addition to the reported cleaned space.
	 */
	Random random = new Random();

}
