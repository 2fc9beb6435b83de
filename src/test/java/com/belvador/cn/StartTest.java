package com.belvador.cn;

import android.support.v4.view.ViewPager;

import com.belvador.cn.activity.ExplainPage;
import com.belvador.cn.activity.MainActivity;
import com.belvador.cn.activity.StartActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void firstRunShowsTheGuideThenTheHomeScreen() {
        StartActivity launcher = start(StartActivity.class);
        ExplainPage guide = next(launcher, ExplainPage.class);
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount());
        guide.findViewById(R.id.tv_next).performClick();
        waitFor(guide::isFinishing);
        next(guide, MainActivity.class);
        assertTrue(launcher.isFinishing());
        next(start(StartActivity.class), MainActivity.class);
    }
}
