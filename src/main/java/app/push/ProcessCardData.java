package app.push;

import com.ixvidex.security.entity.AppEntity;

/**
 * Function card shown after a feature has run: it offers the other features.
 */
public class ProcessCardData extends FunctionCardData {
    private AppEntity.ProcessType processType;

    public ProcessCardData(AppEntity.ProcessType processType) {
        this.processType = processType;
    }

    public AppEntity.ProcessType getProcessType() {
        return processType;
    }

    @Override
    public HomeCardType getType() {
        return HomeCardType.HomeProcessCard;
    }
}
