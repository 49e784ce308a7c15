/*
 * Draws the scan-result cards from a list of ScanItems, using each item's type string both to pick
 * the holder class in getItemViewType and to fill the card in onBindViewHolder. Every card
 * inflates item_scan_result; the holder subclasses only give its progress bar a second name. Taps
 * go to two listeners the screen sets: a card tap reports the type, and the fix and ignore buttons
 * report the type with the holder's current position. mItemCanClick gates all three taps.
 */
package com.ixvidex.security.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dr.avl.entity.info.AppInfo;
import com.ixvidex.security.R;
import com.ixvidex.security.entity.AppEntity;

import java.util.List;

import app.push.ScanItem;

/**
 * The cards of the scan-result screen, one a ScanItem, drawn by its type key. Danger cards have a
 * fix button (and an ignore button where the problem can be left); the privacy cards open their
 * details when tapped; VIRUS and PERMISSION only tell that nothing was found.
 */
public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ItemViewHolder> {

    /**
     * Gets the tapped card view and its type string.
     */
    public interface OnRecycleViewItemClickListener {
        void onItemClick(View view, String key);
    }

    /**
     * onFinshed is the fix button and onIgnore the ignore button; both get the type and the
     * adapter position at the moment of the tap.
     */
    public interface OnProcessDangerListener {
        void onFinshed(String key, int position);

        void onIgnore(String key, int position);
    }

    /**
     * View types: HEAD for VULNERABILITY, OTHER for BROWSING, SEARCH and GARBAGE, PRIVACY for
     * PRIVACY, and ITEM for every other type.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_OTHER = 2;
    private static final int TYPE_PRIVACY = 3;

    private final Context mContext;
    /**
     * Kept by reference, so when the screen changes this list it must also call a notify method
     * before the cards follow.
     */
    private final List<ScanItem> mDatas;
    private OnRecycleViewItemClickListener mItemClickListener;
    private OnProcessDangerListener mDangerListener;
    /** Off from a trojan's fix or ignore until the screen has removed its card. */
    private boolean mItemCanClick = true;

    public ScanResultAdapter(Context context, List<ScanItem> datas, AppEntity.ProcessType processType) {
        mContext = context;
        mDatas = datas;
    }

    public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnProcessDangerListener(OnProcessDangerListener listener) {
        mDangerListener = listener;
    }

    /**
     * Nothing in this adapter sets the flag back to true; only this setter re-enables taps.
     */
    public void setItemCanClick(boolean canClick) {
        mItemCanClick = canClick;
    }

    /** The PRIVACY card shows the apps that are left. */
    public void setPrivacyItemData(List<?> apps, int position) {
        // The item at position must be the PRIVACY card, since its bind casts the data to a List.
        // Passing a list of 2 apps redraws that card with the count 2.
        mDatas.get(position).setData(apps);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type must not be null, since equals is called on it.
        String type = mDatas.get(position).getType();
        if (type.equals("VULNERABILITY")) {
            return TYPE_HEAD;
        } else if (type.equals("BROWSING") || type.equals("SEARCH") || type.equals("GARBAGE")) {
            return TYPE_OTHER;
        } else if (type.equals("PRIVACY")) {
            return TYPE_PRIVACY;
        }
        return TYPE_ITEM;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types share one layout; the type only keeps each kind in its own recycling
        // pool.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_scan_result, parent, false);
        switch (viewType) {
            case TYPE_HEAD:
                return new HeadViewHolder(view);
            case TYPE_OTHER:
                return new OtherViewHolder(view);
            case TYPE_PRIVACY:
                return new PrivacyViewHolder(view);
            default:
                return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final ScanItem item = mDatas.get(position);
        final String type = item.getType();
        // The bar shows only on HEAD and OTHER cards, that is VULNERABILITY, BROWSING, SEARCH and
        // GARBAGE.
        holder.mProgressBar.setVisibility(getItemViewType(position) == TYPE_HEAD
                || getItemViewType(position) == TYPE_OTHER ? View.VISIBLE : View.GONE);
        // Holders are recycled, so each bind first puts the progress, both buttons and the text
        // back to their defaults before the type branch changes them; without this a reused holder
        // could keep, say, another card's hidden fix button.
        holder.mProgressBar.setProgress(0);
        holder.mIgnore.setVisibility(View.GONE);
        holder.mFix.setVisibility(View.VISIBLE);
        holder.mFix.setText(R.string.result_fix);
        holder.mItemNum.setText("");
        if (type.equals("APPLOCK_ONE")) {
            bind(holder, R.drawable.card_lock_icon, mContext.getString(R.string.result_card_applock_one),
                    mContext.getString(R.string.result_card_applock_one_desc));
            holder.mFix.setText(R.string.result_lock);
        } else if (type.equals("APPLOCK_TWO") || type.equals("USEAGE")) {
            bind(holder, R.drawable.lock_usage_icon, mContext.getString(type.equals("USEAGE")
                    ? R.string.result_card_usage : R.string.result_card_applock_two),
                    mContext.getString(R.string.result_card_usage_desc));
            holder.mFix.setText(R.string.result_allow);
            holder.mIgnore.setVisibility(View.VISIBLE);
        } else if (type.equals("PROTECTION")) {
            bind(holder, R.drawable.scan_card_protection, mContext.getString(R.string.result_card_protection),
                    mContext.getString(R.string.result_card_protection_desc));
            holder.mFix.setText(R.string.result_enable);
        } else if (type.equals("TROJAN") || type.equals("TROJAN_FILE")) {
            // For both trojan types the data must be an AppInfo. TROJAN gets uninstall and ignore,
            // while TROJAN_FILE gets delete with no ignore.
            AppInfo app = (AppInfo) item.getData();
            holder.mIcon.setImageDrawable(app.getAppIcon(mContext));
            holder.mTitle.setText(app.getAppName());
            holder.mItemNum.setText(mContext.getString(type.equals("TROJAN") ? R.string.result_card_trojan_desc
                    : R.string.result_card_trojan_file_desc, app.getVirusName()));
            holder.mFix.setText(type.equals("TROJAN") ? R.string.result_uninstall : R.string.result_delete);
            holder.mIgnore.setVisibility(type.equals("TROJAN") ? View.VISIBLE : View.GONE);
        } else if (type.equals("VULNERABILITY")) {
            bind(holder, R.drawable.scan_card_vulnerability, mContext.getString(R.string.result_card_vulnerability),
                    mContext.getString(R.string.result_card_vulnerability_desc));
        } else if (type.equals("PRIVACY")) {
            // The count is joined in front of a string: with 3 apps the line reads "3" followed by
            // result_privacy_num. setPrivacyItemData refreshes this count.
            List<?> apps = (List<?>) item.getData();
            bind(holder, R.drawable.privacy_warning, mContext.getString(R.string.result_card_privacy),
                    apps.size() + mContext.getString(R.string.result_privacy_num));
            holder.mFix.setVisibility(View.GONE);
        } else if (type.equals("BROWSING") || type.equals("SEARCH")) {
            List<?> records = (List<?>) item.getData();
            bind(holder, type.equals("BROWSING") ? R.drawable.browsing_history_icon : R.drawable.search_history_icon,
                    mContext.getString(type.equals("BROWSING") ? R.string.result_card_browsing : R.string.result_card_search),
                    mContext.getString(R.string.result_card_records, records.size()));
            holder.mFix.setVisibility(View.GONE);
        } else if (type.equals("CLIPBOARD")) {
            List<?> texts = (List<?>) item.getData();
            bind(holder, R.drawable.scan_card_clipboard, mContext.getString(R.string.result_card_clipboard),
                    texts.isEmpty() ? "" : String.valueOf(texts.get(0)));
            holder.mFix.setVisibility(View.GONE);
        } else if (type.equals("GARBAGE")) {
            bind(holder, R.drawable.icon_junk_finish, mContext.getString(R.string.result_card_garbage),
                    Formatter.formatFileSize(mContext, (Long) item.getData()));
            holder.mFix.setVisibility(View.GONE);
        } else if (type.equals("VIRUS") || type.equals("PERMISSION")) {
            // A no-problem card with no description and no fix button.
            bind(holder, R.drawable.card_no_problem, mContext.getString(type.equals("VIRUS")
                    ? R.string.result_card_virus : R.string.result_card_permission), "");
            holder.mFix.setVisibility(View.GONE);
        }

        // Each bind replaces the listeners of the holder's last item, and each listener keeps the
        // type of the card bound now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemCanClick && mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, type);
                }
            }
        });
        holder.mFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemCanClick && mDangerListener != null) {
                    if (type.equals("TROJAN_FILE")) {
                        // Only a TROJAN_FILE fix turns taps off; every other fix leaves them on.
                        mItemCanClick = false;
                    }
                    // getAdapterPosition gives the current index even after cards above were
                    // removed, and RecyclerView.NO_POSITION (-1) when the holder is no longer
                    // attached to a position.
                    mDangerListener.onFinshed(type, holder.getAdapterPosition());
                }
            }
        });
        holder.mIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemCanClick && mDangerListener != null) {
                    if (type.equals("TROJAN")) {
                        // Only a TROJAN ignore turns taps off; the APPLOCK_TWO and USEAGE ignores
                        // leave them on.
                        mItemCanClick = false;
                    }
                    mDangerListener.onIgnore(type, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Sets the icon, the title and the second line, which this adapter uses as the description.
     */
    private void bind(ItemViewHolder holder, int iconRes, String title, String desc) {
        holder.mIcon.setImageResource(iconRes);
        holder.mTitle.setText(title);
        holder.mItemNum.setText(desc);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mTitle;
        public TextView mItemNum;
        public ProgressBar mProgressBar;
        public Button mIgnore;
        public Button mFix;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_item_icon);
            mTitle = itemView.findViewById(R.id.tv_item_title);
            mItemNum = itemView.findViewById(R.id.tv_item_num);
            mProgressBar = itemView.findViewById(R.id.pb_item);
            mIgnore = itemView.findViewById(R.id.btn_item_ignore);
            mFix = itemView.findViewById(R.id.btn_item_fix);
        }
    }

    /** The VULNERABILITY card, with the progress of its fix. */
    public static class HeadViewHolder extends ItemViewHolder {
        public ProgressBar mProgress;

        public HeadViewHolder(View itemView) {
            super(itemView);
            // mProgress and mProgressBar are the same ProgressBar object.
            mProgress = mProgressBar;
        }
    }

    /** The BROWSING, SEARCH and GARBAGE cards, with the progress of their cleaning. */
    public static class OtherViewHolder extends ItemViewHolder {
        public ProgressBar mProgressClean;

        public OtherViewHolder(View itemView) {
            super(itemView);
            // mProgressClean and mProgressBar are the same ProgressBar object.
            mProgressClean = mProgressBar;
        }
    }

    /**
     * Adds no views; PRIVACY cards still get their own view type and recycling pool.
     */
    public static class PrivacyViewHolder extends ItemViewHolder {
        public PrivacyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
