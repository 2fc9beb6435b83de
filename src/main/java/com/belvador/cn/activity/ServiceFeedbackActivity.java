/*
 * Collects a service feedback form. Six buttons act as a single-choice group whose selected label
 * is stored in typeName, and two text fields hold a phone number and the message. onCreate
 * inflates the layout and then runs initView, initEvent and initData in that order, so every view
 * field is bound before any listener is attached. onTabClicked recolors the buttons and records
 * the choice, while onClick sends the back row to finish and the submit view to submit. submit
 * validates the type, the content and the phone in turn, then builds a nested request map and
 * hands it to ApiClient, whose listener shows the server message and closes the screen on success.
 */
package com.belvador.cn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.Map;

public class ServiceFeedbackActivity extends BaseActivity {


    private LinearLayout ll_back;
    private TextView tv_title;
    /**
     * The six choice buttons. After a click on any of them, exactly one is highlighted and its
     * text becomes typeName.
     */
    private Button btn_01,btn_02,btn_03,btn_04,btn_05,btn_06;
    EditText et_phone,et_content;
    private TextView tv_submit;
    /**
     * Selected feedback type, copied from the clicked button's text. It stays empty until a type
     * button is clicked, and while it is empty submit refuses to send.
     */
    String typeName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_service_feedback);
        // Order matters here: initEvent dereferences ll_back and tv_submit, which initView must
        // assign first, or setOnClickListener would throw a NullPointerException.
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        ll_back= (LinearLayout) findViewById(R.id.ll_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服务反馈");
        btn_01= (Button) findViewById(R.id.btn_01);
        btn_02= (Button) findViewById(R.id.btn_02);
        btn_03= (Button) findViewById(R.id.btn_03);
        btn_04= (Button) findViewById(R.id.btn_04);
        btn_05= (Button) findViewById(R.id.btn_05);
        btn_06= (Button) findViewById(R.id.btn_06);
        et_phone= (EditText) findViewById(R.id.et_phone);
        et_content= (EditText) findViewById(R.id.et_content);
        // The submit control is a TextView with id tv_submits, and onClick matches on that same
        // id, so the two must change together.
        tv_submit= (TextView) findViewById(R.id.tv_submits);
    }

    /**
     * Receives the clicked View for one of the six type buttons. The clicked button gets the
     * common_bg_org background and white text, the other five get the fuwuxieyi normal background
     * and text colors, and typeName takes the clicked button's label. It is not set as a listener
     * in initEvent. A view with any other id matches no case and changes nothing.
     */
    public void onTabClicked(View view){
        // Each case resets all six buttons rather than only the previously selected one, so no
        // record of the prior selection needs to be kept.
        switch (view.getId()){
            case R.id.btn_01:
                btn_01.setBackgroundColor(getResources().getColor(R.color.common_bg_org));
                btn_02.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_03.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_04.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_05.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_06.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_01.setTextColor(Color.WHITE);
                btn_02.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_03.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_04.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_05.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_06.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                // Each case overwrites typeName, so clicking btn_01 and then btn_03 leaves
                // typeName equal to btn_03's text.
                typeName=btn_01.getText().toString();
                break;
            case R.id.btn_02:
                btn_01.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_02.setBackgroundColor(getResources().getColor(R.color.common_bg_org));
                btn_03.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_04.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_05.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_06.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_01.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_02.setTextColor(Color.WHITE);
                btn_03.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_04.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_05.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_06.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                typeName=btn_02.getText().toString();
                break;
            case R.id.btn_03:
                btn_01.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_02.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_03.setBackgroundColor(getResources().getColor(R.color.common_bg_org));
                btn_04.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_05.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_06.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_01.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_02.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_03.setTextColor(Color.WHITE);
                btn_04.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_05.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_06.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                typeName=btn_03.getText().toString();
                break;
            case R.id.btn_04:
                btn_01.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_02.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_03.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_04.setBackgroundColor(getResources().getColor(R.color.common_bg_org));
                btn_05.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_06.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                // In this case and the next two, typeName is set before the text colors. The order
                // has no effect, because only submit reads typeName.
                typeName=btn_04.getText().toString();
                btn_01.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_02.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_03.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_04.setTextColor(Color.WHITE);
                btn_05.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_06.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                break;
            case R.id.btn_05:
                btn_01.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_02.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_03.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_04.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_05.setBackgroundColor(getResources().getColor(R.color.common_bg_org));
                btn_06.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                typeName=btn_05.getText().toString();
                btn_01.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_02.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_03.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_04.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_05.setTextColor(Color.WHITE);
                btn_06.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                break;
            case R.id.btn_06:
                btn_01.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_02.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_03.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_04.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_05.setBackgroundColor(getResources().getColor(R.color.fuwuxieyi_bgcolor_nor));
                btn_06.setBackgroundColor(getResources().getColor(R.color.common_bg_org));
                typeName=btn_06.getText().toString();
                btn_01.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_02.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_03.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_04.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_05.setTextColor(getResources().getColor(R.color.fuwuxieyi_color_nor));
                btn_06.setTextColor(Color.WHITE);
                break;
        }


    }

    /**
     * Intentionally empty: this screen loads nothing up front, and all submitted data comes from
     * user input when submit runs.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
       // Only the back row and the submit view are routed through onClick, while the type buttons
       // are handled by onTabClicked.
       ll_back.setOnClickListener(this);
       tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Ids other than ll_back and tv_submits match no case and do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submits:
              submit();
                break;
        }

    }

    /**
     * The checks run in a fixed order and stop at the first failure, showing a single error tip:
     * first for no type selected, then for empty content, then for a phone that
     * StringUtils.isMobileNum rejects. For example, with a type chosen and content typed but the
     * phone rejected, only the phone tip appears and nothing is sent.
     */
    public void submit(){
        // Both fields are read when submit is clicked, so the latest edits are the ones sent.
        String content=et_content.getText().toString();
        String phone=et_phone.getText().toString();

        if (StringUtils.isEmpty(typeName)) {
            Toasts.showTips(this, R.drawable.tips_error, "请选择您要反馈的问题");
        } else {
            if (StringUtils.isEmpty(content)) {
                Toasts.showTips(this, R.drawable.tips_error, "请输入您的建议");
            } else {

                if (!StringUtils.isMobileNum(phone)) {
                    Toasts.showTips(this, R.drawable.tips_error, "手机号码不正确");
                } else {




                    // Inner payload sent under the data key. type is the fixed string 3 for every
                    // submission, title carries the chosen type label, and email is always sent
                    // empty.
                    Map<String, Object> mapParam = new HashMap<>();
                    mapParam.put("type", "3");
                    // Reads the uid from the stored user info at submit time, so this screen
                    // expects the user info to be present when the form is sent.
                    mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
                    mapParam.put("title", typeName);
                    mapParam.put("content", content);
                    mapParam.put("email", "");
                    mapParam.put("mobile", phone);
                    // Outer envelope: act names the server action, data nests mapParam, and
                    // device, CRC and version are sent alongside it, with CRC left empty.
                    Map<String, Object> map = new HashMap<>();
                    map.put("act", "feedback");
                    map.put("data", mapParam);
                    map.put("device", AppConfig.device);
                    map.put("CRC", "");
                    map.put("version", AppContext.getInstance().getVersionName());
                    // Posts the envelope to AppConfig.mainUrl with a loading text, and the result
                    // comes back through the ResultListener.
                    ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
                        @Override
                        public void onSuccess(String json, String msg) {
                            // On success the server-supplied msg is shown as a success tip and the
                            // screen closes, so the same form can't be submitted twice.
                            Toasts.showTips(ServiceFeedbackActivity.this, R.drawable.tips_success, msg);
                            ServiceFeedbackActivity.this.finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            // On failure the screen stays open with its inputs intact, so the user
                            // can correct them and submit again.
                            Toasts.showTips(ServiceFeedbackActivity.this, R.drawable.tips_error, msg);
                        }
                    });

                }
            }

        }
    }
   }
