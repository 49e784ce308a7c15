/*
 * Pop-up about a found Wi-Fi network, keyed wifiFondPop. When built directly, it shows the SSID in
 * pop_wifi_style with the size field hidden. initData fills dialogInfo for the FakePopDialog
 * wrapper that show creates. The check action is onCancel, which opens AllCheckActivity marked as
 * launched from a dialog.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvidex.security.MyApp;
import com.ixvidex.security.R;
import com.ixvidex.security.activity.wifi.AllCheckActivity;
import com.ixvidex.security.constant.Constant;
import com.ixvidex.security.pop.checker.BasePopChecker;

public class WifiPopDialog extends PopDialog {

    WifiInfo wifiInfo;
    String title = "";


    public WifiPopDialog(Context context, WifiInfo wifiInfo) {
        super(context);
        this.wifiInfo = wifiInfo;
        // Set in the constructor because both bindViews and initData read it.
        title = MyApp.getContext().getResources().getString(R.string.wifi_security);
    }

    @Override
    public String getPopKey() {
        return BasePopChecker.PopTypeKeys.wifiFondPop;
    }


    @Override
    public void onCancel() {
        super.onCancel();

        Intent intent = new Intent(context, AllCheckActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromDialog);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

        // btnCancel is the check button that runs onCancel. btnOk is the dismiss option.
        btnCancel.setText(R.string.notification_check);
        btnOk.setText(R.string.not_now);

        TextView vipTvName = rootView.findViewById(R.id.tv_ssid);
        // Shown exactly as WifiInfo.getSSID returns it, which on Android wraps UTF-8 names in
        // double quotes.
        vipTvName.setText(wifiInfo.getSSID());

        //hide the size
        TextView vipTvSize = rootView.findViewById(R.id.tv_value);
        // INVISIBLE keeps the field's space in the shared layout, unlike GONE.
        vipTvSize.setVisibility(View.INVISIBLE);

    }

    @Override
    public View buildView() {
        super.buildView();

        return rootView;
    }

    @Override
    public void initData() {
        dialogInfo = new BasePopDialog.PopDialogInfo();
        dialogInfo.title = title;
        dialogInfo.iconRes = R.drawable.pop_wifi;
        dialogInfo.buttonText = MyApp.getInstance().getResources().getString(R.string.notification_check);

    }
}
