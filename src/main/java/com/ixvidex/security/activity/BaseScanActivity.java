/*
 * Base for scan screens that remembers which entry point launched them. The source is read from
 * the intent on creation and again for every new intent, and subclasses get the same intent
 * through handleOwnIntent. Back calls finishGoback, which reopens MainActivity first when the
 * source was a push, a persistent push or a dialog, and then finishes.
 */
package com.ixvidex.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixvidex.security.constant.Constant;

public class BaseScanActivity extends ThemableActivity {
	/**
	 * Keeps -1 when the intent carries no source extra.
	 */
	public int  sourceFromId = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntentSource(getIntent());
		handleOwnIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntentSource(intent);
		handleOwnIntent(intent);
	}
	
	protected void handleOwnIntent(Intent intent){
		
	}
	
	private void handleIntentSource(Intent intent){
		if (intent != null) {
			sourceFromId = intent.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
		}
	}
	
	
	protected void  finishGoback(){
		if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.frompush) {
			MainActivity.start(BaseScanActivity.this);
		}if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.persistPush) {
			MainActivity.start(BaseScanActivity.this);
		} if (sourceFromId == Constant.ProcessKey.ProcessTypeFromSource.fromDialog) {
			 MainActivity.start(BaseScanActivity.this);
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishGoback();
			// Returning true consumes the back key, so the default back handling does not run as
			// well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
