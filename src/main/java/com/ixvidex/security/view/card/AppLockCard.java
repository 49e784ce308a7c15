/*
 * Card holder whose view is inflated in createView and filled in bind. Each bind rebuilds the row
 * of app icons from the data's app list and wires the button to onAction, which starts
 * AppLockerActivity with an extra marking the result card as its source. onInit does nothing.
 */
package com.ixvidex.security.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvidex.security.R;
import com.ixvidex.security.constant.Constant;
import com.lorbevik.applock.activity.AppLockerActivity;
import com.lorbevik.applock.entity.AppInfo;

import app.push.AppLockCardData;
import app.push.CardHolder;

/**
 * Card listing the icons of the most used apps, offering to lock them. Its button opens the app
 * locker.
 */
public class AppLockCard extends CardHolder<AppLockCardData> {

    public AppLockCard(Context context, AppLockCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromResultCard);
        context.startActivity(intent);
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.item_card_applock, parent, false);
    }

    @Override
    public void bind() {
        LinearLayout icons = view.findViewById(R.id.ll_apps);
        // Emptied first so binding the same view again replaces the icons instead of adding a
        // second set.
        icons.removeAllViews();
        // getDimension returns pixels as a float; the cast truncates it, e.g. 40.5 px becomes a 40
        // by 40 px square.
        int size = (int) context.getResources().getDimension(R.dimen.card_app_icon_size);
        // An empty app list leaves the row empty; the button is still wired below.
        for (AppInfo app : data.getApps()) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(app.getAppIcon(context));
            icons.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }
}
