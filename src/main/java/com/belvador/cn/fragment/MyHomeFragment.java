/*
 * Builds the account tab: a login/register strip or the user's name and avatar, order shortcuts,
 * and a twelve-cell icon grid that opens account screens. onCreateView inflates the layout,
 * onActivityCreated runs initView, and initView finds the views through the activity, binds the
 * grid and registers the click handlers. onResume picks which header to show from the stored user
 * info each time the tab returns, and fetches the avatar when it is missing. The customer-service
 * cell confirms a phone call and may request the CALL_PHONE permission, which
 * onRequestPermissionsResult finishes.
 */
package com.belvador.cn.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.activity.AboutActivity;
import com.belvador.cn.activity.CaiYouLikeActivity;
import com.belvador.cn.activity.CollectionActivity;
import com.belvador.cn.activity.GLAddressActivity;
import com.belvador.cn.activity.MyJNCardActivity;
import com.belvador.cn.activity.LoginActivity;
import com.belvador.cn.activity.MyCouponActivity;
import com.belvador.cn.activity.MyFootprintActivity;
import com.belvador.cn.activity.MyIntegralActivity;
import com.belvador.cn.activity.MyOrderActivity;
import com.belvador.cn.activity.MyPLActivity;
import com.belvador.cn.activity.MyYuEActivity;
import com.belvador.cn.activity.RegPhoneActivity;
import com.belvador.cn.activity.ServiceFeedbackActivity;
import com.belvador.cn.activity.SetActivity;
import com.belvador.cn.activity.SystemInfoActivity;
import com.belvador.cn.activity.UserInfoActivity;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHomeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_set, ll_04, ll_02, ll_03, ll_05;
    private ImageView iv_login, iv_reg;
    private LinearLayout ll_login_reg, ll_userInfo, ll_myhome_systeminfo;
    private ImageView img_user_head;
    private TextView tv_username;
    private RelativeLayout rl_all_order;
    private GridViewAdapter gridViewAdapter;
    private MyGridView my_gridview;
    /**
     * Static so setscrollViewTop can reach it without an instance; it holds the scroll view found
     * by the most recent initView call.
     */
    private static ScrollView myhome_scrollview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view; the children are
        // looked up later in initView rather than on this returned view.
        return inflater.inflate(R.layout.fragment_main_my_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wiring happens here rather than in onViewCreated because initView looks views up with
        // getActivity().findViewById, which only finds them once this fragment's view is part of
        // the activity's hierarchy.
        initView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Requires initView to have run first; until then the static scroll view field is null.
     */
    public static void setscrollViewTop(int y) {
        myhome_scrollview.smoothScrollTo(0, y);
    }

    public void initView() {
        // The order of this list fixes each grid position, and onItemClick branches on those
        // positions, so reordering icons means reordering the branches too; for example, index 4
        // is the address icon and position 4 opens GLAddressActivity.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.img_myhome_sc);
        list.add(R.drawable.img_myhome_yhq);
        list.add(R.drawable.img_myhome_yue);
        list.add(R.drawable.img_myhome_jifen);
        list.add(R.drawable.img_myhome_address);
        list.add(R.drawable.img_myhome_fankui);
        list.add(R.drawable.img_myhome_like);
        list.add(R.drawable.img_myhome_kefu);
        list.add(R.drawable.img_myhome_junongka);
        list.add(R.drawable.img_myhome_about);
        list.add(R.drawable.img_my_fun_zuji);
        list.add(R.drawable.img_my_fun_pj);
        img_user_head = (ImageView) getActivity().findViewById(R.id.img_user_head);
        ll_myhome_systeminfo = (LinearLayout) getActivity().findViewById(R.id.ll_myhome_systeminfo);

        ll_02 = (LinearLayout) getActivity().findViewById(R.id.ll_02);
        ll_03 = (LinearLayout) getActivity().findViewById(R.id.ll_03);
        ll_04 = (LinearLayout) getActivity().findViewById(R.id.ll_04);
        ll_05 = (LinearLayout) getActivity().findViewById(R.id.ll_05);
        ll_login_reg = (LinearLayout) getActivity().findViewById(R.id.ll_login_reg);
        ll_userInfo = (LinearLayout) getActivity().findViewById(R.id.ll_userInfo);
        rl_all_order = (RelativeLayout) getActivity().findViewById(R.id.rl_all_order);
        iv_login = (ImageView) getActivity().findViewById(R.id.iv_login);
        iv_reg = (ImageView) getActivity().findViewById(R.id.iv_reg);
        ll_set = (LinearLayout) getActivity().findViewById(R.id.ll_set);
        myhome_scrollview = (ScrollView) getActivity().findViewById(R.id.myhome_scrollview);
        tv_username = (TextView) getActivity().findViewById(R.id.tv_username);
        my_gridview = (MyGridView) getActivity().findViewById(R.id.my_gridview);
        // Twelve drawable ids give twelve cells, numbered 0 to 11 for the click handler.
        gridViewAdapter = new GridViewAdapter(getContext(), list);
        my_gridview.setAdapter(gridViewAdapter);
        // Scrolls back to the top each time the view is rebuilt.
        myhome_scrollview.smoothScrollTo(0, 0);
        // initEvent must come after the lookups above, since it registers listeners on the fields
        // they fill.
        initEvent();
        my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every cell except 7 and 9 opens its screen only when AppContext.checkUser
                // returns true; cell 9 opens the about screen unconditionally, and cell 7 shows a
                // call dialog instead of a screen.
                if (position == 0) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), CollectionActivity.class));
                    }
                } else if (position == 1) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), MyCouponActivity.class));
                    }
                } else if (position == 2) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), MyYuEActivity.class));
                    }
                } else if (position == 3) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                    }
                } else if (position == 4) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), GLAddressActivity.class));
                    }
                } else if (position == 5) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), ServiceFeedbackActivity.class));
                    }
                } else if (position == 6) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), CaiYouLikeActivity.class));
                    }
                } else if (position == 7) {
                    // The call is confirmed first because ACTION_CALL dials directly without the
                    // dialer's confirmation. It needs the CALL_PHONE permission at runtime, so
                    // without it the permission is asked and the call goes once it is granted.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setTitle("系統提醒");
                    alertDialog.setMessage("是否拨打客服热线\n4001234567");
                    alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:4001234567"));
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 7 is the value onRequestPermissionsResult checks;
                                // the intent built above is not kept, so that callback builds the
                                // same call intent again.
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 7);
                            } else {
                                startActivity(intent);
                            }
                        }
                    });
                    alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.create().show();
                } else if (position == 8) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), MyJNCardActivity.class));
                    }
                } else if (position == 9) {
                    startActivity(new Intent(getActivity(), AboutActivity.class));
                } else if (position == 10) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), MyFootprintActivity.class));
                    }
                } else if (position == 11) {
                    if (AppContext.getInstance().checkUser(getActivity())) {
                        startActivity(new Intent(getActivity(), MyPLActivity.class));
                    }
                }
            }
        });
    }

    /**
     * This fragment is the listener for ten views, and onClick dispatches on the view id, so a new
     * clickable view needs both a registration here and a case there.
     */
    public void initEvent() {
        ll_set.setOnClickListener(this);
        iv_reg.setOnClickListener(this);
        iv_login.setOnClickListener(this);
        rl_all_order.setOnClickListener(this);
        ll_02.setOnClickListener(this);
        ll_03.setOnClickListener(this);
        ll_04.setOnClickListener(this);
        ll_05.setOnClickListener(this);
        ll_myhome_systeminfo.setOnClickListener(this);
        img_user_head.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the tab comes back, so a login or logout done in another screen is
        // reflected here; an empty uid counts as logged out and shows the login/register strip.
        if (StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getUid())) {
            ll_login_reg.setVisibility(View.VISIBLE);
            ll_userInfo.setVisibility(View.GONE);
        } else {
            ll_login_reg.setVisibility(View.GONE);
            ll_userInfo.setVisibility(View.VISIBLE);
            tv_username.setText(AppContext.getInstance().getUserInfo().getUsername());
            // A stored image path is shown directly, prefixed with the image base URL; an empty
            // one triggers a server fetch of the profile.
            if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo().getMember_image())) {
                ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + AppContext.getInstance().getUserInfo().getMember_image(), img_user_head, AppUtils.image_display_options);
            } else {
                getUserInfo();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_02:
                // Every order entry opens the same MyOrderActivity with a different OrderTag: 0
                // for all orders, and 1 to 4 for ll_02 to ll_05.
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("OrderTag", 1));
                break;
            case R.id.ll_03:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("OrderTag", 2));
                break;
            case R.id.ll_04:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("OrderTag", 3));
                break;
            // Settings and system messages are gated by checkUser, while login, register and the
            // avatar open their screens without that check.
            case R.id.ll_set:
                if (AppContext.getInstance().checkUser(getActivity())) {
                    startActivity(new Intent(getActivity(), SetActivity.class));
                }
                break;
            case R.id.ll_myhome_systeminfo:
                if (AppContext.getInstance().checkUser(getActivity())) {
                    startActivity(new Intent(getActivity(), SystemInfoActivity.class));
                }
                break;
            case R.id.iv_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.iv_reg:
                // The register screen receives type 0 as an extra.
                startActivity(new Intent(getActivity(), RegPhoneActivity.class).putExtra("type", 0));
                break;
            case R.id.img_user_head:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.rl_all_order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("OrderTag", 0));
                break;
            case R.id.ll_05:
                startActivity(new Intent(getActivity(), MyOrderActivity.class).putExtra("OrderTag", 4));
                break;
        }
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // The request envelope carries the action name, device, app version and an empty CRC, with
        // the stored uid nested under data.
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "personInfo");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(getActivity(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Only member_image is copied from the response onto the stored user info before
                // it is saved, so other returned fields are discarded; once a non-empty image is
                // saved, the next onResume shows it and sends no request.
                UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
                if (userInfo != null) {
                    UserInfo storedUserInfo = AppContext.getInstance().getUserInfo();
                    storedUserInfo.setMember_image(userInfo.getMember_image());
                    AppContext.getInstance().saveUserInfo(storedUserInfo);
                    ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + storedUserInfo.getMember_image(), img_user_head, AppUtils.image_display_options);
                }
            }

            // A failed request changes nothing, so the next onResume asks again while the stored
            // image is still empty.
            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Supplies the grid cells, one per drawable id in the list given to the constructor.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<Integer> list;
        Context context;

        public GridViewAdapter(Context _context, List<Integer> _list) {
            list = _list;
            context = _context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, which is the value the grid click handler branches on.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so each call inflates a fresh cell; with a null parent,
            // the layout parameters of the item layout's root are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_myhome_type, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            // The icon is set as the ImageView's background rather than its image source.
            img.setBackgroundResource(list.get(position));
            return view;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults can be empty when the request is interrupted, so the length is checked
        // before reading index 0; only a grant for request 7 places the call.
        if (requestCode == 7 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
        }
    }
}
