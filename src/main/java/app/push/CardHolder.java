package app.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvidex.security.R;

/**
 * Builds the view of one card from its data and binds the data to it. getView creates the view
 * once; bind fills it and wires its clicks.
 */
public abstract class CardHolder<T> {
    protected Context context;
    protected T data;
    protected View view;
    protected LayoutInflater inflater;

    public CardHolder(Context context, T data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        onInit();
    }

    protected abstract void onInit();

    protected abstract void onAction();

    /**
     * Inflates the card's layout into view.
     */
    protected abstract void createView(ViewGroup parent);

    public abstract void bind();

    public View getView(ViewGroup parent) {
        if (view == null) {
            createView(parent);
        }
        return view;
    }

    /**
     * Fills a main_item_card_general view with fixed texts and an icon; a tap on the card runs
     * onAction.
     */
    protected void bindGeneral(int title, int desc, int doText, int icon) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(desc);
        ((TextView) view.findViewById(R.id.tv_done)).setText(doText);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }
}
