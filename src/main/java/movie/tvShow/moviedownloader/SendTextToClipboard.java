/*
 * Invisible activity that copies shared text to the clipboard. If the launching intent carries
 * EXTRA_TEXT, the text is saved as a plain-text clip labelled with the intent's MIME type, and a
 * toast confirms it. The activity then finishes without a transition animation, so the user stays
 * where they were.
 */
package movie.tvShow.moviedownloader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class SendTextToClipboard extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent.hasExtra(Intent.EXTRA_TEXT)) {

            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            CharSequence extra =  intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
            ClipData clip = ClipData.newPlainText(intent.getType(), extra);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getApplicationContext(), R.string.text_copied_to_clipboard,
                    Toast.LENGTH_SHORT).show();
        }
        finish();
        overridePendingTransition (0, 0);
    }
}
