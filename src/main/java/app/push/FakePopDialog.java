/*
 * Renders another PopDialog's PopDialogInfo in a fixed single-button layout and passes the user's
 * choice back to that dialog. PopDialog.show builds one of these around itself and hands it to
 * PopViewManager, so the wrapper, not the subclass, becomes the current pop. The wrapper takes its
 * pop key from the wrapped dialog. It reads only the wrapped dialog's dialogInfo when binding
 * views, so that field must be filled before buildView runs.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;

public class FakePopDialog extends PopDialog {
    PopDialog wrapped;

    public FakePopDialog(Context context, PopDialog wrapped) {
        super(context);
        this.wrapped = wrapped;
    }

    @Override
    public String getPopKey() {
        return wrapped.getPopKey();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        wrapped.onCancel();
    }

    @Override
    public void onOk() {
        super.onOk();
        // Both callbacks end in the wrapped dialog's onCancel because bindViews makes btnOk and
        // btnCancel the same view. In the shown subclasses, onCancel is the callback that launches
        // the check screen.
        wrapped.onCancel();
    }

    @Override
    protected void inflateView() {
        super.inflateView();

        rootView = LayoutInflater.from(context).inflate(R.layout.pop_fake, null);


    }

    @Override
    protected void bindViews() {
        super.bindViews();

        // The layout has one button. Aliasing btnOk to it means code that reads either getter
        // finds the same view.
        btnCancel = rootView.findViewById(R.id.btn);
        btnOk = btnCancel;
        btnCancel.setText(wrapped.dialogInfo.buttonText);

        //set icon
        ImageView iconImageView = rootView.findViewById(R.id.icon);
        iconImageView.setImageResource(wrapped.dialogInfo.iconRes);


        //set title
        TextView titleTextView = rootView.findViewById(R.id.title);
        titleTextView.setText(wrapped.dialogInfo.title);

        //set bottom
        if (TextUtils.isEmpty(wrapped.dialogInfo.iconText)) {
            rootView.findViewById(R.id.icon_text_vp).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.icon_text_vp).setVisibility(View.VISIBLE);
            TextView iconTextTv = rootView.findViewById(R.id.icon_text);
            TextView iconTextUnitTv = rootView.findViewById(R.id.icon_text_unit);
            iconTextTv.setText(wrapped.dialogInfo.iconText);
            iconTextUnitTv.setText(wrapped.dialogInfo.iconTextUnit);
            //battery or temperature
            if (wrapped.dialogInfo.iconRes == R.drawable.pop_battery_icon) {
                iconTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.pop_icon_txt_size_small));
                iconTextUnitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.pop_icon_utnit_txt_size_small));
            } else if (wrapped.dialogInfo.iconRes == R.drawable.pop_temperature_icon) {
                iconTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.pop_icon_txt_size_max));
                iconTextUnitTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.pop_icon_utnit_txt_size_max));
            }
        }

    }

    @Override
    public View buildView() {
        super.buildView();

        return rootView;
    }

    /**
     * Left empty, so the base buildView, which calls initData between inflating and binding,
     * prepares nothing here. All displayed data comes from the wrapped dialog.
     */
    @Override
    public void initData() {
    }
}
