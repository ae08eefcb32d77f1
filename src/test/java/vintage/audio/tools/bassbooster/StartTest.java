/*
 * Checks that following the launcher's intents, through the splash screen's delayed hand-off, ends
 * on MainActivity.
 */
package vintage.audio.tools.bassbooster;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void launcherReachesTheMainScreenThroughTheSplash() throws Exception
    {
        assertTrue(StartApp.launch() instanceof MainActivity);
    }
}
