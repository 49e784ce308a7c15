package app.push;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvidex.security.Iface.IAdapterListerner;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.UIBean;

import java.util.List;

/**
 * One row of the drawer: up to three items, each an icon over its title; a tap hands the item's
 * type to the listener.
 */
public class NavigationItemView extends LinearLayout {

    public NavigationItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setItems(List<UIBean.NavigateItem> items, final IAdapterListerner listener) {
        removeAllViews();
        for (final UIBean.NavigateItem item : items) {
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_navigation, this, false);
            ((ImageView) cell.findViewById(R.id.iv_nav_icon)).setImageResource(item.getIconId());
            ((TextView) cell.findViewById(R.id.tv_nav_title)).setText(item.getTitleId());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onclick(item.getItemId());
                    }
                }
            });
            addView(cell);
        }
        // a short last row keeps its cells the width of a full one
        for (int i = items.size(); i < 3; i++) {
            addView(new View(getContext()), new LayoutParams(0, 1, 1));
        }
    }
}
