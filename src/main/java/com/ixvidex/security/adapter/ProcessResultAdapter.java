/*
 * Shows a list of result cards in which each card gets a holder object that builds its own view
 * and binds itself. Every position gets its own view type, and onCreateViewHolder turns that type
 * back into a position. It then fetches the card data, picks the holder class by card type and
 * wraps holder and data in a MyViewHolder. Binding only asks that holder to bind, so it uses the
 * data captured at creation. update replaces the whole list and advances the view-type offset, and
 * setCardCallbacks must run before holders are created, since callbacks reach cards only then.
 */
package com.ixvidex.security.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvidex.security.R;
import com.ixvidex.security.view.card.AppLockCard;
import com.ixvidex.security.view.card.FastChrageCard;
import com.ixvidex.security.view.card.GeneralCard;
import com.ixvidex.security.view.card.SimpleGridCard;
import com.ixvidex.security.view.card.model.BaseCardData;
import com.ixvidex.security.view.card.model.CommonCardData;
import com.ixvidex.security.view.card.model.GeneralCardData;
import com.ixvidex.security.view.card.model.SimpleCardData;
import com.ixvidex.security.view.card.model.SimpleGridCardData;

import java.util.ArrayList;
import java.util.List;

import app.push.AdvertisementCardHolder;
import app.push.CardHolder;
import app.push.CommonCardHolder;
import app.push.FunctionCardHolder;
import app.push.IgnoreCardHolder;
import app.push.CardPagerHolder;
import app.push.ResultShareCardHolder;
import app.push.ScanSummaryCardHolder;
import app.push.ScanWeekCardHolder;
import app.push.SimpleCardHolder;
import app.push.AdCardData;
import app.push.AppLockCardData;
import app.push.FastChargerCardData;
import app.push.ProcessCardData;
import app.push.IgnoreCardData;
import app.push.CardPagerData;
import app.push.ScanSummaryCardData;
import app.push.ScanWeekCardData;
import app.push.ShareCardData;
import app.push.BatteryCardHolder;
import app.push.RateCardHolder;
import app.push.BatteryCardData;
import app.push.RateCardData;

import org.dragonboy.alog.ALog;

public class ProcessResultAdapter extends RecyclerView.Adapter {


    private final String TAG = "ProcessResultAdapter";
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The adapter's own list: the constructor and update copy entries into it, so later changes to
     * the caller's list do not reach the adapter.
     */
    final List<BaseCardData> mCardData;

    /**
     * mCardCallback goes only to FastCharger cards and mGeneralCallback only to GeneralCard cards,
     * both at creation time; callbacks set afterwards are not passed to holders that already
     * exist.
     */
    FastChrageCard.CardCallback mCardCallback;

    GeneralCard.CardCallback mGeneralCallback;
    private Handler handler = new Handler();
    /**
     * View type of position 0. update moves it past the types already given out, so no holder
     * built for an earlier list is bound at a position of the new one.
     */
    private int mFirstViewType = 0;

    public ProcessResultAdapter(Context mContext, List<BaseCardData> cardDataList) {
        // A null list gives an empty adapter rather than an error.
        mCardData = new ArrayList<BaseCardData>();
        this.mContext = mContext;
        if (cardDataList != null) {
            mCardData.addAll(cardDataList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: with an offset of 5 left by an earlier 5-card list, view type
        // 7 maps to position 2 of the current list.
        int position = viewType - mFirstViewType;
        CardHolder holder = null;
        mInflater = LayoutInflater.from(mContext);

        BaseCardData data = mCardData.get(position);

        // Picks the holder class from the card type. Each case casts the data to its own data
        // class, so a card whose type and data class disagree throws ClassCastException here.
        // AdCard and AdvertiseMent both build an AdvertisementCardHolder.
        switch (data.getCardType()) {
            case FastCharger: {
                holder = new FastChrageCard(mContext,
                        (FastChargerCardData) data,
                        mCardCallback);
                break;
            }
            case Battery: {
                holder = new BatteryCardHolder(mContext,
                        (BatteryCardData) data);
                break;
            }
            case GeneralCard: {
                holder = new GeneralCard(mContext,
                        (GeneralCardData) data,
                        mGeneralCallback);
                break;
            }

            case CommonCard: {
                holder = new CommonCardHolder(mContext, (CommonCardData) data);
                break;

            }

            case FuncitonCard: {
                holder = new FunctionCardHolder(mContext, (ProcessCardData) data);
                break;
            }

            case AdCard: {
                holder = new AdvertisementCardHolder(mContext,
                        (AdCardData) data);
                break;
            }

            case AdvertiseMent: {
                holder = new AdvertisementCardHolder(mContext, (AdCardData) data);
                break;
            }
            case RatingCard: {
                holder = new RateCardHolder(mContext,
                        (RateCardData) data);
                break;
            }

            case ScanWeekCard:
                holder = new ScanWeekCardHolder(mContext, (ScanWeekCardData) data);

                break;

            case ScanSummerCard: {
                holder = new ScanSummaryCardHolder(mContext, (ScanSummaryCardData) data);
                break;
            }
            case ShareCard: {
                holder = new ResultShareCardHolder(mContext, (ShareCardData) data);
                break;
            }
            case IgnoreCard: {
                holder = new IgnoreCardHolder(mContext, (IgnoreCardData) data);
                break;
            }
            case PagerCard: {
                holder = new CardPagerHolder(mContext, (CardPagerData) data);
                break;
            }
            case AppLock: {
                holder = new AppLockCard(mContext, (AppLockCardData) data);
                break;
            }
            case SimpleCard: {
                holder = new SimpleCardHolder(mContext, (SimpleCardData) data);
                break;
            }
            case SimpleGridCard: {
                holder = new SimpleGridCard(mContext, (SimpleGridCardData) data);
                break;
            }
            default:
                break;
        }
        View cardView = holder.getView(parent);

        // Margins are set once, at creation; this works because each holder is created for just
        // one position of one list and is never rebound elsewhere.
        setLastItemMarginBottom(cardView, position);
        return new MyViewHolder(cardView, holder, data);
    }

    public void setCardCallbacks(FastChrageCard.CardCallback mCardCallback, GeneralCard.CardCallback mGeneralCallback) {
        this.mCardCallback = mCardCallback;
        this.mGeneralCallback = mGeneralCallback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // The position argument is not needed; the holder binds the card data it was built with.
        holder.mBaseCard.bind();

    }

    // Each position of each list gets its own view type, so every card builds its own holder.
    @Override
    public int getItemViewType(int position) {
        return mFirstViewType + position;
    }

    @Override
    public int getItemCount() {
        return mCardData.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    private void setLastItemMarginBottom(View view, int position) {
        // Expects the card view to already carry RecyclerView.LayoutParams, as a view inflated
        // against the RecyclerView parent does.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Both margins read the same dimension, so the last card gets that value on all four
        // sides.
        int normalMargin = (int) mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        int lastItemMargin = (int) mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);

        // Only the last position changes its margins; every other card has its layout params set
        // back unchanged.
        if (position == mCardData.size() - 1) {
            layoutParams.setMargins(normalMargin, lastItemMargin,
                    normalMargin, lastItemMargin);
        }

        view.setLayoutParams(layoutParams);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Card data and its holder are kept together so binding needs no lookup in mCardData.
         */
        public BaseCardData mBaseCardData;
        public CardHolder mBaseCard;


        public MyViewHolder(View view, CardHolder mBaseCard, BaseCardData mBaseCardData) {
            super(view);
            this.mBaseCard = mBaseCard;
            this.mBaseCardData = mBaseCardData;
        }
    }

    public void update(List<BaseCardData> cardCommonResult) {
        // A null list is ignored and the current cards stay.
        if (null != cardCommonResult) {
            ALog.d(TAG, Log.INFO, "Ad_DataSet size " + cardCommonResult.size());
            // Advancing by the old size puts the new list's types past every type already given
            // out: a first list of 4 cards uses types 0 to 3, and after update the new cards start
            // at 4. This must run before clear, while mCardData still holds the old size.
            mFirstViewType += mCardData.size();
            mCardData.clear();
            mCardData.addAll(cardCommonResult);
            notifyDataSetChanged();
        }

    }
}
