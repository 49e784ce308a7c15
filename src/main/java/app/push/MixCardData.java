package app.push;

/**
 * Home card offering several features at once.
 */
public class MixCardData extends FunctionCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.HomeMixCard;
    }
}
