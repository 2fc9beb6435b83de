/*
 * Binds review entries (PLInfo) to cards showing the comment, user name, date, a star rating and
 * up to three thumbnails. Each stored image path is prefixed with AppConfig.mainUrl_img, both for
 * the thumbnails loaded through ImageLoader and for the URL array. Tapping a thumbnail hands that
 * array to ImagePagerActivity, opening at the tapped thumbnail's index.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.PLInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import self.androidbase.activity.ImagePagerActivity;

public class PLAdapter extends RecyclerView.Adapter<PLAdapter.ViewHolder> {
    /**
     * Backing list of reviews. The constructor replaces this initial empty list with the caller's
     * reference, and getItemCount returns zero when that reference is null.
     */
    List<PLInfo> list = new ArrayList<>();
    Context context;
    public PLAdapter(final Context context, List<PLInfo> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pl, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        // Writes a debug log line on every bind.
        L.d("NIU","plonBindViewHolder");
        // Prefixing "" turns a null comment, name or date into the text "null" rather than passing
        // null.
        holder.tv_content.setText(""+list.get(position).getPl_comment());
        holder.tv_name.setText(""+list.get(position).getPl_uname());
        holder.tv_time.setText(""+list.get(position).getPl_date());
        // The level is turned into text and parsed as a float, so a level of 4 shows 4.0 stars. A
        // null or non-numeric level makes parseFloat throw NumberFormatException.
        holder.room_ratingbar.setRating(Float.parseFloat(""+list.get(position).getPl_level()));
        final List<String> imgList=list.get(position).getPl_img();
        if ((imgList!=null)&&(imgList.size()>0)){
            // imgs holds a full URL for every image, including those past the third, so the pager
            // can page through all of them. For example, five paths give a five-element array
            // while only three thumbnails show.
            final String[] imgs=new String[imgList.size()];
            for (int i = 0; i <imgList.size() ; i++) {
                    imgs[i]=AppConfig.mainUrl_img+imgList.get(i);
            }
            // Listeners are set on all three views whenever images exist. Views set to GONE
            // receive no taps, so the listeners for indices 1 and 2 fire only when enough images
            // are shown.
            holder.img_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentg = new Intent(context, ImagePagerActivity.class);
                    intentg.putExtra("image_urls", imgs);
                    intentg.putExtra("image_index", 0);
                    context.startActivity(intentg);
                }
            });
            holder.img_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentg = new Intent(context, ImagePagerActivity.class);
                    intentg.putExtra("image_urls", imgs);
                    intentg.putExtra("image_index", 1);
                    context.startActivity(intentg);
                }
            });
            holder.img_03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentg = new Intent(context, ImagePagerActivity.class);
                    intentg.putExtra("image_urls", imgs);
                    intentg.putExtra("image_index", 2);
                    context.startActivity(intentg);
                }
            });
            // One to three images load that many thumbnails in order and hide the unused
            // ImageViews; more than three show the first three. The URLs are rebuilt here the
            // same way as in the imgs array.
            if (imgList.size()==1){
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+list.get(position).getPl_img().get(0),
                        holder.img_01, AppUtils.image_display_options);
                holder.img_01.setVisibility(View.VISIBLE);
                holder.img_02.setVisibility(View.GONE);
                holder.img_03.setVisibility(View.GONE);
            }else if (imgList.size()==2){
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+list.get(position).getPl_img().get(0),
                        holder.img_01, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+list.get(position).getPl_img().get(1),
                        holder.img_02, AppUtils.image_display_options);
                holder.img_01.setVisibility(View.VISIBLE);
                holder.img_02.setVisibility(View.VISIBLE);
                holder.img_03.setVisibility(View.GONE);
            }else if (imgList.size()>=3){
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+list.get(position).getPl_img().get(0),
                        holder.img_01, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+list.get(position).getPl_img().get(1),
                        holder.img_02, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+list.get(position).getPl_img().get(2),
                        holder.img_03, AppUtils.image_display_options);
                holder.img_01.setVisibility(View.VISIBLE);
                holder.img_02.setVisibility(View.VISIBLE);
                holder.img_03.setVisibility(View.VISIBLE);
            }
        } else {
            // No images: a recycled holder hides the last review's thumbnails.
            holder.img_01.setVisibility(View.GONE);
            holder.img_02.setVisibility(View.GONE);
            holder.img_03.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * Holds the card's views, found once per inflated layout and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_content,tv_name,tv_time;
        RatingBar room_ratingbar;
        ImageView img_01,img_02,img_03;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            room_ratingbar=(RatingBar)itemView.findViewById(R.id.room_ratingbar);
            img_01=(ImageView)itemView.findViewById(R.id.img_01);
            img_02=(ImageView)itemView.findViewById(R.id.img_02);
            img_03=(ImageView)itemView.findViewById(R.id.img_03);

        }
    }
}
