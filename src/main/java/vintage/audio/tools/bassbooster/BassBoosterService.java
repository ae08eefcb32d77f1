/*
 * Applies the stored bass level through BassEffects whenever the service is started, then sets an
 * alarm to start it again 60 seconds later, so the effect is reapplied in a repeating loop. Each
 * start reloads BoosterSettings, so values saved by the activity or the receiver take effect on
 * the next run.
 */
package vintage.audio.tools.bassbooster;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

import lib.shared.core.extras.media.BassEffects;

public class BassBoosterService extends Service
{
	private Calendar calendar = null;
	private AlarmManager alarmManager = null;
    private BoosterSettings settings = null;
	
	private void initialize()
	{
    	alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    	settings = new BoosterSettings(this);
        calendar = Calendar.getInstance();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
	    initialize();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Called on each start as well as in onCreate, so every run reads fresh preferences.
		initialize();

		try
		{
	        settings.loadSettings();

	        // A disabled booster still applies level 0, which is how switching it off reaches the
	        // effect.
	        int lvl = settings.bassEnabled ? settings.bassLevel : 0;
	        
	        applyEffects(lvl);
		}
		catch (Exception ex)
		{
			// When loading or applying throws, scheduleAlarm is never reached, so the repeat loop
			// stops until something else starts the service.
			ex.printStackTrace();
		}

        return Service.START_STICKY;
	}
	
	private void applyEffects(int bbLevel)
	{
		BassEffects.applyGlobal(bbLevel);
        // Session 0 is the stored default for "no session received", so only the global effect is
        // set then.
        if (settings.audioSession != 0)
        {
    	    BassEffects.applyToSession(bbLevel, settings.audioSession);
        }

        scheduleAlarm(this);
	}

	// Restarts this service again in 60 seconds
	private void scheduleAlarm(Context context)
	{
        try
        {
			Intent intent = new Intent(context.getApplicationContext(), BassBoosterService.class);
			// The same request code and intent are used each time, so a new alarm replaces the one
			// still pending.
			PendingIntent pending = PendingIntent.getService(context.getApplicationContext(), 0, intent, 0);

			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.SECOND, 60);

            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	}	
}
