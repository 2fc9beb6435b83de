/*
 * Gives the same pull-to-refresh behaviour with a different header layout; only getHeadLayout
 * changes.
 */
package self.androidbase.views;

import android.content.Context;
import android.util.AttributeSet;

import self.androidbase.R;

/**
 * 与 SelfPullRefreshLayout 相同的下拉刷新，刷新头换成 android_base_pullrefresh_head_01（不显示更新时间）。
 * OnPullListener、setOnPullListener、refreshDone 都继承自父类。
 */
public class SelfPullRefreshLayout01 extends SelfPullRefreshLayout {

    public SelfPullRefreshLayout01(Context context) {
        super(context);
    }

    public SelfPullRefreshLayout01(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read during the parent constructor, so it returns a constant and touches no field of this
     * class.
     */
    @Override
    protected int getHeadLayout() {
        return R.layout.android_base_pullrefresh_head_01;
    }
}
