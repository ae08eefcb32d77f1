/*
 * Robolectric tests of MainActivity's controls and side effects: the on/off switch, the bass seek
 * bar and its needle, the headphones hint dialog, the status notification, the hint's font and the
 * back key. Each test reads the stored state back through a fresh BoosterSettings on the
 * application context. Where an action should restart the service, the test checks the queue of
 * started services, which start clears beforehand.
 */
package vintage.audio.tools.bassbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through create, start and resume. Services started during startup
     * are then cleared, so a later assertServiceStarted sees only a start caused by the test's own
     * action.
     */
    private MainActivity start()
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clearStartedServices();
        return activity;
    }

    private void assertServiceStarted(MainActivity activity)
    {
        // getNextStartedService removes and returns the oldest queued start. If nothing was
        // started it returns null, and the chained call then fails.
        assertEquals(BassBoosterService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onOffSwitchFlipsSavesAndRestsTheNeedle()
    {
        MainActivity activity = start();
        ImageView onOff = activity.findViewById(R.id.onOffImageView);
        SeekBar seekBar = activity.findViewById(R.id.bassSeekBar);

        // The first click must turn the booster off, so the test relies on the booster starting
        // out enabled.
        onOff.performClick();
        assertFalse(new BoosterSettings(context).bassEnabled);
        assertEquals(R.drawable.off, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        assertFalse(seekBar.isEnabled());
        // With the booster off the needle rests at -45 degrees, which is where the level formula
        // below gives level 0.
        assertEquals(-45f, activity.findViewById(R.id.arrowImageView).getRotation(), 0.01f);
        assertServiceStarted(activity);

        onOff.performClick();
        assertTrue(new BoosterSettings(context).bassEnabled);
        assertEquals(R.drawable.on, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        assertTrue(seekBar.isEnabled());
    }

    @Test
    public void movingTheBarSavesTheLevelTurnsTheNeedleAndRestartsTheService()
    {
        MainActivity activity = start();
        SeekBar seekBar = activity.findViewById(R.id.bassSeekBar);

        // One left-arrow key press lowers the bar by its key increment. The saved level must be
        // 950 afterwards.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

        assertEquals(950, new BoosterSettings(context).bassLevel);
        // The needle angle is level times 0.088 minus 45. For 950 that is 83.6 - 45 = 38.6
        // degrees.
        assertEquals(950 * 0.088f - 45f, activity.findViewById(R.id.arrowImageView).getRotation(), 0.01f);
        assertServiceStarted(activity);
    }

    @Test
    public void headphonesHintClosesOnGotItAndStopsForGood()
    {
        start();
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView text = popup.findViewById(R.id.textView1);
        // The hint text must carry exactly two coloured spans.
        assertEquals(2, ((Spanned)text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class).length);
        // "Got it" closes the hint but leaves showPopupDialog true, so the hint appears again at
        // the next start. "Stop it", below, sets the flag to false.
        popup.findViewById(R.id.gotItButton).performClick();
        assertFalse(popup.isShowing());
        assertTrue(new BoosterSettings(context).showPopupDialog);

        start();
        popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.stopItButton).performClick();
        assertFalse(popup.isShowing());
        assertFalse(new BoosterSettings(context).showPopupDialog);
    }

    @Test
    public void noHintWithAHeadset()
    {
        // With a wired headset reported as connected, the hint must not appear at all.
        context.getSystemService(AudioManager.class).setWiredHeadsetOn(true);
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationWhileOnOpensTheAppAndGoesWhenOff() throws Exception
    {
        MainActivity activity = start();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Bass Booster", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Booster enabled", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.iconsbooster, notification.getSmallIcon().getResId());

        // Tapping the notification opens StartActivity, not MainActivity.
        notification.contentIntent.send();
        assertEquals(StartActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // Switching the booster off must remove its notification.
        activity.findViewById(R.id.onOffImageView).performClick();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void hintTextUsesTheShippedFont()
    {
        start();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
        // The typeface must be loaded from this asset path, which Robolectric records as the
        // family name.
        assertEquals("fonts/DejaVuSans.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void backClosesTheMainScreen()
    {
        MainActivity activity = start();
        // Both the down and the up event are sent, because an Activity handles back when the key
        // is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
