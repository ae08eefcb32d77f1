/*
 * Reads and writes the booster's preferences in one private SharedPreferences file, exposing them
 * as public fields that callers change and then save. Construction loads every value at once and
 * copies the five equalizer levels into a static array shared by all instances.
 */
package vintage.audio.tools.bassbooster;

import android.content.Context;
import android.content.SharedPreferences;

public class BoosterSettings
{
	public static int[] savedEqLevels;

	public boolean showPopupDialog = true;
	public boolean bassEnabled = true;
	public int bassLevel = 1000;
	public int audioSession = 0;
	public boolean eqEnabled = false;
	public int eqPreset = -1;
	public int[] eqLevels;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public BoosterSettings(Context context)
	{
	    prefs = context.getSharedPreferences("VATBassAds", Context.MODE_PRIVATE);
	    editor = prefs.edit();
	    
	    loadSettings();

	    // Every new instance overwrites this static copy with the levels just loaded.
	    savedEqLevels = new int[5];
	    for (int i = 0; i < 5; i++)
	    {
	    	savedEqLevels[i] = eqLevels[i];
	    }
	}

	public void loadSettings()
	{
		// The current field values act as defaults, so keys never saved keep the initial values
		// above.
		showPopupDialog = prefs.getBoolean("showPopupDialog", showPopupDialog);
		bassEnabled = prefs.getBoolean("bbEnabled", bassEnabled);
		bassLevel = prefs.getInt("bbLevel", bassLevel);
		audioSession = prefs.getInt("audioSession", 0);
		eqEnabled = prefs.getBoolean("eqEnabled", eqEnabled);
		eqPreset = prefs.getInt("eqPreset", eqPreset);

		eqLevels = new int[5];
		for (int r = 0; r < 5; r++)
		{
			// An equalizer band that was never saved reads as -1.
			eqLevels[r] = prefs.getInt("eqLevel" + r, -1);
		}
	}

	public void saveAudioSession()
	{
		editor.putInt("audioSession", audioSession);
		// apply writes in the background, while the other save methods use commit and block until
		// the write finishes.
		editor.apply();
	}

	public void saveBassSettings()
	{
		editor.putBoolean("bbEnabled", bassEnabled);
		editor.putInt("bbLevel", bassLevel);
		editor.commit();
	}

	public void savePopupSetting()
	{
		editor.putBoolean("showPopupDialog", showPopupDialog);
		editor.commit();
	}
}
