/*
 * Shows album thumbnails in a RecyclerView grid where each cell is a third of the usable screen
 * width and every cell shares one height taken from a single thumbnail's aspect ratio. The
 * constructor computes that ratio once, onBindViewHolder loads each thumbnail and shows or hides
 * the check mark according to isEdit, and applyCellSize sizes the cell. Taps go through
 * MyViewHolder.onClick, which in edit mode flips the item's checked flag in the shared list and
 * reports back through OnAlbumActionListener with an action id.
 */
package com.lorbevik.applock.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbevik.applock.entity.AlbumInfo;

import java.util.List;

import app.push.ImageLoader;
import com.ixvidex.security.R;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyViewHolder> {



    private Context mContext;

    private LayoutInflater inflater;

    private List<AlbumInfo> mDatas;

    /**
     * Height over width of the first thumbnail whose bounds give a positive ratio. It stays 0 for
     * an empty list, which makes every cell 0 pixels high.
     */
    private float ratio = 0;

    /**
     * Changing this flag does not rebind rows, so rows already on screen keep their old check-mark
     * state until they are bound again.
     */
    private boolean isEdit = false;

    private OnAlbumActionListener listener ;

    /**
     * actionId is 1 when a tap in edit mode leaves every item checked, 2 when it leaves any item
     * unchecked, and 3 for a tap outside edit mode. pos is the tapped position.
     */
    public   interface OnAlbumActionListener{
        void onAlbumAction(int actionId,int pos);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * inJustDecodeBounds reads only the image header, so no bitmap is allocated. A 600x900
     * thumbnail gives 900/600 = 1.5 and ends the loop.
     */
    public void computeAspectRatio(){
        for (int i = 0; i < mDatas.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds =true;
            BitmapFactory.decodeFile(mDatas.get(i).getThumbnailPath(),options);

            ratio = (float)options.outHeight/(float)options.outWidth;
            if (ratio > 0){
                break;
            }
        }
    }

    public AlbumAdapter(Context context, List<AlbumInfo> data,OnAlbumActionListener listener){
        this.listener = listener;
        mContext = context;
        mDatas = data;
        inflater = LayoutInflater.from(mContext);
        // Runs after mDatas is assigned, because it walks the list.
        computeAspectRatio();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.locker_album_item,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ImageLoader.with(mContext).load(mDatas.get(position).getThumbnailPath()).into(holder.imageView);
        if (isEdit){
            holder.img_check.setVisibility(View.VISIBLE);
            if (mDatas.get(position).isChecked()){
                holder.img_check.setBackgroundResource(R.drawable.locker_check_true);
            }else {
                holder.img_check.setBackgroundResource(R.drawable.locker_check_false);
            }
        }else {
            holder.img_check.setVisibility(View.GONE);
        }

        // The size is recomputed on every bind because the screen width is read again each time.
        holder.applyCellSize();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        ImageView img_check;
        RelativeLayout rl_view;

        public MyViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.imageView);
            img_check = view.findViewById(R.id.img_check);
            rl_view = view.findViewById(R.id.rl_view);
            imageView.setOnClickListener(this);

        }

        public  void applyCellSize(){
            ViewGroup.MarginLayoutParams para = (ViewGroup.MarginLayoutParams) this.imageView.getLayoutParams();
            // Example: a 1080-pixel display with album_padding_right of 10 pixels gives (1080 -
            // 60) / 3 = 340, and with a ratio of 1.5 the height is 510.
            int width = getScreenWidth(mContext)/3;
            int height = (int)(ratio* width);
            para.height = height;
            para.width = width;
            imageView.setLayoutParams(para);

            // The container gets the same size as the image so the two match.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.rl_view.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width  = width;
            rl_view.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View view) {
            // The check image is swapped directly instead of rebinding, and only then is the flag
            // flipped. isAllChecked runs after the flip, so it sees the new state.
            if (isEdit){
                if (mDatas.get(getPosition()).isChecked()){
                    img_check.setBackgroundResource(R.drawable.locker_check_false);
                }else {
                    img_check.setBackgroundResource(R.drawable.locker_check_true);
                }
                mDatas.get(getPosition()).setChecked( !mDatas.get(getPosition()).isChecked());
                if (isAllChecked()){
                    listener.onAlbumAction(1,getPosition());
                }else {
                    listener.onAlbumAction(2,getPosition());
                }

            }else {
                listener.onAlbumAction(3,getPosition());
            }



        }
    }

    public static int getScreenWidth(Context context) {
        // The dimension is truncated to int before being multiplied by 6, so 10.5 becomes 60, not
        // 63.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - (int)context.getResources().getDimension(R.dimen.album_padding_right)*6;
    }

    /**
     * Returns true for an empty list.
     */
    public boolean isAllChecked(){
        for (int i = 0; i < mDatas.size(); i++) {
            if (!mDatas.get(i).isChecked()){
                return false;
            }
        }
        return true;
    }

    /**
     * Only the data changes here. Rows on screen show the new state once they are rebound.
     */
    public void setAllChecked(boolean isChecked){
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).setChecked(isChecked);
        }
    }
}
