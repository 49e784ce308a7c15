package app.push;

/** A pop's compact card given as a notice: title, icon and button. */
public class PopNotice {
    public static class Info extends BasePopDialog.PopDialogInfo {
    }
}
