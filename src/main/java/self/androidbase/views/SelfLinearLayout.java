/*
 * Makes the whole layout 60% opaque while pressed and fully opaque otherwise.
 */
package self.androidbase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带按下效果的 LinearLayout：按下时半透明，松开恢复。
 */
public class SelfLinearLayout extends LinearLayout {

    public SelfLinearLayout(Context context) {
        super(context);
    }

    public SelfLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // drawableStateChanged runs whenever the view's state set changes, including press and
        // release, so the alpha follows the finger.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
