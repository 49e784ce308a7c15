/*
 * Builds the whole dialog in its constructor: it drops the title bar, inflates the detail layout,
 * fills each field from the ProcessInfoBean and the package manager, and closes on the OK button.
 * The CPU share is read once, from CpuUtils for the bean's pid, so it does not refresh while the
 * dialog stays open. The memory value is divided by 1024 as a float before it is passed to
 * mem_string.
 */
package app.push;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;
import com.ixvidex.security.entity.ProcessInfoBean;

/**
 * Details of a user app in the process monitor: name, version, install time, its CPU share now
 * and its memory.
 */
public class ProcessDetailDialog extends Dialog {

    public ProcessDetailDialog(Context context, CpuUtils cpuUtils, ProcessInfoBean bean) {
        super(context);
        // requestWindowFeature must run before setContentView, or the window rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_process_detail);
        // A package that is no longer installed throws NameNotFoundException here; the other
        // fields come from the bean and are still filled.
        try {
            ((ImageView) findViewById(R.id.iv_icon)).setImageDrawable(
                    context.getPackageManager().getApplicationIcon(bean.getpName()));
        } catch (PackageManager.NameNotFoundException e) {
            // the app is gone; the icon stays empty
        }
        ((TextView) findViewById(R.id.tv_name)).setText(bean.getAppName());
        ((TextView) findViewById(R.id.tv_version)).setText(
                context.getString(R.string.process_detail_version, bean.getVersion()));
        ((TextView) findViewById(R.id.tv_install_time)).setText(
                context.getString(R.string.process_detail_install_time,
                        DateFormat.getDateFormat(context).format(bean.getInstallTime())));
        ((TextView) findViewById(R.id.tv_cpu)).setText(
                context.getString(R.string.cpu_percent, cpuUtils.getCpuPercent(bean.getPid())));
        ((TextView) findViewById(R.id.tv_memory)).setText(
                context.getString(R.string.mem_string, bean.getMemorySize() / 1024f));
        // The OK button only dismisses; nothing is reported back to the caller.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
