package app.push;

import android.content.Context;
import android.view.ViewGroup;

import com.ixvidex.security.R;

/**
 * Empty home card keeping space at the top of the card list.
 */
public class BlankCardHolder extends CardHolder<BlankCardData> {

    public BlankCardHolder(Context context, BlankCardData data) {
        super(context, data);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void onAction() {
    }

    @Override
    protected void createView(ViewGroup parent) {
        view = inflater.inflate(R.layout.main_item_card_blank, parent, false);
    }

    @Override
    public void bind() {
    }
}
