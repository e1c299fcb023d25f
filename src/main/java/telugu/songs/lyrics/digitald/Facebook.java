/*
 * Screen with no layout of its own. It fires a VIEW intent for a fixed Facebook page, then
 * finishes itself at once.
 */
package telugu.songs.lyrics.digitald;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Facebook extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final String uri = "https://www.facebook.com/ExamplePage-1000000000000000/";
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        finish();
    }
}
