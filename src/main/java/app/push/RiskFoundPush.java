package app.push;

/**
 * Posts a message built elsewhere (a newly installed app found risky) once the push gates allow it.
 */
public class RiskFoundPush extends BasePushCheck {

    private final PushMessage message;

    public RiskFoundPush(PushMessage message) {
        this.message = message;
    }

    @Override
    public String getKey() {
        return message.getKey();
    }

    @Override
    public void check() {
        if (canCheck()) {
            dispatch(message);
        }
    }

    public void show() {
        check();
    }
}
