/*
 * Pop-up about a newly installed app, keyed appInstalledPop. When built directly, it shows the app
 * name and formatted size in the shared pop_wifi_style layout. initData instead fills dialogInfo
 * (security icon, scan button) for the FakePopDialog wrapper that show creates. Either way, the
 * check action is onCancel, which opens MainActivity with a rescan intent type.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.activity.MainActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.pop.checker.BasePopChecker;
import com.dr.avl.entity.info.AppInfo;

public class SecurityPopDialog extends PopDialog {

    String title = "";

    AppInfo appInfo;


    public SecurityPopDialog(Context context, AppInfo appInfo) {
        super(context);

        this.appInfo = appInfo;
        // Read in the constructor so the title is ready before buildView binds the views.
        title = MyApp.getContext().getResources().getString(R.string.install_security);
    }

    @Override
    public String getPopKey() {
        return BasePopChecker.PopTypeKeys.appInstalledPop;
    }


    @Override
    public void onCancel() {
        super.onCancel();

        // NEW_TASK because context need not be an Activity. The extras mark the launch as coming
        // from a dialog and request a rescan.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, "com.antivirus.booster.smart.security.INTNT_TYPE_RESCAN");
        context.startActivity(intent);
    }

    @Override
    public void onOk() {
        super.onOk();
    }


    @Override
    protected void inflateView() {
        super.inflateView();

        rootView = LayoutInflater.from(context).inflate(R.layout.pop_wifi_style, null);

    }

    @Override
    protected void bindViews() {
        super.bindViews();

        TextView titleTv = rootView.findViewById(R.id.tv_title);
        titleTv.setText(title);

        // btnCancel carries the check label and triggers the scan in onCancel. btnOk is the
        // dismiss option.
        btnCancel.setText(R.string.notification_check);
        btnOk.setText(R.string.not_now);

        TextView vipTvName = rootView.findViewById(R.id.tv_ssid);
        vipTvName.setText(appInfo.getAppName());

        TextView vipTvSize = rootView.findViewById(R.id.tv_value);
        // getAppSize must parse as a long, or Long.parseLong throws NumberFormatException. The
        // value and unit come from separate formatters and are joined without a space.
        vipTvSize.setText(AppUtils.formatSizeValue(Long.parseLong(appInfo.getAppSize()))+AppUtils.formatSizeUnit(Long.parseLong(appInfo.getAppSize())));

        TextView tvTip = rootView.findViewById(R.id.tv_tip);
        tvTip.setText(context.getResources().getText(R.string.need_security_check));


    }

    @Override
    public View buildView() {
        super.buildView();

        return rootView;
    }

    @Override
    public void initData() {
        String typeName = context.getString(R.string.security_check);
        // A fresh PopDialogInfo on each call. Its title is security_check, not the
        // install_security title that bindViews shows.
        dialogInfo = new BasePopDialog.PopDialogInfo();

        dialogInfo.title = typeName;
        dialogInfo.iconRes = R.drawable.pop_security_icon;
        dialogInfo.buttonText = MyApp.getInstance().getResources().getString(R.string.notification_scan);
    }
}
