/*
 * Renders each PLInfo into one item_mypls row of a RecyclerView: shop avatar and name, comment
 * text, date, a rating, up to three thumbnails of the entry's own images, and a second block built
 * from the nested record that getList() returns. onCreateViewHolder inflates a row, and the
 * ViewHolder looks up its child views once. onBindViewHolder then hides every optional section and
 * turns back on only the parts the entry at that position has data for. A tap on a thumbnail opens
 * ImagePagerActivity with the URL array and the tapped index, and a tap on tv_zhuijia opens
 * ZJPLActivity with the whole PLInfo.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.ZJPLActivity;
import com.belvador.cn.entity.PLInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import self.androidbase.activity.ImagePagerActivity;

public class MyPLAdapter extends
        RecyclerView.Adapter<MyPLAdapter.ViewHolder> {

    /**
     * The empty list set here is replaced by the constructor's argument, which may be null;
     * getItemCount treats null as zero rows.
     */
    List<PLInfo> list = new ArrayList<>();
    /**
     * Used by every click listener to start activities. Starting an activity from a non-Activity
     * context needs FLAG_ACTIVITY_NEW_TASK, and no listener here sets that flag.
     */
    Context context;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list reach
     * this adapter. The RecyclerView only redraws after it is told the data changed.
     */
    public MyPLAdapter(Context context, List<PLInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the row's XML layout params resolve, and attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mypls, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Holders are recycled, so every optional section starts hidden. Without this reset, a row
        // with no images could keep the gallery that an earlier row turned on.
        holder.ll_img.setVisibility(View.GONE);
        holder.ll_img_zhuijia.setVisibility(View.GONE);
        holder.ll_zhuijia_main.setVisibility(View.GONE);
        holder.tv_zhuijia.setVisibility(View.GONE);

        // A null or empty list skips the whole gallery, and ll_img stays GONE. The three
        // thumbnails then stay hidden whatever visibility they were left with.
        List<String> imgs = list.get(position).getPl_img();
        if (imgs != null && imgs.size() > 0) {
            // Holds a full URL for every image, not just the three shown. For example, five images
            // give five URLs, so the pager can page past the third one.
            final String[] imgsUrl = new String[imgs.size()];
            holder.ll_img.setVisibility(View.VISIBLE);

            for (int i = 0; i < imgs.size(); i++) {
                imgsUrl[i] = AppConfig.mainUrl_img + imgs.get(i);
            }

            // Each thumbnail's listener shares the same array and passes its own slot index (0, 1
            // or 2) as the pager's starting image.
            holder.img_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentg = new Intent(context,
                            ImagePagerActivity.class);
                    intentg.putExtra("image_urls", imgsUrl);
                    intentg.putExtra("image_index", 0);
                    context.startActivity(intentg);
                }
            });

            holder.img_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentg = new Intent(context,
                            ImagePagerActivity.class);
                    intentg.putExtra("image_urls", imgsUrl);
                    intentg.putExtra("image_index", 1);
                    context.startActivity(intentg);
                }
            });

            holder.img_03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentg = new Intent(context,
                            ImagePagerActivity.class);
                    intentg.putExtra("image_urls", imgsUrl);
                    intentg.putExtra("image_index", 2);
                    context.startActivity(intentg);
                }
            });

            // The branch follows the image count. One image fills only img_01. Two images fill
            // img_01 and img_02 and hide img_03. Three or more fill all three slots, and any
            // images beyond those are reachable only through the pager.
            if (imgs.size() == 1) {
                ImageLoader.getInstance().displayImage(
                        AppConfig.mainUrl_img + list.get(position).getPl_img().get(0),
                        holder.img_01, AppUtils.image_display_options);

                holder.img_01.setVisibility(View.VISIBLE);
                holder.img_02.setVisibility(View.GONE);
                holder.img_03.setVisibility(View.GONE);


            } else if (imgs.size() == 2) {


                ImageLoader.getInstance().displayImage(
                        AppConfig.mainUrl_img + list.get(position).getPl_img().get(0),
                        holder.img_01, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(
                        AppConfig.mainUrl_img + list.get(position).getPl_img().get(1),
                        holder.img_02, AppUtils.image_display_options);

                holder.img_01.setVisibility(View.VISIBLE);
                holder.img_02.setVisibility(View.VISIBLE);
                holder.img_03.setVisibility(View.GONE);
            } else if (imgs.size() >= 3) {


                ImageLoader.getInstance().displayImage(
                        AppConfig.mainUrl_img + list.get(position).getPl_img().get(0),
                        holder.img_01, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(
                        AppConfig.mainUrl_img + list.get(position).getPl_img().get(1),
                        holder.img_02, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(
                        AppConfig.mainUrl_img + list.get(position).getPl_img().get(2),
                        holder.img_03, AppUtils.image_display_options);

                holder.img_01.setVisibility(View.VISIBLE);
                holder.img_02.setVisibility(View.VISIBLE);
                holder.img_03.setVisibility(View.VISIBLE);
            }

        }

        // A non-null nested record shows its block and hides tv_zhuijia. A null record does the
        // opposite, so one of the two is visible in each row.
        if (list.get(position).getList() != null) {
            holder.ll_zhuijia_main.setVisibility(View.VISIBLE);
            holder.ll_img_zhuijia.setVisibility(View.VISIBLE);
            holder.tv_zhuijia.setVisibility(View.GONE);

            // The nested record's text is still shown when it has no images. In that case only its
            // image strip is hidden, by the else branch below.
            if (list.get(position).getList().getPl_img() != null && list.get(position).getList().getPl_img().size() > 0) {

                final List<String> imgsZJ = list.get(position).getList().getPl_img();

                // This array is separate from the first gallery's, so a pager opened from img_04
                // to img_06 pages only through the nested record's images.
                final String[] imgsUrl = new String[imgsZJ.size()];


                for (int i = 0; i < imgsZJ.size(); i++) {
                    imgsUrl[i] = AppConfig.mainUrl_img + imgsZJ.get(i);
                }

                // Same scheme as the first gallery: a shared URL array, with a fixed starting
                // index per slot.
                holder.img_04.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentg = new Intent(context,
                                ImagePagerActivity.class);
                        intentg.putExtra("image_urls", imgsUrl);
                        intentg.putExtra("image_index", 0);
                        context.startActivity(intentg);
                    }
                });

                holder.img_05.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentg = new Intent(context,
                                ImagePagerActivity.class);
                        intentg.putExtra("image_urls", imgsUrl);
                        intentg.putExtra("image_index", 1);
                        context.startActivity(intentg);
                    }
                });

                holder.img_06.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intentg = new Intent(context,
                                ImagePagerActivity.class);
                        intentg.putExtra("image_urls", imgsUrl);
                        intentg.putExtra("image_index", 2);
                        context.startActivity(intentg);
                    }
                });

                // The counts map onto img_04 to img_06 the same way as the first gallery: one,
                // two, or three and more images.
                if (imgsZJ.size() == 1) {


                    ImageLoader.getInstance().displayImage(
                            AppConfig.mainUrl_img + imgsZJ.get(0),
                            holder.img_04, AppUtils.image_display_options);

                    holder.img_04.setVisibility(View.VISIBLE);
                    holder.img_05.setVisibility(View.GONE);
                    holder.img_06.setVisibility(View.GONE);


                } else if (imgsZJ.size() == 2) {


                    ImageLoader.getInstance().displayImage(
                            AppConfig.mainUrl_img + imgsZJ.get(0),
                            holder.img_04, AppUtils.image_display_options);
                    ImageLoader.getInstance().displayImage(
                            AppConfig.mainUrl_img + imgsZJ.get(1),
                            holder.img_05, AppUtils.image_display_options);

                    holder.img_04.setVisibility(View.VISIBLE);
                    holder.img_05.setVisibility(View.VISIBLE);
                    holder.img_06.setVisibility(View.GONE);
                } else if (imgsZJ.size() >= 3) {


                    ImageLoader.getInstance().displayImage(
                            AppConfig.mainUrl_img + imgsZJ.get(0),
                            holder.img_04, AppUtils.image_display_options);
                    ImageLoader.getInstance().displayImage(
                            AppConfig.mainUrl_img + imgsZJ.get(1),
                            holder.img_05, AppUtils.image_display_options);
                    ImageLoader.getInstance().displayImage(
                            AppConfig.mainUrl_img + imgsZJ.get(2),
                            holder.img_06, AppUtils.image_display_options);

                    holder.img_04.setVisibility(View.VISIBLE);
                    holder.img_05.setVisibility(View.VISIBLE);
                    holder.img_06.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ll_img_zhuijia.setVisibility(View.GONE);
            }

            // Concatenating with "" turns the value into a String, so a null comment is shown as
            // the text "null".
            holder.tv_content_01.setText("" + list.get(position).getList().getPl_comment());
        } else {
            holder.tv_zhuijia.setVisibility(View.VISIBLE);
        }

        // The shop avatar URL uses the same base prefix as the comment images.
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), holder.img_shophead, AppUtils.image_display_options);
        // The title, comment and date all use the same "" concatenation, with the same "null"
        // result for missing values.
        holder.tv_title.setText("" + list.get(position).getShop_name());
        holder.tv_content.setText("" + list.get(position).getPl_comment());
        holder.tv_time.setText("" + list.get(position).getPl_date());
        // The rating is stored as a String and parsed here. A null value throws
        // NullPointerException and non-numeric text throws NumberFormatException, and either one
        // aborts the bind.
        holder.room_ratingbar.setRating(Float.parseFloat(list.get(position).getPl_level()));

        // The listener captures the position given at bind time and reads that entry only when the
        // tap happens. With this putExtra overload, PLInfo must be Serializable or Parcelable to
        // compile.
        holder.tv_zhuijia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ZJPLActivity.class).putExtra("plInfo", list.get(position)));
            }
        });


    }


    @Override
    public int getItemCount() {
        // Returns zero when a null list was passed in, so the RecyclerView shows nothing instead
        // of failing.
        return list == null ? 0 : list.size();
    }


    /**
     * Caches each child view of one inflated row, so binding does no view lookups. As a non-static
     * inner class it also holds a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RatingBar room_ratingbar;

        /**
         * ll_img wraps img_01 to img_03, and ll_img_zhuijia wraps img_04 to img_06. Hiding a
         * wrapper hides its thumbnails without touching their own visibility.
         */
        LinearLayout ll_img;
        LinearLayout ll_img_zhuijia;

        ImageView img_shophead;
        ImageView img_01;
        ImageView img_02;
        ImageView img_03;

        /**
         * These three thumbnails show the nested record's images, in the same order as img_01 to
         * img_03.
         */
        ImageView img_04;
        ImageView img_05;
        ImageView img_06;
        TextView tv_title;

        TextView tv_content;
        TextView tv_time;

        TextView tv_content_01;

        /**
         * ll_zhuijia_main holds the nested record's text and images. tv_zhuijia is shown only when
         * that record is missing, and tapping it opens ZJPLActivity.
         */
        LinearLayout ll_zhuijia_main;
        TextView tv_zhuijia;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in item_mypls with the matching widget type. Otherwise the cast
            // throws here, or a later bind fails on a null view.
            room_ratingbar = (RatingBar) itemView.findViewById(R.id.room_ratingbar);

            ll_img = (LinearLayout) itemView.findViewById(R.id.ll_img);

            ll_img_zhuijia = (LinearLayout) itemView.findViewById(R.id.ll_img_zhuijia);

            img_shophead = (ImageView) itemView.findViewById(R.id.img_shophead);
            img_01 = (ImageView) itemView.findViewById(R.id.img_01);
            img_02 = (ImageView) itemView.findViewById(R.id.img_02);
            img_03 = (ImageView) itemView.findViewById(R.id.img_03);

            img_04 = (ImageView) itemView.findViewById(R.id.img_04);
            img_05 = (ImageView) itemView.findViewById(R.id.img_05);
            img_06 = (ImageView) itemView.findViewById(R.id.img_06);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

            tv_content_01 = (TextView) itemView.findViewById(R.id.tv_content_01);

            ll_zhuijia_main = (LinearLayout) itemView.findViewById(R.id.ll_zhuijia_main);
            tv_zhuijia = (TextView) itemView.findViewById(R.id.tv_zhuijia);
        }
    }
}
