/*
 * Lets the user add a follow-up to an earlier shop review, passed in as the "plInfo" extra. The
 * screen first shows that review: shop image, shop name, text, date, star rating, and up to three
 * of its images, each of which opens a full-screen pager. Tapping ll_zhaop opens an image picker
 * limited to three photos; each returned file is compressed, read as bytes, stored in listFile as
 * a hex string, and previewed in img_04 to img_06. Submitting sends the typed text, the hex
 * strings joined by commas, and the review and shop ids under the "ReleaseEvaluation" action.
 * Success shows a tip and closes the screen; failure shows the error message.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.PLInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.L;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import self.androidbase.activity.ImagePagerActivity;
import self.androidbase.activity.SelectImageActivity;
import self.androidbase.utils.FileUtils;
import self.androidbase.utils.ImageUtils;

public class ZJPLActivity extends BaseActivity{
    private TextView tv_title;
    private TextView tv_submit;
    private LinearLayout ll_back;
    EditText et_content;
    LinearLayout ll_zhaop;
    ImageView img_01,img_02,img_03,img_04,img_05,img_06,img_shophead;
    TextView tv_shop_title,tv_content,tv_time;
    LinearLayout ll_img;
    RatingBar room_ratingbar;
    /**
     * Taken from the launching intent's extras; initData and submit both read from it, so the
     * screen needs this extra to be present.
     */
    PLInfo plInfo;
    /**
     * One hex string per picked photo, in the order the picker returned them; a new pick empties
     * it first.
     */
    List<String> listFile = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_zj_pj);
        if(getIntent().getExtras() != null){
            plInfo = (PLInfo) getIntent().getExtras().get("plInfo");
        }
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        et_content = (EditText) findViewById(R.id.et_content) ;
        tv_submit = (TextView)findViewById(R.id.tv_submit);
        ll_zhaop = (LinearLayout)findViewById(R.id.ll_zhaop);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("追加评价");
        tv_submit.setText("提交评价");
        room_ratingbar = (RatingBar)findViewById(R.id.room_ratingbar);
        ll_img = (LinearLayout)findViewById(R.id.ll_img);
        img_01 = (ImageView)findViewById(R.id.img_01);
        img_02 = (ImageView)findViewById(R.id.img_02);
        img_03 = (ImageView)findViewById(R.id.img_03);
        img_04 = (ImageView)findViewById(R.id.img_04);
        img_05 = (ImageView)findViewById(R.id.img_05);
        img_06 = (ImageView)findViewById(R.id.img_06);
        tv_shop_title = (TextView)findViewById(R.id.tv_shop_title);
        tv_content = (TextView)findViewById(R.id.tv_content);
        tv_time = (TextView)findViewById(R.id.tv_time);
        img_shophead = (ImageView)findViewById(R.id.img_shophead);
    }

    @Override
    public void initData() {
        ll_img.setVisibility(View.GONE);
        // ll_img stays hidden unless the earlier review has at least one image.
        final List<String> imgs = plInfo.getPl_img();
        if(imgs != null && imgs.size()>0){
            // Full URLs are formed by putting mainUrl_img before each stored path. The three
            // listeners share this array, so the pager can page through all images, starting at
            // the one tapped.
            final String[] imgsUrl = new String[imgs.size()];
            ll_img.setVisibility(View.VISIBLE);
            for(int i = 0;i<imgs.size();i++){
                imgsUrl[i] = AppConfig.mainUrl_img+imgs.get(i);
            }
            img_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZJPLActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imgsUrl);
                    intent.putExtra("image_index", 0);
                    startActivity(intent);
                }
            });
            img_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZJPLActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imgsUrl);
                    intent.putExtra("image_index", 1);
                    startActivity(intent);
                }
            });
            img_03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZJPLActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", imgsUrl);
                    intent.putExtra("image_index", 2);
                    startActivity(intent);
                }
            });
            // Loads the first n images into the first n views and hides the rest; for two images,
            // img_01 and img_02 show and img_03 is gone.
            if(imgs.size() == 1){
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+imgs.get(0),img_01, AppUtils.image_display_options);
                img_01.setVisibility(View.VISIBLE);
                img_02.setVisibility(View.GONE);
                img_03.setVisibility(View.GONE);
            }else if(imgs.size() == 2){
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+imgs.get(0),img_01, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+imgs.get(1),img_02, AppUtils.image_display_options);
                img_01.setVisibility(View.VISIBLE);
                img_02.setVisibility(View.VISIBLE);
                img_03.setVisibility(View.GONE);
            }else if(imgs.size() == 3){
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+imgs.get(0),img_01, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+imgs.get(1),img_02, AppUtils.image_display_options);
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+imgs.get(2),img_03, AppUtils.image_display_options);
                img_01.setVisibility(View.VISIBLE);
                img_02.setVisibility(View.VISIBLE);
                img_03.setVisibility(View.VISIBLE);
            }

        }
		// Prefixing with "" makes each value a string for setText; a null field appears as the
		// text null.
		ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+plInfo.getShop_img(),img_shophead, AppUtils.image_display_options);
		tv_shop_title.setText(""+plInfo.getShop_name());
		tv_content.setText(""+plInfo.getPl_comment());
		tv_time.setText(""+plInfo.getPl_date());
        // pl_level arrives as text and is parsed as a float; a value that is not a number makes
        // parseFloat throw NumberFormatException.
        room_ratingbar.setRating(Float.parseFloat(plInfo.getPl_level()));
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        ll_zhaop.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_zhaop:
                selectImages();
                break;
        }
    }

    public void selectImages(){
        // Request code 1000 is the one onActivityResult checks; "count" passes the limit of three
        // photos to the picker.
        startActivityForResult(new Intent(this, SelectImageActivity.class).putExtra("count", 3), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests and cancelled picks are ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String[] strImg = (String[]) data.getExtras().get("paths");
            if (strImg != null && strImg.length > 0) {
                // The new pick replaces the last one: one path clears img_05 and img_06, two paths
                // clear img_06.
                listFile.clear();
                if(strImg.length == 1){
                    img_05.setImageBitmap(null);
                    img_06.setImageBitmap(null);
                }else if(strImg.length == 2){
                    img_06.setImageBitmap(null);
                }
                for(int i = 0 ; i < strImg.length ; i++){
                    ImageUtils.doCompressImage(strImg[i].replace("file://",""),strImg[i].replace("file://",""));
                    byte[] bytes = FileUtils.convertFileToBytes(strImg[i].replace("file://",""));
                    // BigInteger(1, bytes) reads the bytes as one positive number, and
                    // toString(16) writes it in hex. Leading zero bytes are dropped: the bytes 00
                    // 1F become "1f".
                    listFile.add(new BigInteger(1, bytes).toString(16));
                    if(i == 0){
                        ImageLoader.getInstance().displayImage(strImg[i],img_04,AppUtils.image_display_options);
                    }else if(i == 1){
                        ImageLoader.getInstance().displayImage(strImg[i],img_05,AppUtils.image_display_options);
                    }else if(i == 2){
                        ImageLoader.getInstance().displayImage(strImg[i],img_06,AppUtils.image_display_options);
                    }
                }
                L.d("NIU",""+ listFile.size());
            }
        }
    }

    /**
     * Reads the text box and listFile at the moment of tapping, so photos picked later replace
     * those sent by any earlier attempt; pl_id and shop_id come from plInfo, and types is sent as
     * "2".
     */
    public void submit(){
        Map<String,Object> mapParam = new HashMap<>();
        mapParam.put("pl_content",""+et_content.getText().toString());
        mapParam.put("pl_img", StringUtils.join(listFile,","));
        mapParam.put("pl_id",""+plInfo.getPl_id());
        mapParam.put("shop_id",""+plInfo.getShop_id());
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("types","2");
        Map<String,Object> map = new HashMap<>();
        map.put("act","ReleaseEvaluation");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC","");
        map.put("version",AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Success closes the screen and broadcasts "refMyPL" so a receiver registered for
                // that action can reload.
                Toasts.showTips(ZJPLActivity.this, R.drawable.tips_success, "评论成功");
                finish();
                sendBroadcast(new Intent("refMyPL"));
            }

            @Override
            public void onFailure(String msg) {
                // The screen stays open with the text and images, to send again.
                Toasts.showTips(ZJPLActivity.this, R.drawable.tips_error, msg);
            }
        });
    }
}
