package telugu.songs.lyrics.digitald.c;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import telugu.songs.lyrics.digitald.R;

public class ToolbarUtils {
    /**
     * Every screen's layout holds its Toolbar under the id toolbar.
     */
    public static Toolbar findToolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }
}
