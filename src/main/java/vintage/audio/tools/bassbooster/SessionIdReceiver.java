/*
 * Receives broadcasts carrying an audio session id, stores that id in the settings and starts
 * BassBoosterService so the effect is also attached to that session.
 */
package vintage.audio.tools.bassbooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

public class SessionIdReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = null;
        int sessionId = 0;
        
        try
        {
        	action = intent.getAction();
	        // A missing extra yields 0, which the service treats as no session.
	        sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
        
        // The id is saved even when reading the intent failed, in which case 0 is stored.
        BoosterSettings settings = new BoosterSettings(context);
        settings.audioSession = sessionId;
        settings.saveAudioSession();
        
        // Start service to apply the effects
        if (action != null)
        {
            try
            {
            	final Intent bassServiceIntent = new Intent(context, BassBoosterService.class);
            	context.startService(bassServiceIntent);
            }
            catch (Exception ex)
            {
            	ex.printStackTrace();
            }
        }
    }
}
