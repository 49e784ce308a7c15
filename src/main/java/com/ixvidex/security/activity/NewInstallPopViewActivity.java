/*
 * Shows a pop-up for an app passed in as a serialized AppInfo, with its icon and name. The cancel
 * area closes the pop-up; the button closes it and opens the system uninstall screen for that
 * package. While open, it listens for close-system-dialogs broadcasts and ends the whole process
 * when their reason is the home key or recent apps. The menu and back keys close it. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.ixvidex.security.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.dr.avl.entity.info.AppInfo;

public class NewInstallPopViewActivity extends Activity {

    private AppInfo appInfo;

    public void exitApp() {
        // Ends the whole process at once, not only this activity.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_virus_pop);
        // Must run before initViews, which reads appInfo for the icon, name and package.
        readAppInfo();
        initViews();
        registerHomeKeyReceiver();
    }

    private void readAppInfo() {
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras holding a serializable AppInfo under "AppInfo".
        appInfo = (AppInfo) bundle.getSerializable("AppInfo");
    }

    private void registerHomeKeyReceiver(){
        IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, homeKeyFilter);
    }

    private void initViews() {
        RelativeLayout rlCancel = findViewById(R.id.rl_cancel);
        ImageView ivVirusIcon = findViewById(R.id.iv_virus_icon);
        TextView tvVirusName = findViewById(R.id.tv_virus_name);
        Button btnCancel = findViewById(R.id.btn_clip_cancel);

        ivVirusIcon.setImageDrawable(appInfo.getAppIcon(NewInstallPopViewActivity.this));
        tvVirusName.setText(appInfo.getAppName());

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishes first, then asks the system to uninstall the package named by the
                // "package:" URI. NEW_TASK opens that screen in its own task.
                NewInstallPopViewActivity.this.finish();
                Uri uri = Uri.parse("package:" + appInfo.getPackageName());
                Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Menu and back close the pop-up, and the event is still passed on to the parent class.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MENU:
                finish();
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver does not outlive the screen.
        unregisterReceiver(homeKeyReceiver);
    }

    private final BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";
        final String recentAppsKeyValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Only the "homekey" and "recentapps" reasons end the process; a missing reason or any
            // other value is ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason!= null){
                    if(reason.equals(homeKeyValue) || reason.equals(recentAppsKeyValue)) {
                        exitApp();
                    }
                }
            }
        }
    };

}
