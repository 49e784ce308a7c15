package app.push;

/** A pop's compact card given as a message with a value and its unit (a level, a temperature). */
public class PopContent {
    public static class Info {
        public String message;
        public int iconResId;
        public String buttonText;
        public String value;
        public String unit;

        BasePopDialog.PopDialogInfo toDialogInfo() {
            BasePopDialog.PopDialogInfo info = new BasePopDialog.PopDialogInfo();
            info.title = message;
            info.iconRes = iconResId;
            info.buttonText = buttonText;
            info.iconText = value;
            info.iconTextUnit = unit;
            return info;
        }
    }
}
