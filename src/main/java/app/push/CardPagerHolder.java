/*
 * Shows a list of cards as swipeable pages with a row of dot indicators. The first bind finds the
 * ViewPager, builds one bound view per card in data.getCards() order, marks page 0 and sets the
 * adapter; later binds reuse those views and only replace the page-change listener. pageViews and
 * the cards list share indices, so a page position picks both the view and the card whose type is
 * written back as the current card type.
 */
package app.push;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvidex.security.R;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.model.BaseCardData;
import com.ixvidex.security.view.card.model.GeneralCardData;

import java.util.ArrayList;
import java.util.List;

public class CardPagerHolder extends CardHolder<CardPagerData> {
    /**
     * Filled once and kept; the adapter adds and removes these same views instead of creating new
     * ones.
     */
    private List<View> pageViews = new ArrayList<>();

    public CardPagerHolder(Context context, CardPagerData data) {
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
        view = inflater.inflate(R.layout.item_card_viewpager, parent, false);
    }

    @Override
    public void bind() {
        setupPager();
    }

    /**
     * Each holder's view is created by getView(null) and then filled by bind, which reads that
     * view. A GeneralCard is built but not bound here, and card types other than these five yield
     * null.
     */
    private View createCardView(BaseCardData data) {
        View view = null;
        switch (data.getCardType()) {
            case ScanSummerCard:
                CardHolder<ScanSummaryCardData> scanSummaryCardDataCardHolder = new ScanSummaryCardHolder(context, (ScanSummaryCardData) data);
                view = scanSummaryCardDataCardHolder.getView(null);
                scanSummaryCardDataCardHolder.bind();
                break;
            case ScanWeekCard:
                CardHolder<ScanWeekCardData> scanWeekCardDataCardHolder = new ScanWeekCardHolder(context, (ScanWeekCardData) data);
                view = scanWeekCardDataCardHolder.getView(null);
                scanWeekCardDataCardHolder.bind();
                break;
            case GeneralCard:
                view = new GeneralCard(context, (GeneralCardData) data, null).getView(null);
                break;
            case RatingCard:
                CardHolder<RateCardData> ratingCardHolder = new RateCardHolder(context, (RateCardData) data);
                view = ratingCardHolder.getView(null);
                ratingCardHolder.bind();
                break;
            case IgnoreCard:
                CardHolder<IgnoreCardData> ignoreCardHolder = new IgnoreCardHolder(context, (IgnoreCardData) data);
                view = ignoreCardHolder.getView(null);
                ignoreCardHolder.bind();
                break;
        }
        return view;
    }

    private void setupPager() {
        if (pager == null) {
            pager = view.findViewById(R.id.item_viewpager);
        }
        // Views are built only while the list is empty, so rebinding does not duplicate pages.
        if (pageViews.size() == 0) {
            for (BaseCardData cardData : data.getCards()) {
                pageViews.add(createCardView(cardData));
            }
            // Requires at least one card, since card 0's type is read.
            updatePointIndicator(0);
            CardPagerAdapter adapter = new CardPagerAdapter();
            pager.setAdapter(adapter);
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updatePointIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Records the selected card's type on the data, then marks the dot at position as selected and
     * the others unselected; it stops at the first missing child, e.g. 3 dots and 5 pages marks
     * dots 0 to 2 only.
     */
    private void updatePointIndicator(int position) {
        data.setCurrentCardType(data.getCards().get(position).getCardType());
        LinearLayout layout = view.findViewById(R.id.ll_point);
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView ivItem = (ImageView) layout.getChildAt(i);
            if (ivItem == null) {
                break;
            }
            if (i == position) {
                ivItem.setImageResource(R.drawable.selected_point);
            } else {
                ivItem.setImageResource(R.drawable.unselected_point);
            }
        }
    }

    /**
     * Looked up on the first setupPager call and reused afterwards.
     */
    private ViewPager pager;

    /**
     * Serves the prebuilt pageViews; each page's view is also its key object, which is why
     * isViewFromObject compares identity.
     */
    class CardPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews so instantiateItem can add it again.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

}
