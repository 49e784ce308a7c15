package app.push;

import android.content.Context;

/**
 * Base of all pops. A pop describes itself for the compact card in dialogInfo; the pops that fill
 * popContent or info instead have it turned into dialogInfo when they are shown.
 */
public abstract class BasePopDialog {
    /** The pop style that shows the pop's own full layout; any other shows the compact card. */
    public static final int STYLE_FULL = 2;

    public PopDialogInfo dialogInfo;
    protected PopContent.Info popContent;
    protected PopNotice.Info info;

    public abstract boolean show(Context context);

    public abstract boolean dismiss(Context context);

    /** Shows the pop in the given style (BasePopChecker picks it from the rule's popStyle list). */
    public boolean show(Context context, int style) {
        return style == STYLE_FULL ? dismiss(context) : show(context);
    }

    /** dialogInfo, or what the pop filled in popContent or info instead. */
    PopDialogInfo resolveInfo() {
        if (dialogInfo != null) {
            return dialogInfo;
        }
        return popContent != null ? popContent.toDialogInfo() : info;
    }

    public static class PopDialogInfo {
        public String title;
        public int iconRes;
        public String buttonText;
        public String iconText;
        public String iconTextUnit;
    }
}
