package com.belvador.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvador.cn.app.AppContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part only, as Android would do it: starts the manifest's launcher activity (or the
 * activity named by -Dactivity, as `am start` would), follows the screens it opens, lets the
 * screen settle, prints the visible texts and writes target/screenshots/NAME.png.
 * Run by the README's start command; it is no test of its own (Surefire runs it only when named).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends AppTestSupport {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? AppContext.getInstance().getPackageManager().getLaunchIntentForPackage(AppContext.getInstance().getPackageName())
                : new Intent().setClassName(AppContext.getInstance(), name.contains(".") ? name : "com.belvador.cn.activity." + name);
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
            long end = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > end);
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
