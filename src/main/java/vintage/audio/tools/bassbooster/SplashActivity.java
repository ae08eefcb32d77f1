/*
 * Shows the app icon as the whole screen, and once a fixed delay has passed it opens MainActivity
 * and closes itself.
 */
package vintage.audio.tools.bassbooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class SplashActivity extends Activity
{
    private static final int SPLASH_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.iconsbooster);
        setContentView(logo);

        // A Handler made without a Looper is bound to the thread that creates it, so the Runnable
        // runs on the main thread after 1500 ms.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing takes the splash off the back stack, so pressing back on the main
                // screen leaves the app instead of coming back here.
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
