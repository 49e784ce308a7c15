/*
 * Lets the user create or change the unlock password as either a pattern or a PIN, shown as two
 * fragments in a pager. The fragments report back through IOnPassWordCallBack. onEnterConfirmState
 * swaps the mode toggle for a reset button. onPwdCorrect records the result, then either shows a
 * success panel or restarts the main screen, depending on the TYPE_FROM extra read in initData.
 * mMode is the shared page index, set by the toggle, the lock-type dialog and the stored lock
 * mode.
 */
package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevik.applock.Iterface.IOnPassWordCallBack;
import com.lorbevik.applock.Iterface.IPop;
import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.fragment.SetPatternFragment;
import com.lorbevik.applock.fragment.SetPinFragment;
import com.lorbevik.applock.mgr.PreferenceManager;
import com.lorbevik.applock.view.MyViewPager;

import java.util.ArrayList;

import app.push.ActivityStack;
import app.push.LockTypeDialog;
import app.push.LockerEnvironment;
import com.ixvidex.security.R;
import app.push.StatisticsReporter;

public class SetPwdActivity extends LockBaseActivity implements View.OnClickListener, IOnPassWordCallBack {

    private View mChangeModeView, mResetPwdView;
    private MyViewPager mLockView = null;
    private TextView mChangeTxt = null;
    private SetPinFragment mPinFragment = null;
    private SetPatternFragment mPatternFragment = null;
    /**
     * Page order is fixed, pattern at index 0 and PIN at index 1, so mMode doubles as the pager
     * position.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private int mMode = Constant.LOCK_TYPE.PATTERN.ordinal();
    private PwdFragmentPagerAdapter myAdapter = null;
    private Handler mHandler = null;
    private RelativeLayout mChangePasswordSuccess;
    private Toolbar toolbar;
    private int FROM_SETTING = 0x100;
    /**
     * Caller code from the TYPE_FROM extra, compared with SET_PWD_FROM ordinals; 0 when the extra
     * is absent.
     */
    private int from = 0;
    private RelativeLayout mDone = null;
    /**
     * Set by onPwdCorrect and reported on destroy as "0" for success or "1" otherwise.
     */
    private boolean mIsCorrectPwd = false;
    /**
     * True when no password was stored at startup; decides whether success counts as a first
     * creation or a reset.
     */
    private boolean mIsFirstTime = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locker_activity_set_locker);
        initView();
        initData();
        // The selector is offered both here and from onNewIntent, so a new intent can reopen it.
        popSelector(getIntent());
    }

    /**
     * 弹出密码模式选择器
     */
    void popSelector(Intent intent){
        // The default of -1 means an intent without EXTRA_POP_TYPE never opens the dialog.
        if(intent != null && intent.getIntExtra(Constant.EXTRA_POP_TYPE,-1) == Constant.POP_LOCK_TYPE){
            new LockTypeDialog(this, new IPop() {
                @Override
                public void onSelect(int position) {
                    // The chosen position is used directly as mode and page index. The text names
                    // the other mode: page 0 (pattern) offers a switch to PIN.
                    mMode = position;
                    mLockView.setCurrentItem(mMode);
                    mChangeTxt.setText(mMode == 0 ?getString(R.string.set_lock_change_pin) :  getString(R.string.set_lock_change_pattern));
                }
            },mMode).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        popSelector(intent);
    }


    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        mChangeModeView = findViewById(R.id.set_lock_change);
        mResetPwdView = findViewById(R.id.reset_lock_pwd);
        mLockView = findViewById(R.id.set_lock_view);
        mChangeTxt = findViewById(R.id.set_lock_change_txt);
        mChangePasswordSuccess = findViewById(R.id.rl_change_password_success);
        mDone = findViewById(R.id.bt_button);


        // In the guide flow a step indicator is shown instead of setting the toolbar title.
        if (getIntent().getBooleanExtra("isFromGuide", false)) {
            findViewById(R.id.step_vp).setVisibility(View.VISIBLE);
        } else {
            toolbar.setTitle(getString(R.string.app_name));
        }
        mChangeModeView.setOnClickListener(this);
        mResetPwdView.setOnClickListener(this);
        mDone.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHandler = new Handler();

        initLockView();
    }

    private void initLockView() {

        // Captured once when the screen is built, so saves made later in this session do not
        // change it.
        mIsFirstTime = !PreferenceManager.getInstance().isPasswordSet();

        mPinFragment = new SetPinFragment();

        mPatternFragment = new SetPatternFragment();

        // The stored mode picks the starting page, so its values must follow the list order: 0 for
        // pattern, 1 for PIN.
        mMode = PreferenceManager.getInstance().getLockMode();

        mFragmentList.add(mPatternFragment);
        mFragmentList.add(mPinFragment);

        myAdapter = new PwdFragmentPagerAdapter(getSupportFragmentManager());

        mLockView.setAdapter(myAdapter);

        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page.
        myAdapter.notifyDataSetChanged();

        mLockView.setCurrentItem(mMode);
        mChangeTxt.setText(mMode == 0 ? getString(R.string.set_lock_change_pin) : getString(R.string.set_lock_change_pattern));

        mLockView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page clears any half-entered pattern or PIN on it, so switching
                // never carries old input over.
                switch (position) {
                    case 0:
                        if (mPatternFragment != null)
                            mPatternFragment.resetPattern();
                        break;
                    case 1:
                        if (mPinFragment != null)
                            mPinFragment.resetPin();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {
        from = getIntent().getIntExtra("TYPE_FROM", 0);
        // Reports "0" when isFromOutLocker is set, otherwise "1".
        StatisticsReporter.reportSetPwdShow(isFromOutLocker ? "0" : "1");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.set_lock_change) {
            // Flips to the other page and sets the text to the mode that can be reached next.
            // mMode is updated last, so the test reads the old mode.
            if (mMode == Constant.LOCK_TYPE.PATTERN.ordinal()) {
                mLockView.setCurrentItem(Constant.LOCK_TYPE.PIN.ordinal());
                mChangeTxt.setText(getString(R.string.set_lock_change_pattern));
                mMode = Constant.LOCK_TYPE.PIN.ordinal();
            } else {
                mLockView.setCurrentItem(Constant.LOCK_TYPE.PATTERN.ordinal());
                mChangeTxt.setText(getString(R.string.set_lock_change_pin));
                mMode = Constant.LOCK_TYPE.PATTERN.ordinal();
            }

        } else if (id == R.id.reset_lock_pwd) {
            reset();
        } else if (id == R.id.bt_button) {
            // Both branches mark the password done and close; only the result code differs, 9000
            // for an outside reset and 1000 otherwise.
            if (from == Constant.SET_PWD_FROM.FROM_OUT_RESET.ordinal()) {
                PreferenceManager.getInstance().setPasswordDone(true);
                setResult(9000);
                finish();
            } else {
                PreferenceManager.getInstance().setPasswordDone(true);
                setResult(1000);
                finish();
            }
        }
    }

    /**
     * Restores the controls shown before confirmation: toggle visible, reset hidden, and the
     * current fragment's input cleared so entry starts over.
     */
    private void reset() {
        if (mMode == Constant.LOCK_TYPE.PATTERN.ordinal()) {
            mChangeTxt.setText(getString(R.string.set_lock_change_pin));
            mChangeModeView.setVisibility(View.VISIBLE);
            mResetPwdView.setVisibility(View.GONE);
            if (mPatternFragment != null)
                mPatternFragment.resetPattern();
        } else {
            mChangeTxt.setText(getString(R.string.set_lock_change_pattern));
            mChangeModeView.setVisibility(View.VISIBLE);
            mResetPwdView.setVisibility(View.GONE);
            if (mPinFragment != null)
                mPinFragment.resetPin();
        }
    }

    @Override
    protected void onDestroy() {
        // 重置
        reset();
        super.onDestroy();
        // The exit report sends "0" if a correct password was entered during this visit and "1"
        // otherwise, together with the final mode.
        StatisticsReporter.reportSetPwdExit(mIsCorrectPwd ? "0" : "1",mMode);
    }

    @Override
    public void onPwdCorrect() {

        mIsCorrectPwd = true;

        // Existing users get a reset report with the stored lock mode; a first creation instead
        // marks the password as created in LockerEnvironment.
        if (!mIsFirstTime){
            StatisticsReporter.reportPwdReset(PreferenceManager.getInstance().getLockMode() + "");
        } else {
            LockerEnvironment.getInstance().setPasswordCreated( true);
        }

        // Settings and inner-reset flows stay on this screen and show the success panel with the
        // Done button, whose click finishes with a result code.
        if (from == Constant.SET_PWD_FROM.FROM_SETTING.ordinal() || from == Constant.SET_PWD_FROM.FROM_INNER_RESET.ordinal()) {
            mChangeModeView.setVisibility(View.GONE);
            mLockView.setVisibility(View.GONE);
            mChangePasswordSuccess.setVisibility(View.VISIBLE);
            mDone.setVisibility(View.VISIBLE);
            mResetPwdView.setVisibility(View.GONE);
        } else if (from == Constant.SET_PWD_FROM.FROME_NORAML.ordinal()) {
            // The normal flow closes the listed screens through ActivityStack, marks the password
            // done, starts a new AppLockerActivity with the success action and from-code, then
            // finishes.
            ActivityStack.getInstance().finishActivity(AppLockerActivity.class);
            ActivityStack.getInstance().finishActivity(SettingActivity.class);
            ActivityStack.getInstance().finishActivity(SetSecurityQuestionActivity.class);
            ActivityStack.getInstance().finishActivity(LockActivity.class);
            PreferenceManager.getInstance().setPasswordDone(true);
            Intent intent = new Intent(SetPwdActivity.this, AppLockerActivity.class);
            intent.putExtra(Constant.EXTRA_FROM_CODE, 0b1101111);
            intent.setAction("com.lorbevik.applock.ACTION_PWD_SET_SUCCESS");
            startActivity(intent);
            finish();
        } else if (from == Constant.SET_PWD_FROM.FROM_OUT_RESET.ordinal()) {
            mChangeModeView.setVisibility(View.GONE);
            mLockView.setVisibility(View.GONE);
            mChangePasswordSuccess.setVisibility(View.VISIBLE);
            mDone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPwdError() {
    }


    @Override
    public void onErrorToMore() {
    }


    @Override
    public void onEnterConfirmState() {
        // Hides the mode toggle and shows reset; reset() reverses both.
        mChangeModeView.setVisibility(View.GONE);
        mResetPwdView.setVisibility(View.VISIBLE);
    }


    /**
     * Serves the fixed fragment list to the pager.
     */
    class PwdFragmentPagerAdapter extends FragmentPagerAdapter {
        public PwdFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragmentList != null ? mFragmentList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on each
            // notifyDataSetChanged and fetch it again.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions past the end of the list wrap by modulo: with two fragments, position 3
            // maps to 3 % 2 = 1, the PIN fragment. Positions below the size pass through
            // unchanged.
            return super.instantiateItem(
                    container,
                    mFragmentList.size() <= position ? position
                            % mFragmentList.size() : position
            );
        }
    }

}
