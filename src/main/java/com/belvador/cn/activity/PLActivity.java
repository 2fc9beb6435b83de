/*
 * Lets the user rate and review each good of one order, then sends all the reviews to the server
 * in one request. onCreate reads the order id, the goods, a view tag and an ispl_id from the
 * intent extras, and initData adds one PLitemView per good to the container. submit reads each
 * good's rating, content and images back from the same OrderGoodInfo objects. If any good has no
 * rating it sends nothing; otherwise it posts everything as a single "ReleaseEvaluation" request.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.OrderGoodInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.PLitemView;
import com.belvador.cn.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PLActivity extends BaseActivity {
    private LinearLayout ll_rongqi;
    private TextView tv_submit;
    private LinearLayout ll_back;
    private TextView tv_title;
    private String orderid;
    /**
     * Replaced by the "goods" extra whenever the intent has extras; this empty default only
     * applies when it has none.
     */
    private List<OrderGoodInfo> goods=new ArrayList<>();
    /**
     * Only echoed back in the "refOrder" broadcast after a successful submit.
     */
    private int viewTag;
    /**
     * Copied into every entry of the submitted list, so all goods carry the same value.
     */
    private String ispl_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pl);
        // Extras are read before initView and initData, because initData builds its rows from
        // goods.
        if(getIntent().getExtras()!=null){
            orderid=getIntent().getExtras().getString("orderid");
            viewTag=getIntent().getExtras().getInt("viewTag");
            goods=(List<OrderGoodInfo>)getIntent().getExtras().get("goods");
            ispl_id=getIntent().getExtras().getString("ispl_id");

        }
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        ll_rongqi= (LinearLayout) findViewById(R.id.ll_rongqi);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("评价");
        tv_submit.setText("提交评价");
    }

    @Override
    public void initData() {
        for(int i=0;i<goods.size();i++){
            // Each row gets its position and the good object itself, and submit later reads the
            // rating and text from these same objects.
            PLitemView pLitemView=new PLitemView(PLActivity.this,i,goods.get(i));
            ll_rongqi.addView(pLitemView);
        }
    }
    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_submit:
             submit();
                break;
            default:
                break;
        }
    }

    public void submit(){
        List<Map<String,Object>> list=new ArrayList<>();
        // Checks one good at a time and returns at the first unrated one. With three goods and the
        // second unrated, nothing is sent and only one error toast shows.
        for(int i=0;i<goods.size();i++){
            if(StringUtils.isEmpty(goods.get(i).getPl_leve())){
                Toasts.showTips(this, R.drawable.tips_error,
                        "您还未对商品进行评分");
                return;
            }
            Map<String,Object> maps=new HashMap<>();
            // The +"" concatenation sends the string form of the content and images, not the raw
            // objects.
            maps.put("pl_content",goods.get(i).getPl_content()+"");
            maps.put("pl_img",goods.get(i).getImgs()+"");
            maps.put("pl_level",goods.get(i).getPl_leve());
            maps.put("shop_id",goods.get(i).getShop_id());
            maps.put("ispl_id",ispl_id);
            list.add(maps);
        }
        L.d("NIU",list.toString());
        Map<String, Object> mapParam = new HashMap<String, Object>();
        // The per-good entries go under "list", beside the user id, the order number and types
        // "1". These sit inside "data", which is wrapped with act, device, CRC and version.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("types","1");
        mapParam.put("ordersn", orderid);
        mapParam.put("list",list);
        Map<String, Object> map = new HashMap<>();
        map.put("act", "ReleaseEvaluation");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC","");
        map.put("version",AppContext.getInstance().getVersionName());
        // Success closes the screen and broadcasts "refOrder" with viewTag, so the sender can
        // refresh the list it came from.
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(PLActivity.this, R.drawable.tips_success,
                        "评论成功");
                finish();
                sendBroadcast(new Intent("refOrder").putExtra("viewTag",viewTag));
            }

            @Override
            public void onFailure(String msg) {
                // The screen stays open with the ratings, to send again.
                Toasts.showTips(PLActivity.this, R.drawable.tips_error,
                        msg);
            }
        });

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK reads the "paths" string array from the result
        // extras.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String[] paths = (String[]) data.getExtras().get("paths");
        }
    }
}
