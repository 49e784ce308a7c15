/*
 * Runs the advanced swipe options screen, where three rows each open a dialog that reads and
 * writes SmartSwipeSetting: the trigger method (corner or floating), the active corner positions
 * with their size, and the scope in which swipe is enabled. Each dialog saves its choice to
 * SmartSwipeSetting straight away. Its click or dismiss path then calls updateStatus, which
 * redraws the three hint texts from those settings, so the settings are the only state the dialogs
 * and the screen share. The two corner previews are built the first time the position dialog opens
 * and are then kept, which is why the lifecycle callbacks check them for null.
 */
package com.google.android.gms.swipe.ui;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.swipe.view.SwipeCornerView;
import com.google.android.gms.swipe.view.SwipePageItemSelector;

import com.ixvidex.security.R;
import app.push.SmartSwipeSetting;
import app.push.SwipeCornerPosition;
import app.push.SwipeEnableScope;
import app.push.Logger;
import app.push.LoggerFactory;
import app.push.SwipeEventLogger;

/**
 * The advanced setting activity for swipe configuration.
 */
public class SwipeAdvancedSettingActivity extends AppCompatActivity {
    private static final Logger log = LoggerFactory.getLogger(SwipeAdvancedSettingActivity.class.getSimpleName());

    /**
     * Hint text views are found at the end of onCreate and rewritten by updateStatus, so they are
     * null before that point.
     */
    TextView mMethodName;
    TextView mActiveAreaPosition;
    TextView mEnableSwipeFor;
    /**
     * Preview overlays of the two bottom corners. They stay null until the position dialog first
     * opens, and are then reused by every later opening and by the pause, resume and destroy
     * callbacks.
     */
    SwipeCornerView mLeftCorner;
    SwipeCornerView mRightCorner;

    /**
     * Wires the three option rows to their dialogs. The hint views are looked up last and filled
     * by a first updateStatus call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载视图
        setContentView(R.layout.swipe_activity_advanced_setting);

        // 点击标题栏返回
        findViewById(R.id.swipe_title_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final LayoutInflater layoutInflater = getLayoutInflater();

        // 方案对话框
        final String[] triggerMethodNames = new String[] {
                getString(R.string.swipe_advanced_setting_trigger_method_corner),
                getString(R.string.swipe_advanced_setting_trigger_method_floating)
        };

        // The trigger dialog is rebuilt on every click, so it always reflects the settings at that
        // moment.
        findViewById(R.id.swipe_advanced_setting_trigger_method).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeEventLogger.logTriggerMethodClicked();

                // Index 0 stands for corner and 1 for floating. Any state with corner off maps to
                // 1, so floating shows as chosen even when floating is off as well.
                int selectedItem = SmartSwipeSetting.isCornerEnabled() ? 0 : 1;

                AlertDialog.Builder builder = new AlertDialog.Builder(SwipeAdvancedSettingActivity.this, R.style.SwipeChooseDialog);
                builder.setCustomTitle(layoutInflater.inflate(R.layout.swipe_dialog_title_trigger_method, null));
                // The adapter inflates a fresh row on each call and ignores convertView. It marks
                // the icon selected only on the row equal to selectedItem, which is read once when
                // the dialog is built.
                builder.setSingleChoiceItems(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return triggerMethodNames.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return triggerMethodNames[position];
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = layoutInflater.inflate(R.layout.swipe_dialog_item_trigger_method, parent, false);
                        ImageView selected = view.findViewById(R.id.swipe_trigger_method_icon);
                        selected.setSelected(position == selectedItem);
                        TextView text = view.findViewById(R.id.swipe_trigger_method_text);
                        text.setText(triggerMethodNames[position]);
                        return view;
                    }
                }, selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Choosing either method also turns swipe on. The two flags are set as
                        // opposites, so exactly one is on: for example, which 1 gives corner false
                        // and floating true.
                        SmartSwipeSetting.setEnabled(true);
                        SmartSwipeSetting.setCornerEnabled(which == 0);
                        SmartSwipeSetting.setFloatingEnabled(which == 1);

                        updateStatus();

                        // The logged label uses the same index mapping as the flags above.
                        SwipeEventLogger.logTriggerMethodSelected(which == 0 ? "corner" : "floating");
                    }
                });
                builder.create().show();
            }
        });

        // Position
        findViewById(R.id.swipe_advanced_setting_active_area_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeEventLogger.logActiveAreaPositionClicked();

                AlertDialog.Builder builder = new AlertDialog.Builder(SwipeAdvancedSettingActivity.this, R.style.SwipeDialog);
                builder.setView(R.layout.swipe_dialog_active_area_position);

                final AlertDialog dialog = builder.create();

                Resources resources = getResources();
                // The previews are built with the application context rather than the activity:
                // true for the left corner and false for the right. Both get the same colour and
                // setAutoMinimize(false).
                if (mLeftCorner == null) {
                    mLeftCorner = new SwipeCornerView(getApplicationContext(), true);
                    mLeftCorner.setBackgroundColor(resources.getColor(R.color.swipe_corner_show_color));
                    mLeftCorner.setAutoMinimize(false);
                }
                if (mRightCorner == null) {
                    mRightCorner = new SwipeCornerView(getApplicationContext(), false);
                    mRightCorner.setBackgroundColor(resources.getColor(R.color.swipe_corner_show_color));
                    mRightCorner.setAutoMinimize(false);
                }

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    // Shows or hides one preview to match the selected state of its toggle.
                    void setCornerShown(SwipeCornerView cornerView, boolean show) {
                        if (show) {
                            cornerView.show();
                        } else {
                            cornerView.hide();
                        }
                    }
                    // All lookups and listeners for the dialog's views are set here, after the
                    // dialog is shown and its layout is in place.
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // 显示位置
                        double scale = SmartSwipeSetting.getCornerScale();
                        // Both previews are first shown at the stored scale. The toggle setup
                        // below then hides any corner that is not in the stored positions.
                        mLeftCorner.show();
                        mLeftCorner.setScale((float)scale);
                        mRightCorner.show();
                        mRightCorner.setScale((float)scale);

                        // 添加滚动
                        final SeekBar scaleSeekBar = dialog.findViewById(R.id.swipe_area_scale);
                        final double minScale = SmartSwipeSetting.getMinCornerScale();
                        final double range = SmartSwipeSetting.getMaxCornerScale() - minScale;
                        // Maps the stored scale linearly onto a 0..100 seek bar. For example, min
                        // 0.5, max 1.5 and scale 1.0 give 100 * 0.5 / 1.0 = 50.
                        scaleSeekBar.setProgress((int)(100.0 * (scale - minScale) / range));
                        // The listener is attached after setProgress, so setting the initial
                        // position does not write the scale back.
                        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Inverse of the mapping above: progress 50 with min 0.5 and range
                                // 1.0 gives 1.0. Every change resizes both previews and saves the
                                // scale at once, not only when tracking stops.
                                double scale = minScale + range * progress / 100.0;
                                mLeftCorner.setScale((float)scale);
                                mRightCorner.setScale((float)scale);
                                SmartSwipeSetting.setCornerScale(scale);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });

                        // 添加左下角
                        ViewGroup leftButton = dialog.findViewById(R.id.swipe_layout_position_bottom_left);
                        // A toggle starts selected when its corner's bit is set in the stored
                        // position mask.
                        leftButton.setSelected((SmartSwipeSetting.getCornerPositions() & SwipeCornerPosition.BOTTOM_LEFT.getValue()) != 0);
                        setCornerShown(mLeftCorner, leftButton.isSelected());
                        leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SwipeEventLogger.logBottomLeftToggled(!v.isSelected());
                                // A selected button clears the BOTTOM_LEFT bit and an unselected
                                // one sets it.
                                int position = SmartSwipeSetting.getCornerPositions();
                                if (v.isSelected()) {
                                    position = position & ~SwipeCornerPosition.BOTTOM_LEFT.getValue();
                                } else {
                                    position = position | SwipeCornerPosition.BOTTOM_LEFT.getValue();
                                }
                                // A zero mask would leave no corner active, so clearing the last
                                // remaining bit is ignored. The setting, the button and the
                                // preview stay as they are, though the toggle event above is still
                                // logged.
                                if (position != 0) {
                                    SmartSwipeSetting.setCornerPositions(position);
                                    v.setSelected(!v.isSelected());
                                    setCornerShown(mLeftCorner, v.isSelected());
                                }
                            }
                        });

                        // 添加右下角
                        ViewGroup rightButton = dialog.findViewById(R.id.swipe_layout_position_bottom_right);
                        rightButton.setSelected((SmartSwipeSetting.getCornerPositions() & SwipeCornerPosition.BOTTOM_RIGHT.getValue()) != 0);
                        setCornerShown(mRightCorner, rightButton.isSelected());
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Mirrors the left toggle with the BOTTOM_RIGHT bit, and likewise
                                // refuses to clear the last active corner.
                                SwipeEventLogger.logBottomRightToggled(!v.isSelected());
                                int position = SmartSwipeSetting.getCornerPositions();
                                if (v.isSelected()) {
                                    position = position & ~SwipeCornerPosition.BOTTOM_RIGHT.getValue();
                                } else {
                                    position = position | SwipeCornerPosition.BOTTOM_RIGHT.getValue();
                                }
                                if (position != 0) {
                                    SmartSwipeSetting.setCornerPositions(position);
                                    v.setSelected(!v.isSelected());
                                    setCornerShown(mRightCorner, v.isSelected());
                                }
                            }
                        });
                    }
                });

                // Closing the dialog hides both previews, which stay in the fields for the next
                // opening, and refreshes the hint texts.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLeftCorner.hide();
                        mRightCorner.hide();
                        updateStatus();
                    }
                });
                dialog.show();
            }
        });

        // Enable for
        findViewById(R.id.swipe_advanced_setting_enable_swipe_for).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeEventLogger.logEnableSwipeForClicked();

                AlertDialog.Builder builder = new AlertDialog.Builder(SwipeAdvancedSettingActivity.this, R.style.SwipeDialog);
                builder.setView(R.layout.swipe_dialog_enable_swipe_for);

                final AlertDialog dialog = builder.create();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    // These option views are found in onShow and shared with updateSelection, so
                    // they are null until the dialog is shown.
                    View desktopOnlyView;
                    View nonFullscreenView;
                    View allAppsView;

                    // Selects only the option whose scope value equals the stored scope. If the
                    // stored value matches none of the three, no option is selected.
                    void updateSelection() {
                        desktopOnlyView.setSelected(SmartSwipeSetting.getEnableScope() == SwipeEnableScope.DESKTOP_ONLY.getValue());
                        nonFullscreenView.setSelected(SmartSwipeSetting.getEnableScope() == SwipeEnableScope.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
                        allAppsView.setSelected(SmartSwipeSetting.getEnableScope() == SwipeEnableScope.DESKTOP_AND_ALL_APPS.getValue());
                    }

                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        desktopOnlyView = dialog.findViewById(R.id.swipe_enable_swipe_for_desktop_only);
                        nonFullscreenView = dialog.findViewById(R.id.swipe_enable_swipe_for_swipe_for_desktop_and_non_fullscreen_apps);
                        allAppsView = dialog.findViewById(R.id.swipe_enable_swipe_for_desktop_and_all_apps);

                        // One listener serves all four clickable views. It tells the scope options
                        // apart by identity and the add exception row by id. Choosing a scope
                        // saves it, logs it and dismisses the dialog, and the dismiss listener
                        // then refreshes the hints.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view == desktopOnlyView) {
                                    SmartSwipeSetting.setEnableScope(SwipeEnableScope.DESKTOP_ONLY.getValue());
                                    SwipeEventLogger.logEnableSwipeForSelected(SwipeEnableScope.DESKTOP_ONLY.getValue());
                                    dialog.dismiss();
                                }
                                if (view == nonFullscreenView) {
                                    SmartSwipeSetting.setEnableScope(SwipeEnableScope.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
                                    SwipeEventLogger.logEnableSwipeForSelected(SwipeEnableScope.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue());
                                    dialog.dismiss();
                                }
                                if (view == allAppsView) {
                                    SmartSwipeSetting.setEnableScope(SwipeEnableScope.DESKTOP_AND_ALL_APPS.getValue());
                                    SwipeEventLogger.logEnableSwipeForSelected(SwipeEnableScope.DESKTOP_AND_ALL_APPS.getValue());
                                    dialog.dismiss();
                                }
                                if (view.getId() == R.id.swipe_enable_swipe_for_add_exception) {
                                    SwipeEventLogger.logAddExceptionClicked();
                                    // The add exception row leaves the dialog open. It inflates a
                                    // selector panel with no parent and calls showPanel with 100
                                    // and null.
                                    SwipePageItemSelector packageItemView = (SwipePageItemSelector)layoutInflater.inflate(R.layout.swipe_layout_item_select_panel, null);
                                    packageItemView.showPanel(100, null);
                                }
                                // Runs after every click, so the selection marks follow a newly
                                // chosen scope.
                                updateSelection();
                            }
                        };
                        desktopOnlyView.setOnClickListener(listener);
                        nonFullscreenView.setOnClickListener(listener);
                        allAppsView.setOnClickListener(listener);
                        dialog.findViewById(R.id.swipe_enable_swipe_for_add_exception).setOnClickListener(listener);

                        updateSelection();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updateStatus();
                    }
                });
                dialog.show();
            }
        });

        // 更新状态
        mMethodName = findViewById(R.id.swipe_advanced_setting_trigger_method_hint);
        mActiveAreaPosition = findViewById(R.id.swipe_advanced_setting_active_area_position_hint);
        mEnableSwipeFor = findViewById(R.id.swipe_advanced_setting_enable_swipe_for_hint);
        updateStatus();
    }

    /**
     * While paused, any created previews are set GONE rather than hidden through hide(). onResume
     * sets them VISIBLE again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        log.debug("onPause");
        if (mLeftCorner != null) {
            mLeftCorner.setVisibility(View.GONE);
        }
        if (mRightCorner != null) {
            mRightCorner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        log.debug("onResume");
        updateStatus();
        if (mLeftCorner != null) {
            mLeftCorner.setVisibility(View.VISIBLE);
        }
        if (mRightCorner != null) {
            mRightCorner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onStart and onStop both refresh the hint texts from the stored settings.
     */
    @Override
    protected void onStart() {
        super.onStart();
        log.debug("onStart");
        updateStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        log.debug("onStop");
        updateStatus();
    }

    /**
     * Hides any previews that were created, so none is left shown once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.debug("onDestroy");
        if (mLeftCorner != null) {
            mLeftCorner.hide();
        }
        if (mRightCorner != null) {
            mRightCorner.hide();
        }
    }

    // 更新状态
    final void updateStatus() {
        // Shows corner when the corner method is on and floating otherwise, the same mapping the
        // trigger dialog uses for its selection.
        mMethodName.setText(SmartSwipeSetting.isCornerEnabled() ? R.string.swipe_advanced_setting_trigger_method_corner : R.string.swipe_advanced_setting_trigger_method_floating);

        // If both bits are set, both labels are joined by a comma. A single bit gives just its
        // label, and no bits give empty text.
        boolean leftPosition = (SmartSwipeSetting.getCornerPositions() & SwipeCornerPosition.BOTTOM_LEFT.getValue()) != 0;
        boolean rightPosition = (SmartSwipeSetting.getCornerPositions() & SwipeCornerPosition.BOTTOM_RIGHT.getValue()) != 0;
        if (leftPosition && rightPosition) {
            mActiveAreaPosition.setText(getString(R.string.swipe_advanced_setting_active_position_bottom_left) + "," + getString(R.string.swipe_advanced_setting_active_position_bottom_right));
        } else if (leftPosition) {
            mActiveAreaPosition.setText(R.string.swipe_advanced_setting_active_position_bottom_left);
        } else if (rightPosition) {
            mActiveAreaPosition.setText(R.string.swipe_advanced_setting_active_position_bottom_right);
        } else {
            mActiveAreaPosition.setText("");
        }

        // A stored scope matching none of the three values leaves the previous text unchanged.
        if (SmartSwipeSetting.getEnableScope() == SwipeEnableScope.DESKTOP_ONLY.getValue()) {
            mEnableSwipeFor.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_only);
        } else if (SmartSwipeSetting.getEnableScope() == SwipeEnableScope.DESKTOP_AND_NON_FULLSCREEN_APPS.getValue()) {
            mEnableSwipeFor.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_and_non_fullscreen_apps);
        } else if (SmartSwipeSetting.getEnableScope() == SwipeEnableScope.DESKTOP_AND_ALL_APPS.getValue()) {
            mEnableSwipeFor.setText(R.string.swipe_advanced_setting_enable_swipe_for_desktop_and_all_apps);
        }

        // The position row, its title and its hint are enabled only while the corner method is on.
        findViewById(R.id.swipe_advanced_setting_active_area_position).setEnabled(SmartSwipeSetting.isCornerEnabled());
        findViewById(R.id.swipe_advanced_setting_active_area_position_title).setEnabled(SmartSwipeSetting.isCornerEnabled());
        findViewById(R.id.swipe_advanced_setting_active_area_position_hint).setEnabled(SmartSwipeSetting.isCornerEnabled());
    }
}
