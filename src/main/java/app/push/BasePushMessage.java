/*
 * Copies the constructor's title, body, button text, icon, id and rule into fields inherited from
 * PushMessage for subclasses to use.
 */
package app.push;

import android.graphics.Bitmap;

/**
 * 基础通知
 */
public abstract class BasePushMessage extends PushMessage {
    public BasePushMessage(String title, String content, String buttontext, Bitmap icon, int id, PushConfig.PushRuleItem rule) {
        this.content = content;
        this.title = title;
        this.buttonText = buttontext;
        this.icon = icon;
        this.id = id;
        this.rule = rule;
    }
}
