/*
 * Forwards straight to SplashActivity and finishes, so it leaves no screen in the back stack.
 */
package vintage.audio.tools.bassbooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StartActivity extends Activity
  {
    @Override
    public void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, SplashActivity.class));

        finish();
      }
  }
