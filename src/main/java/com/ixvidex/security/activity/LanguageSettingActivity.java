/*
 * Lists the languages from a string array resource. A tap on a row saves the choice through
 * AppSettings, applies it with LanguageHelper and restarts the app. Row 0 is saved as "AUTO"; any
 * other row is saved as the text shown in that row.
 */
package com.ixvidex.security.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvidex.security.R;

import app.push.AppSettings;
import app.push.LanguageAdapter;
import app.push.LanguageHelper;

public class LanguageSettingActivity extends ThemableActivity {
    private final static String TAG = "SettingActivity";
    private ListView lvLanguage;
    private LanguageAdapter languageAdapter;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lauguage);
        initHeadView();
        initView();
    }

    public String getSettingName() {
        return (getResources().getText(R.string.setting_language)).toString();
    }

    public void initHeadView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getSettingName());
        // Making the toolbar the action bar routes its up arrow to android.R.id.home, which
        // onOptionsItemSelected handles.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initView() {
        lvLanguage = findViewById(R.id.lv_language);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception is swallowed; steps that already ran, such as saving the language,
                // stay in effect.
                try {
                    // The saved value is read from the row's view holder, so it is the displayed
                    // text rather than an array index.
                    LanguageAdapter.LanguageViewHolder holder = (LanguageAdapter.LanguageViewHolder) view.getTag();

                    String language = holder.nameView.getText().toString();

                    if (position == 0) {
                        AppSettings.getInstance().setAppLanguage(LanguageSettingActivity.this, "AUTO");
                    } else {
                        AppSettings.getInstance().setAppLanguage(LanguageSettingActivity.this, language);
                    }
                    // 修改完成以后，重置应该需要处理的
                    LanguageHelper.applyLanguage(LanguageSettingActivity.this);
                    LanguageHelper.restartApp(LanguageSettingActivity.this);
                } catch (Exception e) {
                }
            }
        });
        setLanguageAdapter();
    }

    private void setLanguageAdapter() {
        String[] dataList = getResources().getStringArray(R.array.language);
        languageAdapter = new LanguageAdapter(LanguageSettingActivity.this, dataList);
        lvLanguage.setAdapter(languageAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes the screen and still passes the item on to the parent class.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
