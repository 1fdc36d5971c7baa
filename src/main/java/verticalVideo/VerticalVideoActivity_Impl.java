package verticalVideo;

import android.net.Uri;
import android.widget.VideoView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.vikings.R;

/**
 * Plays a vertical video (the url extra) on the whole screen.
 */
public class VerticalVideoActivity_Impl extends YinzMenuActivity {

    @Override
    protected void populateViews() {
        // The layout must be set before findViewById; url comes from the inherited activity.
        setContentView(R.layout.vertical_video_activity);
        VideoView video = findViewById(R.id.vertical_video_view);
        video.setVideoURI(Uri.parse(url));
        // Playback starts at once, with no media controller attached.
        video.start();
    }
}
