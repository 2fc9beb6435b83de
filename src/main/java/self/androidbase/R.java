package self.androidbase;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int android_base_click_scale=0x7f05000a;
    }
    public static final class attr {
        public static final int civ_border_color=0x7f0100a1;
        public static final int civ_border_width=0x7f0100a0;
        public static final int civ_fill_color=0x7f0100a3;
        public static final int civ_border_overlay=0x7f0100a2;
        public static final int layoutManager=0x7f0100b8;
        public static final int pressedAlpha=0x7f010097;
        public static final int pressedBackground=0x7f010095;
        public static final int pressedBackgroundColor=0x7f010096;
        public static final int pressedColor=0x7f010094;
        public static final int pressedScale=0x7f010098;
        public static final int reverseLayout=0x7f0100ba;
        public static final int shadowColor=0x7f01009b;
        public static final int shadowDx_=0x7f01009d;
        public static final int shadowDy_=0x7f01009e;
        public static final int shadowRadius_=0x7f01009c;
        public static final int spanCount=0x7f0100b9;
        public static final int stackFromEnd=0x7f0100bb;
        public static final int touchDownAnimation=0x7f010099;
        public static final int touchUpAnimation=0x7f01009a;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f09004a;
    }
    public static final class drawable {
        public static final int android_base_camera_back=0x7f02004c;
        public static final int android_base_camera_foucse=0x7f02004d;
        public static final int android_base_camera_no=0x7f02004e;
        public static final int android_base_camera_pz=0x7f02004f;
        public static final int android_base_camera_yes=0x7f020050;
        public static final int android_base_esc=0x7f020051;
        public static final int android_base_img_default=0x7f020052;
        public static final int android_base_menu_bg_bot=0x7f020053;
        public static final int android_base_menu_bg_bot_left=0x7f020054;
        public static final int android_base_menu_bg_bot_right=0x7f020055;
        public static final int android_base_menu_bg_bot_top_left=0x7f020056;
        public static final int android_base_menu_bg_bot_top_right=0x7f020057;
        public static final int android_base_menu_bg_center=0x7f020058;
        public static final int android_base_menu_bg_round=0x7f020059;
        public static final int android_base_menu_bg_top=0x7f02005a;
        public static final int android_base_menu_border=0x7f02005b;
        public static final int android_base_new_tip=0x7f02005c;
        public static final int android_base_new_tip_arrow=0x7f02005d;
        public static final int android_base_new_tip_pressed=0x7f02005e;
        public static final int android_base_new_tip_pressed_arrow=0x7f02005f;
        public static final int frame_tuzi=0x7f020089;
        public static final int ic_camera=0x7f02008a;
        public static final int ic_close_white=0x7f02008c;
        public static final int ic_remove=0x7f020092;
        public static final int ic_signal_white=0x7f020093;
        public static final int img_run_01=0x7f0200e5;
        public static final int img_run_010=0x7f0200e6;
        public static final int img_run_02=0x7f0200e7;
        public static final int img_run_03=0x7f0200e8;
        public static final int img_run_04=0x7f0200e9;
        public static final int img_run_05=0x7f0200ea;
        public static final int img_run_06=0x7f0200eb;
        public static final int img_run_07=0x7f0200ec;
        public static final int img_run_08=0x7f0200ed;
        public static final int img_run_09=0x7f0200ee;
    }
    public static final class id {
        public static final int android_base_bottom_btncontainer=0x7f0d00e0;
        public static final int android_base_circularP=0x7f0d00cc;
        public static final int android_base_date=0x7f0d00e8;
        public static final int android_base_datePicker=0x7f0d00e9;
        public static final int android_base_etContent=0x7f0d00fa;
        public static final int android_base_flCamera=0x7f0d00de;
        public static final int android_base_flPicture=0x7f0d00e4;
        public static final int android_base_frameLayoutAlbum=0x7f0d00d6;
        public static final int android_base_hScrollView=0x7f0d00dc;
        public static final int android_base_imagePhoto=0x7f0d00ec;
        public static final int android_base_imageZoom=0x7f0d00e5;
        public static final int android_base_imgAlbum=0x7f0d00c7;
        public static final int android_base_imgArrow=0x7f0d00cb;
        public static final int android_base_imgIcon=0x7f0d00f3;
        public static final int android_base_indicator=0x7f0d00c5;
        public static final int android_base_llAlbumItem=0x7f0d00c6;
        public static final int android_base_llAlbums=0x7f0d00d9;
        public static final int android_base_llBack=0x7f0d00e3;
        public static final int android_base_llCamera=0x7f0d00db;
        public static final int android_base_llDialogBtns=0x7f0d00f7;
        public static final int android_base_llFocuse=0x7f0d00e1;
        public static final int android_base_llMenuBg=0x7f0d00ed;
        public static final int android_base_llMenuContainer=0x7f0d00f1;
        public static final int android_base_llMenuPanel=0x7f0d00ee;
        public static final int android_base_llNo=0x7f0d00e6;
        public static final int android_base_llPZ=0x7f0d00e2;
        public static final int android_base_llPullRefreshHead=0x7f0d00ca;
        public static final int android_base_llSelected=0x7f0d00dd;
        public static final int android_base_llYes=0x7f0d00e7;
        public static final int android_base_menuCancel=0x7f0d00f2;
        public static final int android_base_menu_scrollView=0x7f0d00f0;
        public static final int android_base_otherViewContainer=0x7f0d00f6;
        public static final int android_base_pager=0x7f0d00c4;
        public static final int android_base_prompt_container=0x7f0d00f8;
        public static final int android_base_prompt_input_container=0x7f0d00f9;
        public static final int android_base_recyclerView=0x7f0d00d5;
        public static final int android_base_scrollViewAlbum=0x7f0d00d8;
        public static final int android_base_select_bar=0x7f0d00d0;
        public static final int android_base_select_bottom_bar=0x7f0d00da;
        public static final int android_base_sllAlbumBtn=0x7f0d00d2;
        public static final int android_base_sllClose=0x7f0d00fb;
        public static final int android_base_sllCloseBtn=0x7f0d00d1;
        public static final int android_base_surfaceView=0x7f0d00df;
        public static final int android_base_time=0x7f0d00ea;
        public static final int android_base_timePicker=0x7f0d00eb;
        public static final int android_base_tvAlbumCount=0x7f0d00c9;
        public static final int android_base_tvAlbumName=0x7f0d00c8;
        public static final int android_base_tvConfirm=0x7f0d00d4;
        public static final int android_base_tvCurrAlbumName=0x7f0d00d3;
        public static final int android_base_tvDialogContent=0x7f0d00f5;
        public static final int android_base_tvDialogTitle=0x7f0d00f4;
        public static final int android_base_tvMenuTitle=0x7f0d00ef;
        public static final int android_base_tvPullState=0x7f0d00cd;
        public static final int android_base_tvUpdateTime=0x7f0d00ce;
        public static final int android_base_viewback=0x7f0d00d7;
        public static final int image=0x7f0d0033;
        public static final int item_touch_helper_previous_elevation=0x7f0d000b;
        public static final int loading=0x7f0d00c2;
        public static final int mImageView=0x7f0d00cf;
        public static final int tv_progress=0x7f0d00c3;
    }
    public static final class layout {
        public static final int android_base_image_detail_fragment=0x7f040025;
        public static final int android_base_image_detail_pager=0x7f040026;
        public static final int android_base_item_album=0x7f040027;
        public static final int android_base_pullrefresh_head=0x7f040028;
        public static final int android_base_pullrefresh_head_01=0x7f040029;
        public static final int android_base_select_image=0x7f04002a;
        public static final int android_base_tool_camera=0x7f04002b;
        public static final int android_base_view_datetime=0x7f04002c;
        public static final int android_base_view_item_album_photo=0x7f04002d;
        public static final int android_base_view_menu_option=0x7f04002e;
        public static final int android_base_view_meun_dialog=0x7f04002f;
        public static final int android_base_view_prompt=0x7f040030;
        public static final int android_base_view_selected_image=0x7f040031;
    }
    public static final class string {
        public static final int app_name=0x7f070068;
        public static final int viewpager_indicator=0x7f07006b;
    }
    public static final class style {
        public static final int SelfDialogStyle=0x7f0a00bc;
    }
    public static final class styleable {
        /** Attributes that can be used with a BaseApp.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #BaseApp_pressedAlpha com.belvador.cn:pressedAlpha}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_pressedBackground com.belvador.cn:pressedBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_pressedBackgroundColor com.belvador.cn:pressedBackgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_pressedColor com.belvador.cn:pressedColor}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_pressedScale com.belvador.cn:pressedScale}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_shadowColor com.belvador.cn:shadowColor}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_shadowDx_ com.belvador.cn:shadowDx_}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_shadowDy_ com.belvador.cn:shadowDy_}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_shadowRadius_ com.belvador.cn:shadowRadius_}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_touchDownAnimation com.belvador.cn:touchDownAnimation}</code></td><td></td></tr>
           <tr><td><code>{@link #BaseApp_touchUpAnimation com.belvador.cn:touchUpAnimation}</code></td><td></td></tr>
           </table>
           @see #BaseApp_pressedAlpha
           @see #BaseApp_pressedBackground
           @see #BaseApp_pressedBackgroundColor
           @see #BaseApp_pressedColor
           @see #BaseApp_pressedScale
           @see #BaseApp_shadowColor
           @see #BaseApp_shadowDx_
           @see #BaseApp_shadowDy_
           @see #BaseApp_shadowRadius_
           @see #BaseApp_touchDownAnimation
           @see #BaseApp_touchUpAnimation
         */
        public static final int[] BaseApp = {
            0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097,
            0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b,
            0x7f01009c, 0x7f01009d, 0x7f01009e
        };
        /**
          <p>This symbol is the offset where the {@link #BaseApp_pressedAlpha}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_pressedAlpha = 3;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_pressedBackground}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_pressedBackground = 1;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_pressedBackgroundColor}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_pressedBackgroundColor = 2;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_pressedColor}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_pressedColor = 0;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_pressedScale}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_pressedScale = 4;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_shadowColor}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_shadowColor = 7;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_shadowDx_}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_shadowDx_ = 9;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_shadowDy_}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_shadowDy_ = 10;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_shadowRadius_}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_shadowRadius_ = 8;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_touchDownAnimation}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_touchDownAnimation = 5;
        /**
          <p>This symbol is the offset where the {@link #BaseApp_touchUpAnimation}
          attribute's value can be found.
          @see #BaseApp
          @attr description
        */
        public static final int BaseApp_touchUpAnimation = 6;
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_civ_border_color com.belvador.cn:civ_border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_civ_border_overlay com.belvador.cn:civ_border_overlay}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_civ_border_width com.belvador.cn:civ_border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_civ_fill_color com.belvador.cn:civ_fill_color}</code></td><td></td></tr>
           </table>
           @see #CircleImageView_civ_border_color
           @see #CircleImageView_civ_border_overlay
           @see #CircleImageView_civ_border_width
           @see #CircleImageView_civ_fill_color
         */
        public static final int[] CircleImageView = {
            0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3
        };
        /**
          <p>This symbol is the offset where the {@link #CircleImageView_civ_border_color}
          attribute's value can be found.
          @see #CircleImageView
          @attr description
        */
        public static final int CircleImageView_civ_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link #CircleImageView_civ_border_overlay}
          attribute's value can be found.
          @see #CircleImageView
          @attr description
        */
        public static final int CircleImageView_civ_border_overlay = 2;
        /**
          <p>This symbol is the offset where the {@link #CircleImageView_civ_border_width}
          attribute's value can be found.
          @see #CircleImageView
          @attr description
        */
        public static final int CircleImageView_civ_border_width = 0;
        /**
          <p>This symbol is the offset where the {@link #CircleImageView_civ_fill_color}
          attribute's value can be found.
          @see #CircleImageView
          @attr description
        */
        public static final int CircleImageView_civ_fill_color = 3;
        /** Attributes that can be used with a RecyclerView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td><td></td></tr>
           <tr><td><code>{@link #RecyclerView_layoutManager com.belvador.cn:layoutManager}</code></td><td></td></tr>
           <tr><td><code>{@link #RecyclerView_reverseLayout com.belvador.cn:reverseLayout}</code></td><td></td></tr>
           <tr><td><code>{@link #RecyclerView_spanCount com.belvador.cn:spanCount}</code></td><td></td></tr>
           <tr><td><code>{@link #RecyclerView_stackFromEnd com.belvador.cn:stackFromEnd}</code></td><td></td></tr>
           </table>
           @see #RecyclerView_android_orientation
           @see #RecyclerView_layoutManager
           @see #RecyclerView_reverseLayout
           @see #RecyclerView_spanCount
           @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
            0x010100c4, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba,
            0x7f0100bb
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found.
          @see #RecyclerView
          @attr name android:orientation
        */
        public static final int RecyclerView_android_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link #RecyclerView_layoutManager}
          attribute's value can be found.
          @see #RecyclerView
          @attr description
        */
        public static final int RecyclerView_layoutManager = 1;
        /**
          <p>This symbol is the offset where the {@link #RecyclerView_reverseLayout}
          attribute's value can be found.
          @see #RecyclerView
          @attr description
        */
        public static final int RecyclerView_reverseLayout = 3;
        /**
          <p>This symbol is the offset where the {@link #RecyclerView_spanCount}
          attribute's value can be found.
          @see #RecyclerView
          @attr description
        */
        public static final int RecyclerView_spanCount = 2;
        /**
          <p>This symbol is the offset where the {@link #RecyclerView_stackFromEnd}
          attribute's value can be found.
          @see #RecyclerView
          @attr description
        */
        public static final int RecyclerView_stackFromEnd = 4;
    };
}
