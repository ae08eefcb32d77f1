package lib.shared.core.extras.media;

import android.media.audiofx.BassBoost;
import android.util.SparseArray;

public class BassEffects
{
    // One effect per audio session, kept so that it stays alive and later calls change the same one
    private static final SparseArray<BassBoost> effects = new SparseArray<BassBoost>();

    public static void applyGlobal(int level)
    {
        applyToSession(level, 0);
    }

    public static void applyToSession(int level, int session)
    {
        BassBoost bassBoost = effects.get(session);
        if (bassBoost == null)
        {
            bassBoost = new BassBoost(0, session);
            effects.put(session, bassBoost);
        }

        bassBoost.setStrength((short)level);
        bassBoost.setEnabled(level > 0);
    }
}
