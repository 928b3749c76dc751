/*
 * Boots the app's launcher activity under Robolectric with native rendering, against a local list
 * server, and saves its first screen. The server is created and started before anything of the app
 * runs, and its address reaches the app only through the system property set next; the finally
 * block stops it even when startup or drawing throws. The activity goes through its full setup,
 * and the main looper is drained before the decor view is measured, laid out and drawn, so work
 * posted during startup shows in the image.
 */
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import applistserver.AppListServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app in Robolectric the way Android does (the App from the
 * manifest, the launcher activity found through MAIN/LAUNCHER, the providers created), with the
 * app-list stand-in server running, and writes a PNG of the screen that shows. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which getBaseUrl reads back from the bound
        // address.
        AppListServer server = new AppListServer(0, new File("stubs/server/apps.json"));
        server.start();
        System.setProperty("applist.base.url", server.getBaseUrl());
        try {
            Robolectric.setupContentProvider(PicassoProvider.class);
            Context context = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
            // Only the first launcher match is used; if there is none, get(0) throws.
            main.setClassName(context, launchers.get(0).activityInfo.name);
            Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target folder must already exist, or the stream's constructor throws.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + activity.getClass().getName() + "; screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
