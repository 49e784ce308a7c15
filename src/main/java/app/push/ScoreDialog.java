package app.push;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixvidex.security.R;

/**
 * Asks for a rating after a job that fixed problems. Showing it stamps score_time and starts the
 * counting of qualifying actions again (ScoreManager); rating opens the store page and is not
 * asked again.
 */
public class ScoreDialog extends AlertDialog {
    private final Context context;

    public ScoreDialog(final Context context) {
        super(context);
        this.context = context;
        setTitle(R.string.score_title);
        setButton(BUTTON_POSITIVE, context.getString(R.string.score_rate), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SpHelper.putBoolean(context, "IS_ALREADY_SCORE", true);
                RateHelper.openStore(context, context.getPackageName());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.not_now), (OnClickListener) null);
    }

    public void setScore(int score) {
        setMessage(context.getString(R.string.score_message, score));
    }

    @Override
    public void show() {
        super.show();
        SpHelper.putLong(context, "score_time", System.currentTimeMillis());
        ScoreManager.getInstance(context).resetScoreState();
    }
}
