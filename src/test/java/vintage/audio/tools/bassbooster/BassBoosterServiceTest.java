/*
 * Robolectric tests of the bass service and the session receiver. The first test checks that, for
 * the saved level and session, the service boosts both session 0 and the saved session, sets an
 * alarm to start itself again, and turns the effect off once bass is disabled. The second test
 * checks that both audio-effect session broadcasts save the session ID and start the service, and
 * that an intent with neither action starts nothing. ShadowBassBoost replaces BassBoost's
 * constructor so that the tests can reach each effect the app creates.
 */
package vintage.audio.tools.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BassBoosterServiceTest.ShadowBassBoost.class)
public class BassBoosterServiceTest
{
    /** Sees each BassBoost that the app makes, by session. */
    @Implements(BassBoost.class)
    public static class ShadowBassBoost extends ShadowAudioEffect
    {
        /**
         * Maps each session to the BassBoost most recently built for it. If a second effect is
         * made for the same session, it replaces the first entry.
         */
        static final Map<Integer, BassBoost> made = new HashMap<>();

        @RealObject
        private BassBoost bassBoost;

        @Implementation
        protected void __constructor__(int priority, int session)
        {
            // The effect is recorded first, and then the real BassBoost constructor runs with the
            // same priority and session. Without that call the object would skip its normal setup.
            made.put(session, bassBoost);
            Shadow.invokeConstructor(BassBoost.class, bassBoost, ClassParameter.from(int.class, priority), ClassParameter.from(int.class, session));
        }
    }

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void serviceBoostsTheOutputAndTheSavedSessionAndComesBackInAMinute()
    {
        BoosterSettings settings = new BoosterSettings(context);
        settings.bassLevel = 600;
        settings.saveBassSettings();
        // The session is saved on its own, separately from the bass settings saved just above.
        settings.audioSession = 42;
        settings.saveAudioSession();

        // Flags 0 and start ID 1. The second start below uses ID 2.
        Robolectric.buildService(BassBoosterService.class).create().startCommand(0, 1);
        assertEffects(600, true);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm must fire 60000 ms from now. The 1000 ms tolerance allows for the time that
        // passes between scheduling the alarm and this check.
        assertEquals(60000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 1000);
        assertEquals(BassBoosterService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The level stays at 600. Only the enabled flag changes, yet the test expects strength 0,
        // so a disabled booster must not apply the saved level.
        settings.bassEnabled = false;
        settings.saveBassSettings();
        Robolectric.buildService(BassBoosterService.class).create().startCommand(0, 2);
        assertEffects(0, false);
    }

    private void assertEffects(int strength, boolean enabled)
    {
        // Session 0 is the global output mix, and 42 is the session saved above. Both must carry
        // the same strength and enabled state.
        for (int session : new int[] {0, 42})
        {
            assertEquals(strength, ShadowBassBoost.made.get(session).getRoundedStrength());
            assertEquals(enabled, ShadowBassBoost.made.get(session).getEnabled());
        }
    }

    @Test
    public void sessionBroadcastsSaveTheSessionAndStartTheService()
    {
        for (String action : new String[] {AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION})
        {
            // Each action's string length serves as its session ID, so the two broadcasts save
            // different values. The second broadcast must overwrite the first.
            context.sendBroadcast(new Intent(action).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, action.length()));
            // The broadcast reaches the registered receiver only once the main looper has run its
            // queued work.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(action.length(), new BoosterSettings(context).audioSession);
            assertEquals(BassBoosterService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        }

        // Calling onReceive directly with an action-less intent must not start the service.
        new SessionIdReceiver().onReceive(context, new Intent());
        assertNull(shadowOf(context).getNextStartedService());
    }
}
