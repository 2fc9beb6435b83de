/*
 * Shows the details of one shop passed in the launching intent under the key sp_info. onCreate
 * reads that extra before initView binds the text views, and initData then fills them from it.
 * initData needs sp_info to be present, the credit level to be numeric, and the register date to
 * be either empty or a whole number of seconds.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.ShangPuInfo;
import com.belvador.cn.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShopDesActivity extends BaseActivity {


    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView   tv_shopname;
    private RatingBar room_ratingbar;
    private ShangPuInfo  sp_info;
    private TextView tv_01,tv_02,tv_03,tv_04,tv_05;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_des);
        // The extras are read only when present. initData then reads sp_info directly, so callers
        // are expected to supply it.
        if(this.getIntent().getExtras()!=null){
            sp_info= (ShangPuInfo) this.getIntent().getExtras().get("sp_info");
        }

        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
      ll_back= (LinearLayout) findViewById(R.id.ll_back);
      tv_title= (TextView) findViewById(R.id.tv_title);
      tv_title.setText("商铺详情");
      tv_shopname= (TextView) findViewById(R.id.tv_shopname);
      room_ratingbar= (RatingBar) findViewById(R.id.room_ratingbar);
      tv_01= (TextView) findViewById(R.id.tv_01);
      tv_02= (TextView) findViewById(R.id.tv_02);
      tv_03= (TextView) findViewById(R.id.tv_03);
      tv_04= (TextView) findViewById(R.id.tv_04);
      tv_05= (TextView) findViewById(R.id.tv_05);
    }

    @Override
    public void initData() {
      tv_shopname.setText("" + sp_info.getSp_name());
      // The credit level string is parsed as a float, so 4.5 shows four and a half stars, subject
      // to the bar's step size.
      room_ratingbar.setRating(Float.parseFloat(sp_info.getSp_credit_level()));
      tv_01.setText(""+sp_info.getSp_auth_level());
      tv_02.setText(""+sp_info.getSp_haoping());
      tv_03.setText("" +sp_info.getSp_address());
      // The expiry line is set only when the date is non-empty. Otherwise tv_04 keeps its text
      // from the layout.
      if(!StringUtils.isEmpty(sp_info.getSp_register_dt())){
         String result= formatData("yyyy-MM-dd ", Long.parseLong(sp_info.getSp_register_dt()));
          tv_04.setText("过期时间:"+result);
      }
      tv_05.setText(""+sp_info.getSp_product());


    }

    // timeStamp is in seconds
    public  String formatData(String dataFormat, long timeStamp) {
        // A zero stamp returns an empty string. Any other stamp is multiplied by 1000 to get the
        // milliseconds that Date expects, so 86400 becomes 86400000, and is then formatted in the
        // device's default time zone.
        String result = "";
        if (timeStamp == 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        result = format.format(new Date(timeStamp*1000));
        return result;
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_back:
                 finish();
                break;
        }

    }
}
