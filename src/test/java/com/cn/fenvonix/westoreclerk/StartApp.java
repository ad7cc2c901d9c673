package com.cn.fenvonix.westoreclerk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cn.fenvonix.westoreclerk.ui.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start: the backend stand-in, then the launcher as the device would open it, then the screen
 * it leads to; each screen's class is printed and its picture saved to target/screens/. Run with
 * mvn -q test -Dtest=StartApp (its name keeps it out of the test run).
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        show(launch);
        // Runs main-looper work posted within the next 500 ms so the launcher has started its next
        // screen before it is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(launch).getNextStartedActivity();
        // The next class is loaded from the started intent, so this follows whichever screen the
        // launcher picks instead of assuming one.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        show(Robolectric.buildActivity(type, next).setup().get());
    }

    private static void show(Activity activity) throws Exception {
        // Idle first so pending layout and posted work finish; the decor needs a non-zero size, or
        // Bitmap.createBitmap throws.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named by simple class name, so each run overwrites the previous picture of the same
        // screen.
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
