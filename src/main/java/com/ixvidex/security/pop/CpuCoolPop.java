/*
 * Shows a CPU-cooling pop with a temperature in the title and a list of processes showing their
 * icon, name and CPU percent. PopDialog calls inflateView, bindViews, buildView and initData in
 * the same way as the other pops, and popContent carries the temperature value and unit as given.
 * The cancel button opens the CPU cooler if the run stored under "CPU_COOLER_LAST_TIME" is more
 * than five minutes old, and the result screen otherwise. Both paths suppress the transition
 * animation when the context is an Activity.
 */
package com.ixvidex.security.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.activity.CpuCoolActivity;
import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.ProcessInfoBean;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.List;

import app.push.AppUtils;
import app.push.AppSettings;
import app.push.CpuTempReader;
import app.push.PopContent;
import app.push.PopDialog;

/**
 * description: CPU降温的弹窗
 */

public class CpuCoolPop extends PopDialog {

	/**
	 * Kept as display text and not parsed; the title and popContent use it verbatim.
	 */
	private String temperature;
	private String temperatureUnit;

	@Override
	public String getPopKey() {
		return BasePopChecker.PopTypeKeys.cpuCoolPop;
	}

	private RecyclerView recyclerView;
	/**
	 * May be null: getItemCount then reports 0 rows.
	 */
	private List<ProcessInfoBean> processes;

	public CpuCoolPop(Context context, String temperature, String temperatureUnit, List<ProcessInfoBean> processes) {
		super(context);
		this.processes = processes;
		this.temperatureUnit = temperatureUnit;
		this.temperature = temperature;
	}

	@Override
	public void onCancel() {
		super.onCancel();
		// The threshold is 300000 ms, five minutes; a missing key reads as 0, so the first use
		// opens the cooler.
		if (System.currentTimeMillis() - AppSettings.getInstance().getLongValue("CPU_COOLER_LAST_TIME", 0l) > 1 * 5 * 60 * 1000) {
			Intent coolIntent = new Intent(context, CpuCoolActivity.class);
			coolIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			coolIntent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_CARD_CLICK);
			coolIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
			context.startActivity(coolIntent);
			// The transition override needs an Activity; with any other context the default
			// animation stays.
			if (context instanceof Activity) {
				((Activity) context).overridePendingTransition(0, 0);
			}
		} else {
			Intent resultIntent = new Intent(context, ResultSafetyActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			resultIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
			resultIntent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
			// Reads a fresh temperature at click time instead of using the stored temperature
			// field.
			resultIntent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, CpuTempReader.getCpuTemperature());
			// No drop is reported, and the done type is EMPTY for this path.
			resultIntent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, 0);
			resultIntent.putExtra(Constant.ProcessKey.DoneWithType, Constant.DoneWithType.EMPTY);
			context.startActivity(resultIntent);
			if (context instanceof Activity) {
				((Activity) context).overridePendingTransition(0, 0);
			}
		}
	}

	@Override
	protected void inflateView() {
		super.inflateView();
		rootView = LayoutInflater.from(context).inflate(R.layout.pop_list_layout, null);
	}

	@Override
	public void initData() {
		super.initData();
		String tips = context.getString(R.string.notice_pop_clean_cool_title);
		popContent = new PopContent.Info();
		popContent.message = tips;
		popContent.iconResId = R.drawable.pop_temperature_icon;
		popContent.buttonText = MyApp.getInstance().getResources().getString(R.string.do_cool_down);
		// Value and unit are copied unchanged from the constructor strings.
		popContent.value = temperature;
		popContent.unit = temperatureUnit;
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		// Temperature and unit are appended with no separator: "45" and "°C" give a title ending
		// in "45°C".
		String title = context.getString(R.string.notice_pop_cpu_cool_title) + this.temperature + this.temperatureUnit;
		TextView textView = rootView.findViewById(R.id.tv_title);
		textView.setText(title);
		// The cancel button carries the open label and triggers onCancel's navigation.
		btnCancel.setText(R.string.card_cpu_open);
		btnOk.setText(R.string.not_now);
		recyclerView = rootView.findViewById(R.id.recycleview);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(manager);
		MyAdapter adapter = new MyAdapter();
		recyclerView.setAdapter(adapter);
	}

	@Override
	public View buildView() {
		super.buildView();
		return rootView;
	}

	class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

		private String percentFormat;

		MyAdapter() {
			// The format string is read once per adapter.
			percentFormat = CpuCoolPop.this.context.getResources().getString(R.string.cpu_percent);
		}

		@Override
		public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater
					.from(context).inflate(
							R.layout.item_pop_clean_memory_cpu_layout,
							parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(MyViewHolder holder, int position) {
			AppUtils.loadAppIcon(MyApp.getInstance(), processes.get(position).getpName(), MyApp.getInstance().getPackageManager(), holder.mIcon);
			holder.mName.setText(processes.get(position).getAppName());
			// Each process's CPU percent is passed to the cpu_percent format unscaled.
			holder.mValue.setText("CPU:" + String.format(percentFormat,
					processes.get(position).getPecentCPU()));
			// Only the third row hides its divider; the else branch restores it for recycled
			// holders.
			if (position == 2) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return processes == null ? 0 : processes.size();
		}

		class MyViewHolder extends RecyclerView.ViewHolder {

			private ImageView mIcon;
			private TextView mName;
			private TextView mValue;
			private View line;

			public MyViewHolder(View itemView) {
				super(itemView);
				mIcon = itemView.findViewById(R.id.iv_icon);
				mName = itemView.findViewById(R.id.tv_name);
				mValue = itemView.findViewById(R.id.tv_value);
				line = itemView.findViewById(R.id.line);
			}
		}
	}
}
