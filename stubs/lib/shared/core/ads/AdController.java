// Stand-in for the ad service: it shows no ads and lets the app run.
package lib.shared.core.ads;

import android.app.Activity;

import lib.shared.core.extras.media.InterstitialAds;

public class AdController
{
    public interface Listener
    {
    }

    public AdController(Activity activity, Listener listener)
    {
    }

    public void initialize()
    {
    }

    public void showAds()
    {
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    public void onUserAction()
    {
    }

    // No ad is shown, so the back button goes on to close the screen
    public boolean handleBackPressed(InterstitialAds interstitialAds)
    {
        return true;
    }
}
