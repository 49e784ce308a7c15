/*
 * Shows a battery-optimization pop that lists up to eight app icons in a four-column grid, under a
 * title carrying an app-count text. PopDialog drives the hooks: inflateView sets rootView,
 * bindViews fills the title, grid and buttons, buildView returns rootView, and initData fills
 * popContent with the app count, an icon and the current battery percent. The cancel button,
 * labelled booster, opens the battery saver if the last run stored under "Battery_LAST_TIME" is
 * more than three minutes old. Otherwise it opens the result screen with saved-time and usage
 * figures.
 */
package com.ixvidex.security.pop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.activity.BatterySaverActivity;
import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.BatteryBean;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.List;

import app.push.AppSettings;
import app.push.BatteryLevelProvider;
import app.push.BatteryUtil;
import app.push.PopContent;
import app.push.PopDialog;

public class BatteryPop extends PopDialog {

    /**
     * Text substituted for "###" in the title; null or empty becomes "".
     */
    String appCountText = "";
    /**
     * Must not be null: the adapter and initData call size() on it without a check.
     */
    List<BatteryBean> batteryBeans;

    public BatteryPop(Context context, String appCountText, List<BatteryBean> batteryBeans) {
        super(context);
        this.appCountText = appCountText;
        this.batteryBeans = batteryBeans;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // The threshold is 3*60*1000 = 180000 ms. A missing key reads as 0, so the first use
        // always goes to the saver; a run 120000 ms ago goes to the result screen instead.
        if (System.currentTimeMillis() - AppSettings.getInstance().getLongValue("Battery_LAST_TIME", 0l) > 3 * 60 * 1000) {
            Intent saverIntent = new Intent(context, BatterySaverActivity.class);
            saverIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            saverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(saverIntent);
        } else {
            Intent resultIntent = new Intent(context, ResultSafetyActivity.class);
            resultIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
            // The list must hold at least two entries: index 0 is read as hours and index 1 as
            // minutes.
            List<Integer> list = BatteryUtil.getSaveTime(context);
            resultIntent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.putExtra(Constant.ProcessKey.Battery.BatteryScanType, 0);
            resultIntent.putExtra(Constant.ProcessKey.Battery.SaveTimeHour, list.get(0));
            resultIntent.putExtra(Constant.ProcessKey.Battery.SaveTimeMinute, (list.get(1)));
            resultIntent.putExtra(Constant.ProcessKey.Battery.PhoneTimeOn, BatteryUtil.getPhoneTimeOn(context));
            resultIntent.putExtra(Constant.ProcessKey.Battery.WifiTimeOn, BatteryUtil.getWifiTimeOn(context));
            resultIntent.putExtra(Constant.ProcessKey.Battery.VidioTimeOn, BatteryUtil.getVideoTimeOn(context));
            context.startActivity(resultIntent);
        }
    }

    RecyclerView recyclerView;

    @Override
    public void onOk() {
        super.onOk();
    }

    @Override
    protected void inflateView() {
        super.inflateView();
        // Replaces whatever rootView the base class inflated; bindViews and buildView read this
        // one.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_battery, null);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        recyclerView = rootView.findViewById(R.id.recycleview);
        String title = context.getResources().getString(R.string.pop_battery_title);
        if (TextUtils.isEmpty(appCountText)) {
            appCountText = "";
        }
        // Example: a title template of "### apps" with appCountText "5" gives "5 apps".
        title = title.replace("###", appCountText);
        TextView textView = rootView.findViewById(R.id.tv_title);
        textView.setText(title);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Labels are swapped against the callbacks: the booster label sits on the cancel button,
        // whose onCancel does the navigation, and "not now" sits on ok.
        btnCancel.setText(R.string.booster);
        btnOk.setText(R.string.not_now);

        adapter = new AppIconAdapter();
        recyclerView.setAdapter(adapter);
    }
    AppIconAdapter adapter;

    class AppIconAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the inflater inherited from PopDialog.
            return new MyViewHolder(inflater.inflate(R.layout.battery_pop_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BatteryBean batteryBean = batteryBeans.get(position);
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.mIcon.setImageDrawable(batteryBean.getAppIcon());
        }

        @Override
        public int getItemCount() {
            // Capped at eight, which is two full rows of the four-column grid; with 11 beans only
            // 8 icons show.
            return batteryBeans.size() <= 8 ? batteryBeans.size() : 8;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView mIcon;

            public MyViewHolder(View itemView) {
                super(itemView);
                mIcon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }

    @Override
    public View buildView() {
        // The base result is discarded; this layout's rootView is returned.
        super.buildView();
        return rootView;
    }

    @Override
    public void initData() {
        String tips = context.getResources().getString(R.string.fake_pop_battery_tips);
        // Uses the full bean count, not the capped one, so the tip can show 11 while the grid
        // shows 8 icons.
        tips = tips.replace("###", "" + batteryBeans.size());
        popContent = new PopContent.Info();
        popContent.message = tips;
        popContent.iconResId = R.drawable.pop_battery_icon;
        popContent.buttonText = context.getResources().getString(R.string.optimize);
        // Scaled by 100 and truncated by the int cast: a level of 0.457 becomes 45.
        int level = (int) (100 * BatteryLevelProvider.getInstance(MyApp.getContext()).getLevel());
        popContent.value = level + "";
        popContent.unit = "%";

    }

    @Override
    public String getPopKey() {
        return BasePopChecker.PopTypeKeys.lowPowerPop;
    }
}
