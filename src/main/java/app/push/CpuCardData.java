package app.push;

import com.ixvidex.security.view.card.model.BaseHomeCardData;

/**
 * Home card recommending the CPU cooler.
 */
public class CpuCardData extends BaseHomeCardData {
    @Override
    public HomeCardType getType() {
        return HomeCardType.HomeCpuCard;
    }
}
