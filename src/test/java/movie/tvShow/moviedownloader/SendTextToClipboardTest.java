/*
 * Checks the share target. An ACTION_SEND text intent is resolved through the manifest's filters
 * to its activity, which is built and resumed. The test then reads the clipboard, the latest toast
 * and whether the activity is finishing. With text, the clip holds it, labelled with the MIME
 * type, and a toast confirms the copy. Without text, nothing is copied or toasted, yet the
 * activity still finishes.
 */
package movie.tvShow.moviedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendTextToClipboardTest {

    private final ClipboardManager clipboard =
            RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);

    /** Shares the intent as another app would: to whatever the manifest's filters pick. */
    private static Activity share(Intent intent) throws ClassNotFoundException {
        // resolveActivity gives null when no filter accepts a text/plain send, and reading
        // activityInfo then fails the test with a NullPointerException.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo;
        return Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void sharedTextIsCopiedToTheClipboard() throws Exception {
        Activity activity = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Deep Orbit"));

        ClipData clip = clipboard.getPrimaryClip();
        assertEquals("Deep Orbit", clip.getItemAt(0).getText().toString());
        assertEquals("text/plain", clip.getDescription().getLabel().toString());
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareWithoutTextCopiesNothing() throws Exception {
        Activity activity = share(new Intent(Intent.ACTION_SEND).setType("text/plain"));

        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
