/*
 * Shows the signed-in user's profile (avatar, phone, sex, birthday) and lets the user change sex,
 * birthday and avatar. onCreate loads the profile from the server under act "personInfo", and
 * initData fills the views once the reply arrives. Each edit stores its value in a shared field
 * (sex, time or head), then calls updateUserInfo, which sends all three fields together under act
 * "updatePersonInfo". The avatar goes through several steps: selectImages launches the camera or
 * the gallery, onActivityResult crops the image, a dialog asks for confirmation, and the file
 * bytes are then hex-encoded into head and sent. The phone number can only be viewed, not changed.
 */
package com.belvador.cn.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import self.androidbase.utils.FileUtils;
import self.androidbase.views.SelfAlertView;
import self.androidbase.views.SelfOptionMenuView;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends BaseActivity {

    private RelativeLayout rl_phone;
    private RelativeLayout rl_sex;
    private RelativeLayout rl_shengri;
    private ImageView img_user_face;
    private TextView tv_phone;
    private TextView tv_sex;
    private TextView tv_riqi;
    private LinearLayout ll_back;
    private TextView tv_title;//头部 标题名称组件

    /**
     * Set to "1" or "0" by the sex menu; it stays null until the menu is used, and is put into
     * every update as it stands.
     */
    private String sex;//保存当前选择性别
    /**
     * Stored in the form year-month-day without zero padding, e.g. the fifth day of the third
     * month gives "…-3-5".
     */
    private String time;//保存当前选择时间

    /**
     * These fields are captured when the activity is created, so the date picker opens at the
     * current date rather than at the stored birthday.
     */
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int monthOfYear = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    /**
     * Stays null until the personInfo reply is parsed; initData returns early while it is null.
     */
    UserInfo userInfo;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the UI
     * thread after the current click has been handled.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_userinfo);
        initView();
        initEvent();
        // initData is not called here; it runs from the request callback once the profile has
        // arrived.
        getUserInfo();
    }

    @Override
    public void initView() {
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_shengri = (RelativeLayout) findViewById(R.id.rl_shengri);
        img_user_face = (ImageView) findViewById(R.id.img_user_face);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人信息");
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_riqi = (TextView) findViewById(R.id.tv_riqi);

    }


    /**
     * 将用户信息赋值到对应组件上
     */
    @Override
    public void initData() {
        // Nothing to show until the profile has loaded.
        if (userInfo == null) {
            return;
        }
        if (!StringUtils.isEmpty(userInfo.getMember_image())) {

            // The image path from the profile is relative, so the base image URL is prepended to
            // it.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+userInfo.getMember_image(), img_user_face, AppUtils.image_display_options);

        }
        // Concatenating with "" turns any value into a String for setText.
        tv_phone.setText(userInfo.getMember_tel1()+"");
        // Only "1" shows male; any other value, including null, shows female.
        if ("1".equals(userInfo.getMember_sex())){
            tv_sex.setText("男");
        }else {
            tv_sex.setText("女");
        }

        tv_riqi.setText(userInfo.getMember_birthday()+"");
    }

    @Override
    public void initEvent() {
        //-----------------------------监听关于rl_代码段-------------------------------
        ll_back.setOnClickListener(this);
        img_user_face.setOnClickListener(this);


        rl_shengri.setOnClickListener(this);//生日
        rl_sex.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_user_face:
                selectImages();
                break;


            case R.id.rl_phone:
                Toasts.showTips(this, R.drawable.tips_success, "联系方式暂不支持修改");
                break;
            case R.id.rl_sex:
                // A LinkedHashMap keeps insertion order, so the menu lists 男 before 女.
                LinkedHashMap<String, View.OnClickListener> menus = new LinkedHashMap<>();
                menus.put("男", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sex = "1";

                        tv_sex.setText("男");
                        // The label changes before the request is sent; if the request fails,
                        // onFailure calls initData, which redraws the labels from the last loaded
                        // profile.
                        updateUserInfo();
                    }
                });

                menus.put("女", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sex = "0";

                        tv_sex.setText("女");
                        updateUserInfo();
                    }
                });
                SelfOptionMenuView.showMenu(this, menus,"修改提醒");
                break;

            case R.id.rl_shengri:
                showTime();

                break;

            default:
                break;
        }
    }


    // 弹出日期选择框修改生日
    public void showTime() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so 1 is added: picking the third month gives 2 here
                // and 3 in the text.
                tv_riqi.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                updateUserInfo();
            }
        }, year, monthOfYear, dayOfMonth);
        datePickerDialog.show();
    }

    /**
     * 获得用户信息
     */
    public void getUserInfo() {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("act", "personInfo");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        // The parsed result is assigned even when it is null, but the views are
                        // only refreshed for a non-null profile.
                        userInfo = JSON.parseObject(json, UserInfo.class);//获取用户信息的实体类。
                        if (userInfo != null) {
                            initData();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toasts.showTips(UserInfoActivity.this, R.drawable.tips_error, msg);
                    }
                }
        );
    }


    /**
     * 修改保存用户信息
     */
    public void updateUserInfo() {
        // Every update sends sex, time and head together, whichever one triggered it, so unchanged
        // fields go out with their current values.
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());//用户uid
        mapParam.put("member_sex", sex);//性别
        mapParam.put("member_birthday", time);//出生日期
        mapParam.put("member_image", head);


        Map<String, Object> map = new HashMap<>();
        map.put("act", "updatePersonInfo");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);

        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        Toasts.showTips(UserInfoActivity.this, R.drawable.tips_success, "修改成功");
                        if (!StringUtils.isEmpty(head)) {
                            // The user record cached in AppContext is updated and saved again
                            // after an avatar upload.
                            UserInfo userInfo = AppContext.getInstance().getUserInfo();
                            userInfo.setMember_image("");
                            AppContext.getInstance().saveUserInfo(userInfo);
                            // Sent once: later edits keep the uploaded image.
                            head = "";
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Toasts.showTips(UserInfoActivity.this, R.drawable.tips_error, msg);
                        // Redraws the views from the profile as last loaded, replacing the
                        // optimistic label change.
                        initData();
                    }
                }
        );
    }

    public void selectImages() {
        // A new timestamped path is made for each selection; the camera thumbnail is saved there,
        // a gallery pick replaces it, and the cropped result overwrites it.
        currImagePath = "mnt/sdcard/zjsj/Cache/" + System.currentTimeMillis() + ".jpg";
        LinkedHashMap<String, View.OnClickListener> menus = new LinkedHashMap<>();
        menus.put("程序相机拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers the launch until after the menu click returns; if the launch
                // throws, the user sees a tip instead of a crash.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Request code 2 is the camera, which returns a thumbnail bitmap in
                            // the "data" extra.
                            startActivityForResult(takePictureIntent, 2);
                        } catch (Exception e) {
                            Toasts.showTips(UserInfoActivity.this, 0, "没有拍照权限");
                        }
                    }
                });
            }
        });
        menus.put("相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 1 is the gallery, which returns a content or file URI.
                            startActivityForResult(photoPickerIntent, 1);
                        } catch (Exception e) {
                            Toasts.showTips(UserInfoActivity.this, 0, "请打开相册权限");
                        }
                    }
                });
            }
        });
        SelfOptionMenuView.showMenu(this, menus, "更换头像");
    }

    public String currImagePath;
    Dialog dialog;
    String head = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelled or failed results fall through untouched, so the avatar and head stay as
            // they were.
            if (resultCode == RESULT_OK)
                if (requestCode == 1 || requestCode == 2 || requestCode == 3)//来自相册或相机的图片，均执行剪切操作
                {
                    if (requestCode == 1) {
                        Uri selectedImage = data.getData();
                        // A content URI is resolved to a file path through the MediaStore DATA
                        // column, and a file URI yields its path directly; any other scheme leaves
                        // currImagePath as the generated path.
                        if (selectedImage.toString().startsWith("content")) {
                            String[] filePathColumns = {MediaStore.Images.Media.DATA};
                            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                            c.moveToFirst();
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            currImagePath = c.getString(columnIndex);
                        } else if (selectedImage.toString().startsWith("file")) {
                            currImagePath = selectedImage.getPath();
                        }
                    } else if (requestCode == 2) {
                        Bundle extras = data.getExtras();
                        Bitmap tempBitmap = (Bitmap) extras.get("data");//缩略图
                        // Saving the thumbnail to a file lets both sources hand the crop step a
                        // file URI built from currImagePath.
                        FileUtils.saveBitmapToPath(tempBitmap, currImagePath, true);
                    }
                    // Asks the system crop activity for a square 100 by 100 image, returned as a
                    // bitmap in the extras under request code 4.
                    Intent intentCut = new Intent("com.android.camera.action.CROP");
                    intentCut.setDataAndType(Uri.fromFile(new File(currImagePath)), "image/*");
                    //下面这个crop = true是设置在开启的Intent中设置显示的view可以剪切
                    intentCut.putExtra("crop", "true");
                    //aspectX aspectY 是宽高比例
                    intentCut.putExtra("aspectX", 1);
                    intentCut.putExtra("aspectY", 1);
                    //outputX outputY 是裁剪图片宽高
                    intentCut.putExtra("outputX", 100);
                    intentCut.putExtra("outputY", 100);
                    intentCut.putExtra("return-data", true);
                    startActivityForResult(intentCut, 4);
                } else if (requestCode == 4)//来自图片剪裁
                {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The cropped bitmap is written over currImagePath, and the preview is
                        // decoded from that file, so the preview matches what will be uploaded.
                        Bitmap photo = extras.getParcelable("data");
                        Bitmap2Bytes(photo);
                        AppUtils.saveBitmapToPath(photo, currImagePath);
                        img_user_face.setImageBitmap(BitmapFactory.decodeFile(currImagePath));

                        LinkedHashMap<String, View.OnClickListener> menus = new LinkedHashMap<>();
                        menus.put("立即上传", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // BigInteger with signum 1 reads the bytes as one positive
                                        // number, and toString(16) gives lowercase hex with
                                        // leading zeros dropped; for example, bytes 0x00 0x0A
                                        // become "a".
                                        byte[] imgBytes = FileUtils.convertFileToBytes(currImagePath);
                                        head = new BigInteger(1, imgBytes).toString(16);
                                        updateUserInfo();
                                    }
                                });
                            }
                        });
                        menus.put("下次再说", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining clears head and redraws the views from the loaded
                                // profile, so the cropped preview is replaced only when the
                                // profile has an image path.
                                if (dialog != null) {
                                    dialog.dismiss();
                                    head = "";
                                    initData();
                                }
                            }
                        });
                        dialog = SelfAlertView.showAlertView(this, "系统提醒", "是否立即上传头像？", menus);
                        // A non-cancelable dialog makes the user pick one of the two buttons.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
        } catch (Error e) {
            Toast.makeText(this, "系统Error：" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, "系统Exception：" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
