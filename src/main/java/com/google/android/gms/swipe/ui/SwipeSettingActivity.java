/*
 * Runs the main swipe settings screen: an on/off switch bound to SmartSwipeSetting, a setup row, a
 * link to the advanced screen and a usage access request. Turning the switch off in corner or
 * floating mode may first show a tip dialog, and the button pressed there decides what is saved.
 * After the user is sent to the system usage access settings, a UsageStatsChecker on the main
 * thread checks for the grant and calls onUsageStatsGranted once it sees it. updateStatus keeps
 * the switch in step with the stored enabled flag on create and on resume.
 */
package com.google.android.gms.swipe.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solid.common.Common;

import com.ixvidex.security.R;
import app.push.SmartSwipeSetting;
import app.push.SwipeEventLogger;
import app.push.SwipeTipHelper;
import app.push.UsageAccessUtil;
import app.push.UsageStatsChecker;
import app.push.UsageStatsUtil;

public class SwipeSettingActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so the checker's posted work runs on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The callback reports whether usage access is held, and calls onUsageStatsGranted before
     * returning true when it is. The checker is started only from the usage access dialog and
     * stopped in onDestroy.
     */
    final UsageStatsChecker mUsageStatsChecker = new UsageStatsChecker(mHandler, new UsageStatsChecker.UsageStatsCallback() {
        @Override
        public boolean check() {
            boolean granted = UsageAccessUtil.hasUsageAccess(SwipeSettingActivity.this);
            if (granted) {
                onUsageStatsGranted();
            }
            return granted;
        }
    }, 400L);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SwipeEventLogger.logSettingShown();

        setContentView(R.layout.swipe_activity_setting);

        // 添加图标
        ((ImageView)findViewById(R.id.swipe_icon)).setImageDrawable(UsageStatsUtil.getAppIcon(this, getPackageName()));

        // 启用开关
        final CompoundButton switchView = findViewById(R.id.swipe_setting_enable_switch);
        // The checked state is set before the listener is attached, so loading it does not trigger
        // the listener.
        switchView.setChecked(SmartSwipeSetting.isEnabled());
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                SwipeEventLogger.logEnableSwitchChanged(isChecked);
                final Context context = getApplicationContext();
                // Switching off in corner mode with its tip pending shows the corner tip.
                // Otherwise, switching off in floating mode with its tip pending shows the
                // floating tip. Every other case, including every switch on, saves the flag at
                // once. Each tip flag is cleared before its dialog is shown, so that tip is not
                // offered on the next switch off.
                if (!isChecked && SmartSwipeSetting.isCornerEnabled() && SwipeTipHelper.shouldShowCornerDisableTip(context)) {
                    // 在角落方案需要提供提示对话框
                    SwipeTipHelper.setShowCornerDisableTip(context, false);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(SwipeSettingActivity.this);
                    builder.setView(R.layout.swipe_dialog_common);
                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    // In the corner tip, cancelling (the negative button or back) is what saves
                    // swipe as off; the switch already shows off.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // 更新开启
                            SmartSwipeSetting.setEnabled(isChecked);
                            updateStatus();
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // 设置内容
                            TextView title = dialog.findViewById(R.id.swipe_title);
                            TextView content = dialog.findViewById(R.id.swipe_content);
                            TextView cancel = dialog.findViewById(R.id.swipe_btn_negative);
                            TextView ok = dialog.findViewById(R.id.swipe_btn_positive);

                            title.setText(R.string.swipe_setting_disable_on_corner_title);
                            content.setText(R.string.swipe_setting_disable_on_corner_hint);

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    SwipeEventLogger.logCornerTipCancelled();
                                }
                            });

                            // The positive button keeps swipe on but moves it to floating mode.
                            // setChecked(true) re-enters this listener with isChecked true, which
                            // takes the last branch and saves enabled true.
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switchView.setChecked(true);
                                    SmartSwipeSetting.setCornerEnabled(false);
                                    SmartSwipeSetting.setFloatingEnabled(true);
                                    dialog.dismiss();
                                    SwipeEventLogger.logCornerTipSwitchedToFloating();
                                }
                            });
                        }
                    });
                    dialog.show();
                } else if (!isChecked && SmartSwipeSetting.isFloatingEnabled() && SwipeTipHelper.shouldShowFloatingDisableTip(context)) {
                    // 提供悬浮窗口提示信息
                    SwipeTipHelper.setShowFloatingDisableTip(context, false);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(SwipeSettingActivity.this);
                    builder.setView(R.layout.swipe_dialog_common);
                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    // The floating tip reverses the roles. Cancelling turns the switch back on,
                    // which saves enabled true through this listener, while the positive button
                    // saves it off.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            switchView.setChecked(true);
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // 设置内容
                            TextView title = dialog.findViewById(R.id.swipe_title);
                            TextView content = dialog.findViewById(R.id.swipe_content);
                            TextView cancel = dialog.findViewById(R.id.swipe_btn_negative);
                            TextView ok = dialog.findViewById(R.id.swipe_btn_positive);

                            title.setText(R.string.swipe_tip_title);
                            content.setText(R.string.swipe_setting_disable_on_floating_hint);
                            // This tip sets its own button labels, while the corner tip keeps the
                            // layout's defaults.
                            cancel.setText(R.string.swipe_cancel);
                            ok.setText(R.string.swipe_yes);

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    SwipeEventLogger.logFloatingTipCancelled();
                                }
                            });

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 关闭
                                    SmartSwipeSetting.setEnabled(isChecked);
                                    updateStatus();
                                    dialog.dismiss();
                                    SwipeEventLogger.logFloatingTipConfirmed();
                                }
                            });
                        }
                    });
                    dialog.show();
                } else {
                    // 更新开启
                    SmartSwipeSetting.setEnabled(isChecked);
                    updateStatus();
                }
            }
        });

        // 手动安装
        findViewById(R.id.swipe_setting_setup).setVisibility(SwipeSetupActivity.needSetup() ? View.VISIBLE : View.GONE);

        findViewById(R.id.swipe_setting_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SwipeSettingActivity.this, SwipeSetupActivity.class));
                SwipeEventLogger.logSetupClicked();
            }
        });

        // 高级设置
        findViewById(R.id.swipe_setting_advanced_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SwipeSettingActivity.this, SwipeAdvancedSettingActivity.class));
                SwipeEventLogger.logAdvancedSettingClicked();
            }
        });

        // 使用权限请求
        if (Common.needsUsageStatsPermission(this) && !UsageAccessUtil.hasUsageAccess(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SwipeDialog);
            builder.setView(R.layout.swipe_dialog_usage_stats);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface di) {
                    dialog.findViewById(R.id.swipe_usage_stats_btn_enable).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses the dialog, opens the system settings and starts the
                            // checker with 0, so the grant can be picked up while the user is in
                            // settings.
                            di.dismiss();
                            UsageStatsUtil.openUsageStatsSettings(SwipeSettingActivity.this);
                            mUsageStatsChecker.start(0);
                            SwipeEventLogger.logUsageStatsEnableClicked();
                        }
                    });
                }
            });
            dialog.show();
        }

        updateStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the checker, which the enable button may have started.
        mUsageStatsChecker.stop();
    }

    /**
     * Called from the checker callback each time check finds access granted.
     */
    void onUsageStatsGranted() {
        UsageStatsUtil.handleUsageStatsGranted(this);
        SwipeEventLogger.logUsageStatsGranted();
    }

    /**
     * Calls setChecked only when the switch differs from the stored flag. That call still fires
     * the change listener, so a flag found off here runs the switch off path, including any
     * pending tip.
     */
    private void updateStatus() {
        CompoundButton switchView = findViewById(R.id.swipe_setting_enable_switch);
        if (switchView != null && switchView.isChecked() != SmartSwipeSetting.isEnabled()) {
            switchView.setChecked(SmartSwipeSetting.isEnabled());
        }
    }
}
