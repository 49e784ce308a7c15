/*
 * Base for pop-up dialogs shown through PopViewManager. buildView drives subclasses through a
 * fixed sequence: inflateView, then initData, then bindViews. show fills dialogInfo once, wraps
 * the dialog in a FakePopDialog and passes that wrapper to PopViewManager, which starts the pop
 * activity.
 */
package app.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixvidex.security.R;

/**
 * Base class for pop-up dialogs. Subclasses set rootView in inflateView and fill dialogInfo (or
 * popContent or info) in initData.
 */
public abstract class PopDialog extends BasePopDialog {

    public Context context;

    private View rootLayout;

    private View contentView;
    protected Button btnCancel;
    protected Button btnOk;
    public LayoutInflater inflater;

    protected View rootView;


    public abstract String getPopKey();

    public PopDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }


    public void onCancel() {

    }

    public void onOk() {

    }


    protected void inflateView() {

    }

    /**
     * Runs after inflateView, so rootView must already be set. Ids missing from the inflated
     * layout leave these fields null.
     */
    protected void bindViews() {
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnOk = rootView.findViewById(R.id.btn_ok);
        contentView = rootView.findViewById(R.id.content_view);
        rootLayout = rootView.findViewById(R.id.root);
    }

    public View getBtnCancel() {
        return btnCancel;
    }

    public View getBtnOk() {
        return btnOk;
    }

    public View getContentView() {
        return contentView;
    }

    public View buildView() {


        // Order matters. bindViews reads the rootView set by inflateView, and subclasses read
        // fields prepared by initData while binding.
        inflateView();
        initData();
        bindViews();


        return rootView;
    }

    public void initData() {

    }


    @Override
    public boolean dismiss(Context context) {
        PopViewManager popViewManager = PopViewManager.getInstance(context);
        popViewManager.showPop(this);

        return true;
    }


    @Override
    public boolean show(Context context) {
        // dialogInfo is filled only on the first call and reused afterwards. The FakePopDialog
        // wrapper reads it when it binds its views.
        if (dialogInfo == null) {
            initData();
            dialogInfo = resolveInfo();
        }
        PopDialog fake = new FakePopDialog(context, this);
        PopViewManager popViewManager = PopViewManager.getInstance(context);
        popViewManager.showPop(fake);

        return true;
    }

}
