/*
 * Main screen that turns the booster on or off and sets its level with a seek bar. Each change is
 * saved through BoosterSettings and then BassBoosterService is started, so the service always
 * reads the new value. refreshViews keeps the on/off image, seek bar, rotating arrow and status
 * notification in line with the settings. On first show a hint dialog appears when no wired
 * headset is plugged in, unless the user opted out; closing it triggers AdController.showAds,
 * which otherwise runs after a one-second delay.
 */
package vintage.audio.tools.bassbooster;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import lib.shared.core.ads.AdController;
import lib.shared.core.extras.media.InterstitialAds;

public class MainActivity extends Activity
{
    private Vibrator vibrator = null;
    private BoosterSettings settings = null;
    private ImageView onOffImage = null;
    private ImageView arrowImage = null;
    private Dialog popupDialog;
    private SeekBar bassSeekBar = null;
    private int maxLevel = 1000;
    private AdController adController = null;
    private InterstitialAds interstitialAds = null;
    
    private void updateNotification()
    {
    	// Notification channels exist only from Android O, so the channel is created just on those
    	// versions; creating it again with the same id is allowed.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    	{
    		NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    		NotificationChannel mNotificationChannel = new NotificationChannel("vintage.audio.tools", "Speaker Booster Pro", NotificationManager.IMPORTANCE_LOW);
    		
    		mNotificationChannel.enableLights(true);
    		mNotificationChannel.enableVibration(true);
    		mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    		
    		mNotificationManager.createNotificationChannel(mNotificationChannel);
    	}
    	
    	// The notification stays up while either the bass or the equalizer is on; when both are
    	// off every notification of this app is removed.
    	if (settings.bassEnabled || settings.eqEnabled)
    	{
        	// A fixed id means each call replaces the previous notification instead of adding
        	// another.
        	final int notificationId = 710927;

        	Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.iconsbooster);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.iconsbooster);
            builder.setLargeIcon(icon);
            builder.setContentTitle("Bass Booster");
            builder.setContentText("Booster enabled");
        	
        	NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        	style.bigText("Booster enabled");
            builder.setStyle(style);
        	
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            Intent intent = new Intent(this, StartActivity.class);
            // Tapping the notification opens StartActivity in a fresh task, clearing any screens
            // already open.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            final NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, builder.build());
    	}
    	else
    	{
            final NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
    	}
    }
    
    private void startBassService()
    {
        final Intent intent = new Intent(this, BassBoosterService.class);
        startService(intent);
    }

    private void showPopup()
    {
        popupDialog = new Dialog(this, R.style.CustomAlertDialog);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.popup_dialog);
        
        final TextView textView = (TextView)popupDialog.findViewById(R.id.textView1);

        @SuppressWarnings("deprecation")
        Spanned spanned = Html.fromHtml(getString(R.string.for_maximum_results_2_colors));
        
        textView.setText(spanned);

        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
            	adController.showAds();
            }
        });
            
        Button gotItButton = (Button)popupDialog.findViewById(R.id.gotItButton);
        gotItButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupDialog.dismiss();
            }
        });

        Button stopItButton = (Button)popupDialog.findViewById(R.id.stopItButton);
        stopItButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	settings.showPopupDialog = false;
            	settings.savePopupSetting();
                popupDialog.dismiss();
            }
        });
    }
    
    private void updateArrow()
    {
    	// Maps the seek bar range onto an 88-degree sweep starting at -45: with maxLevel 1000,
    	// beta is 0.088, so level 500 gives 500 × 0.088 − 45 = −1 degree and level 1000 gives 43
    	// degrees.
    	float beta = 88.0f / maxLevel;
    	// When the booster is off the arrow rests at -45, the same as level 0.
    	float angle = -45.0f;

    	if (settings.bassEnabled)
    	{
        	angle = settings.bassLevel * beta - 45.0f;
    	}

        arrowImage.setRotation(angle);
    }
    
    private void refreshViews()
    {
        int pic = R.drawable.off;

    	if (settings.bassEnabled)
    	{
            pic = R.drawable.on;
    	}
        
        onOffImage.setImageResource(pic);

        bassSeekBar.setEnabled(settings.bassEnabled);
        // Setting progress from code calls onProgressChanged with fromUser false, so it neither
        // saves nor restarts the service.
        bassSeekBar.setProgress(settings.bassLevel);
        updateArrow();

        updateNotification();
        // Starting the service here pushes the on/off state to the effect, applying level 0 when
        // disabled.
        startBassService();
    }
    
    protected void showPopupIfNeeded()
    {
        AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        boolean headsetIsOn = audioManager.isWiredHeadsetOn();
        
        // The hint dialog is shown only without a wired headset and only until the user presses
        // the stop button.
        if (!headsetIsOn && settings.showPopupDialog)
        {
        	showPopup();
        	popupDialog.show();
        }
        else
        {
        	new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					adController.showAds();
				}
			}, 1000);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The activity closes only when AdController returns true; otherwise the back press is
        // consumed.
        if (adController.handleBackPressed(interstitialAds))
        {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        adController = new AdController(this, new AdController.Listener()
        {
        });
        
        setContentView(R.layout.activity_main);
        
        interstitialAds = new InterstitialAds(this);

        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // Settings must be loaded before the seek bar and refreshViews read bassLevel and
        // bassEnabled.
        settings = new BoosterSettings(this);
        onOffImage = (ImageView)findViewById(R.id.onOffImageView);
        arrowImage = (ImageView)findViewById(R.id.arrowImageView);
        
        bassSeekBar = (SeekBar)findViewById(R.id.bassSeekBar);
        // Setting the maximum before the progress keeps a stored level up to 1000 from being
        // clamped to the default maximum.
        bassSeekBar.setMax(maxLevel);
        bassSeekBar.setProgress(settings.bassLevel);

        bassSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
		        vibrator.vibrate(20);	
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// Only user drags are saved, so programmatic updates from refreshViews cause no
				// extra writes or service starts.
				if (fromUser)
				{
					settings.bassLevel = progress;
					// saveBassSettings commits synchronously, so the service started next loads
					// the new level.
					settings.saveBassSettings();
					
					updateArrow();
                    startBassService();
				}
			}
		});

        refreshViews();
        adController.initialize();
        showPopupIfNeeded();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        adController.pause();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        adController.resume();
    }

    public void onOnOffClicked(View view)
    {
        vibrator.vibrate(50);
        // Flips and saves the state before refreshViews, so the service it starts sees the new
        // on/off value.
        settings.bassEnabled = !settings.bassEnabled;
        adController.onUserAction();
        settings.saveBassSettings();
        
        refreshViews();
    }
}
