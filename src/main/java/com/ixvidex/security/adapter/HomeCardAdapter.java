/*
 * Two adapters that turn BaseHomeCardData items into card views. Each picks a CardHolder subclass
 * by the card's type and lets that holder build and bind the view. HomeCardAdapter serves a
 * RecyclerView and gives every position its own view type, so onCreateViewHolder can use the type
 * number as the index of the card to build; it handles only the share, general, function and score
 * types. CardListAdapter serves a BaseAdapter list, builds a fresh card on each getView call and
 * covers twelve types, including the blank and home cards. Both keep the list passed in by
 * reference and replace it wholesale when updated.
 */
package com.ixvidex.security.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvidex.security.R;
import com.ixvidex.security.view.card.model.BaseHomeCardData;
import com.ixvidex.security.view.card.model.HomeGeneralCardData;

import java.util.ArrayList;
import java.util.List;

import app.push.BlankCardData;
import app.push.BlankCardHolder;
import app.push.CardHolder;
import app.push.FunctionCardHolder;
import app.push.HomeGeneralCardHolder;
import app.push.RateCardHolder;
import app.push.ShareCardHolder;
import app.push.FunctionCardData;
import app.push.RateCardData;
import app.push.ResultSummaryCardData;
import app.push.AppLockerCardHolder;
import app.push.CpuCardHolder;
import app.push.MixCardHolder;
import app.push.NotificationCardHolder;
import app.push.PrivacyCardHolder;
import app.push.ProcessCardHolder;
import app.push.WifiCardHolder;
import app.push.AppLockerCardData;
import app.push.CpuCardData;
import app.push.MixCardData;
import app.push.NotificationCardData;
import app.push.PrivacyCardData;
import app.push.ProcessCardData;
import app.push.WifiCardData;

import org.dragonboy.alog.ALog;

public class HomeCardAdapter extends RecyclerView.Adapter {
    private final String TAG = "HomeMainAdapter";

    List<BaseHomeCardData> mCardData = new ArrayList<>();

    private Context mContext;

    /**
     * After this constructor the field refers to the caller's list itself, so changes made to that
     * list show here after a notify.
     */
    public HomeCardAdapter(Context context, List<BaseHomeCardData> data) {
        mContext = context;
        mCardData.addAll(data);
        mCardData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType equals the position (see getItemViewType), so it indexes the card list
        // directly.
        BaseHomeCardData data = mCardData.get(viewType);
        CardHolder holder = null;
        // Only four card types get a holder here; the chosen CardHolder subclass builds the view
        // from the data it is given.
        switch (data.getType()) {
            case ShareCard:
                holder = new ShareCardHolder(mContext, (ResultSummaryCardData) data);
                break;
            case GeneralCard:
                holder = new HomeGeneralCardHolder(mContext, (HomeGeneralCardData) data);
                break;
            case FunctionCard:
                holder = new FunctionCardHolder(mContext, (FunctionCardData) data);
                break;
            case ScoreCard:
                holder = new RateCardHolder(mContext, (RateCardData) data);
                break;
            default:
                break;
        }

        View view = holder.getView(parent);
        // The margin is set once, at creation, using the position the card had at that time.
        setLastItemMarginBottom(view, viewType);
        return new MyViewHolder(view, holder, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Keeps the holder out of the recycled pool, so a holder built around one card's data is
        // not reused for another position.
        holder.setIsRecyclable(false);
        ((MyViewHolder) holder).mBaseCard.bind();
    }

    /**
     * A distinct type per position makes RecyclerView call onCreateViewHolder for each card, which
     * the per-card holders rely on.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mCardData.size();
    }

    /**
     * Only the last card gets margins here: home_card_item_gap at the sides and
     * home_card_item_gap_top above and below. With five cards, only position 4 changes; the rest
     * keep the params they had from inflation.
     */
    private void setLastItemMarginBottom(View view, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int space = (int) mContext.getResources().getDimension(R.dimen.home_card_item_gap);
        int spaceY = (int) mContext.getResources().getDimension(R.dimen.home_card_item_gap_top);
        if (position == mCardData.size() - 1) {
            params.setMargins(space, spaceY, space, spaceY);
        }
        view.setLayoutParams(params);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardHolder mBaseCard;

        public BaseHomeCardData mBaseCardData;

        public MyViewHolder(View itemView, CardHolder holder, BaseHomeCardData data) {
            super(itemView);
            mBaseCard = holder;
            mBaseCardData = data;
        }
    }

    /**
     * Swaps in the new list by reference and rebinds everything; the log records the new size.
     */
    public void update(List<BaseHomeCardData> datas) {
        ALog.d(TAG, Log.INFO,
                "Ad_DataSet size " + datas.size());
        this.mCardData = datas;
        notifyDataSetChanged();
    }

    /**
     * Plain-list counterpart of HomeCardAdapter, keyed by position and able to build the blank and
     * home-screen cards as well.
     */
    public static class CardListAdapter extends BaseAdapter {
        List<BaseHomeCardData> cardList = new ArrayList<>();

        private Context context;

        public CardListAdapter(Context context, List<BaseHomeCardData> list) {
            cardList = list;
            this.context = context;
        }

        public void setCardList(List<BaseHomeCardData> list) {
            cardList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cardList.size();
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Card views are not recycled: a new view is built on every call
            View cardView = null;
            CardViewTag tag = null;
            CardHolder holder = null;
            BaseHomeCardData data = cardList.get(position);

            if (cardView == null) {
                // Picks one of twelve CardHolder types from the card's type; the cast in each case
                // relies on the data being of the matching class.
                switch (data.getType()) {
                    case BlankCard:
                        holder = new BlankCardHolder(context, (BlankCardData) data);
                        break;
                    case ShareCard:
                        holder = new ShareCardHolder(context, (ResultSummaryCardData) data);
                        break;
                    case GeneralCard:
                        holder = new HomeGeneralCardHolder(context, (HomeGeneralCardData) data);
                        break;
                    case HomeMixCard:
                        holder = new MixCardHolder(context, (MixCardData) data);
                        break;
                    case HomeNotificationCard:
                        holder = new NotificationCardHolder(context, (NotificationCardData) data);
                        break;
                    case HomeCpuCard:
                        holder = new CpuCardHolder(context, (CpuCardData) data);
                        break;
                    case HomeWifiCard:
                        holder = new WifiCardHolder(context, (WifiCardData) data);
                        break;
                    case HomeAppLockerCard:
                        holder = new AppLockerCardHolder(context, (AppLockerCardData) data);
                        break;
                    case HomeProcessCard:
                        holder = new ProcessCardHolder(context, (ProcessCardData) data);
                        break;
                    case HomePrivacyCard:
                        holder = new PrivacyCardHolder(context, (PrivacyCardData) data);
                        break;
                    case FunctionCard:
                        holder = new FunctionCardHolder(context, (FunctionCardData) data);
                        break;
                    case ScoreCard:
                        holder = new RateCardHolder(context, (RateCardData) data);
                        break;
                    default:
                        break;
                }
                cardView = holder.getView(parent);
                // The tag ties the built view to its holder and its data.
                tag = new CardViewTag(cardView, holder, data);
                cardView.setTag(tag);
            } else {
                tag = (CardViewTag) cardView.getTag();
            }
            // bind runs on every getView call, refreshing the card from its data.
            tag.baseCard.bind();
            return cardView;
        }

        /**
         * Holds the view, its CardHolder and its data, stored together as the view's tag.
         */
        class CardViewTag {
            public View view;

            public CardHolder baseCard;

            public BaseHomeCardData cardData;

            public CardViewTag(View view, CardHolder card, BaseHomeCardData data) {
                this.view = view;
                baseCard = card;
                cardData = data;
            }
        }
    }
}
