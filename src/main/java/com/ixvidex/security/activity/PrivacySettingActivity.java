/*
 * Builds a privacy settings page of three toggle rows and ties each row's checkbox to a flag in
 * the shared AppSettings instance. The base class gets the rows from getSetItem and passes each
 * row's view to setItemAction, which loads the stored flag into the checkbox and writes each later
 * change straight back.
 */
package com.ixvidex.security.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity.AppSetItem;
import com.ixvidex.security.entity.AppEntity.AppSetItemType;
import com.ixvidex.security.entity.AppEntity.GapType;

import java.util.ArrayList;
import java.util.List;

import app.push.AppSettings;

public class PrivacySettingActivity extends BaseSettingActivity {

	private AppSettings mPreferenceManager = AppSettings.getInstance();

	@Override
	public String getSettingName() {
		return getResources().getString(R.string.setting_privacy);
	}

	@Override
	public void initContentView() {
		return;
	}

	@Override
	public List<AppSetItem> getSetItem() {
		List<AppSetItem> result = new ArrayList<AppSetItem>();

		// Rows are told apart later only by their title resource, so each title must stay unique
		// across this list.
		result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLECHECK, GapType.NONE, R.string.privacy_web_history,
				R.string.privacy_web_history_message, "", true));

		result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLECHECK, GapType.NONE, R.string.privacy_search_history,
				R.string.privacy_search_history_message, "", true));
		
		result.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLECHECK, GapType.NONE, R.string.privacy_clipboard_residue,
				R.string.privacy_clipboard_residue_message, "", false));
		
		return result;
	}

	@Override
	public void setItemAction(LinearLayout itemView, AppSetItem item) {
		CheckBox checkBox = itemView.findViewById(R.id.cb_action);

		// A row whose title matches no case, such as a row added here without a matching case
		// below, is left with an unbound checkbox.
		switch (item.mTitleId) {
		case R.string.privacy_web_history:// 浏览记录
			// The stored value is applied before the listener is attached, so loading it does not
			// trigger this listener's write-back.
			checkBox.setChecked(mPreferenceManager.isBrowsingNeedScan());
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean flag) {
					mPreferenceManager.setBrowsingNeedScan(flag);
				}
			});
			break;
			
		case R.string.privacy_search_history:// 搜索记录
			checkBox.setChecked(mPreferenceManager.isSearchNeedScan());
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean flag) {
					mPreferenceManager.setSearchNeedScan(flag);
				}
			});
			break;
			
		case R.string.privacy_clipboard_residue://剪切板残留
			checkBox.setChecked(mPreferenceManager.isClipboardNeedScan());
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean flag) {
					mPreferenceManager.setClipboardNeedScan(flag);
				}
			});
			break;
			
		default :
			break;
		}

	}
}
