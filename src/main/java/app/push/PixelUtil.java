package app.push;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PixelUtil {

    /**
     * The adapter positions of the list's rows that show at least one pixel on the screen, top
     * to bottom.
     */
    public static List<Integer> getVisiblePositions(Activity activity, RecyclerView recyclerView) {
        List<Integer> positions = new ArrayList<>();
        Rect rect = new Rect();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && child.getGlobalVisibleRect(rect)) {
                positions.add(position);
            }
        }
        return positions;
    }
}
