/*
 * Launches the app the way the launcher does and saves images of the screen it ends on and of any
 * dialog still showing. It can run as a normal program: main runs this class's test through JUnit,
 * prints any failures and exits with 0 on success or 1 on failure. Native graphics mode makes the
 * drawing produce real pixels. launch() is also used by StartTest to check where the launch ends
 * up.
 */
package vintage.audio.tools.bassbooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app in Robolectric, its host, as the launcher would, and saves a picture of the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    public static void main(String[] args)
    {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches the launcher activity, follows each activity that it starts and returns the last one. */
    public static Activity launch() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package has no launch intent, the loop never runs and launch returns null.
        Activity activity = null;
        while (intent != null)
        {
            // Each intent names the activity class to build. If the class cannot be found, or is
            // not an Activity, an exception is thrown.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Advancing the clock five seconds lets delayed posts, such as the splash screen's
            // timer, run and start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // This is null once the current activity starts nothing more, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    @Test
    public void start() throws Exception
    {
        Activity activity = launch();
        System.out.println("Reached " + activity.getClass().getSimpleName());
        // FileOutputStream throws if the target directory does not exist.
        save(activity.getWindow().getDecorView(), "target/main-screen.png");
        Dialog popup = ShadowDialog.getLatestDialog();
        // A dialog may have been created and then dismissed, so it is saved only while it is still
        // showing.
        if (popup != null && popup.isShowing())
        {
            System.out.println("Popup shown");
            save(popup.getWindow().getDecorView(), "target/popup.png");
        }
    }

    private static void save(View view, String path) throws Exception
    {
        // The bitmap takes the view's laid-out size. A width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
