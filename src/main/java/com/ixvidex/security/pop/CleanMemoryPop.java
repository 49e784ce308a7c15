/*
 * Shows a memory-clean pop that lists processes with their icon, name and RAM size in a vertical
 * list. PopDialog calls inflateView to set rootView, bindViews to set the title, buttons and
 * adapter, buildView to return rootView, and initData to fill popContent. The cancel button,
 * labelled booster, opens the phone boost screen if the run stored under "PHONE_BOOST_LAST_TIME"
 * is more than five minutes old. Otherwise it opens the result screen with zero cleaned space and
 * zero used memory.
 */
package com.ixvidex.security.pop;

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
import com.ixvidex.security.activity.PhoneBoostActivity;
import com.ixvidex.security.activity.ResultSafetyActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.entity.AppEntity;
import com.ixvidex.security.entity.ProcessInfoBean;
import com.ixvidex.security.pop.checker.BasePopChecker;

import java.util.List;

import app.push.AppUtils;
import app.push.AppSettings;
import app.push.PopContent;
import app.push.PopDialog;

/**
 * description: 应该被清除内存的APP的弹窗
 */

public class CleanMemoryPop extends PopDialog {

	private RecyclerView recyclerView;
	/**
	 * May be null: getItemCount then reports 0 rows, so onBindViewHolder never reads it.
	 */
	private List<ProcessInfoBean> processes;

	@Override
	public String getPopKey() {
		return BasePopChecker.PopTypeKeys.memoryCleanPop;
	}

	public CleanMemoryPop(Context context, List<ProcessInfoBean> processes) {
		super(context);
		this.processes = processes;
	}

	@Override
	public void onCancel() {
		super.onCancel();
		// The threshold is 1*5*60*1000 = 300000 ms. A missing key reads as 0, so the first use
		// always opens the boost screen.
		if (System.currentTimeMillis() - AppSettings.getInstance().getLongValue("PHONE_BOOST_LAST_TIME", 0l) > 1 * 5 * 60 * 1000) {
			Intent boostIntent = new Intent(context, PhoneBoostActivity.class);
			boostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			boostIntent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_CARD_CLICK);
			boostIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
			context.startActivity(boostIntent);
		} else {
			Intent resultIntent = new Intent(context, ResultSafetyActivity.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			resultIntent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
			resultIntent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
			// Both figures are passed as zero on this path.
			resultIntent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, 0);
			resultIntent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, 0);
			context.startActivity(resultIntent);
		}
	}

	@Override
	protected void inflateView() {
		super.inflateView();
		// Replaces the base rootView; the later hooks read this one.
		rootView = LayoutInflater.from(context).inflate(R.layout.pop_list_layout, null);
	}

	@Override
	public void initData() {
		super.initData();
		String tips = context.getString(R.string.notice_pop_clean_memory_title);
		popContent = new PopContent.Info();
		popContent.message = tips;
		popContent.iconResId = R.drawable.pop_unused_icon;
		popContent.buttonText = MyApp.getInstance().getResources().getString(R.string.booster);
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		TextView textView = rootView.findViewById(R.id.tv_title);
		textView.setText(R.string.notice_pop_clean_memory_title);
		// The booster label is on the cancel button, whose onCancel does the navigation; "not now"
		// is on ok.
		btnCancel.setText(R.string.booster);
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

		private String memoryFormat;

		MyAdapter() {
			// The format string is read once per adapter, not on every bind.
			memoryFormat = CleanMemoryPop.this.context.getResources().getString(R.string.mem_string);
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
			AppUtils.loadAppIcon(MyApp.getInstance(),processes.get(position).getpName(),MyApp.getInstance().getPackageManager(),holder.mIcon);
			holder.mName.setText(processes.get(position).getAppName());
			// The size is divided by 1024 as a float before formatting, so 153600 becomes 150.0
			// inside the mem_string format.
			holder.mValue.setText("RAM:" + String.format(memoryFormat,
					processes.get(position).getMemorySize() / 1024f));
			// Only the third row hides its divider. The else branch is needed because recycled
			// holders may come back with the divider hidden.
			if (position == 2) {
				holder.line.setVisibility(View.GONE);
			}else {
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
