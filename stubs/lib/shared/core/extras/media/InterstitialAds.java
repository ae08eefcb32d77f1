// Stand-in for the ad service's interstitial ads: it loads and shows none.
package lib.shared.core.extras.media;

import android.app.Activity;

public class InterstitialAds
{
    public InterstitialAds(Activity activity)
    {
    }
}
