package app.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One notification: its texts, icon, id and rule, and the screen its tap opens (createIntent).
 * PushDispatcher posts it and counts it per rule and day.
 */
public abstract class PushMessage {

    protected String title;
    protected String content;
    protected String buttonText;
    protected Bitmap icon;
    protected int id;
    protected PushConfig.PushRuleItem rule;

    /** Shown beside the title, e.g. the junk size. */
    public String sizeText;

    /** The app the message is about, shown beside the title. */
    public String appName;

    public PushMessage() {
    }

    public PushMessage(String title, String content, String buttonText, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.icon = icon;
        this.id = id;
        this.rule = rule;
    }

    public abstract String getKey();

    public abstract String getPushType();

    public abstract Intent createIntent(Context context);

    /** A sticky notification stays until its screen is opened. */
    public boolean isSticky() {
        return false;
    }

    protected boolean isEnabled(Context context) {
        return PushDispatcher.isNotificationEnabled(context);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** How many messages of this rule were posted today. */
    public static int getPushCount(Context context, PushConfig.PushRuleItem rule) {
        String name = rule == null ? null : rule.getName();
        if (!today().equals(SpHelper.getString(context, "push_day_" + name, ""))) {
            return 0;
        }
        return SpHelper.getInt(context, "push_num_" + name, 0);
    }

    static void addPushCount(Context context, PushConfig.PushRuleItem rule) {
        String name = rule == null ? null : rule.getName();
        int count = getPushCount(context, rule) + 1;
        SpHelper.putString(context, "push_day_" + name, today());
        SpHelper.putInt(context, "push_num_" + name, count);
    }
}
