/*
 * Robolectric tests of NewSettingActivity, each starting with Launcher.startServer() before any
 * screen is built. The first puts a 2 MB file into the application's cache directory, waits for
 * the size label to read in MB and not "0.00MB", taps clear, then expects "0.00MB" and the file
 * gone. The second taps the play setting row, checks that the started intent names
 * PlaySettingActivity, and builds that screen from the captured intent. It then flips the mute
 * switch and checks the choice in both SharePreferenceHelper and a newly built screen.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as the mine page opens it: the cache is measured and cleared, the play choice is kept. */
@RunWith(RobolectricTestRunner.class)
public class NewSettingActivityTest {

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheNewSize() throws Exception {
        Launcher.startServer();
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 2 * 1024 * 1024 = 2,097,152 zero bytes, so a measured cache reads about 2.00MB, well
            // clear of "0.00MB".
            out.write(new byte[2 * 1024 * 1024]);
        }
        Activity settings = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.my_cleancache_size);
        // The size can arrive after setup, so the test waits for the "MB" form before reading the
        // label.
        Launcher.waitFor(() -> size.getText().toString().endsWith("MB"));
        assertNotEquals("0.00MB", size.getText().toString());

        Launcher.tap(settings.findViewById(R.id.ll_clear_cache));
        Launcher.waitFor(() -> "0.00MB".equals(size.getText().toString()));
        // Checking the file as well as the label shows the clear removed cache content rather than
        // only resetting the text.
        assertFalse(junk.exists());
    }

    @Test
    public void theMuteChoiceOfPlaySettingsIsSavedAndShownAgain() throws Exception {
        Launcher.startServer();
        Activity settings = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        Launcher.tap(settings.findViewById(R.id.ll_play_setting));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PlaySettingActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent `next` opens the play screen just as the settings tap
        // asked for it.
        Activity play = Robolectric.buildActivity(PlaySettingActivity.class, next).setup().get();
        Switch mute = play.findViewById(R.id.play_setting_mute_switch);
        assertTrue(mute.isChecked()); // list videos start muted unless the reader says otherwise
        mute.performClick();
        assertFalse(SharePreferenceHelper.getSketchModuleMute(RuntimeEnvironment.getApplication()));

        // A second instance built from the same intent reads the stored state afresh, so an
        // unchecked switch here shows the choice was saved, not just left in the first instance's
        // view.
        Activity again = Robolectric.buildActivity(PlaySettingActivity.class, next).setup().get();
        assertFalse(((Switch) again.findViewById(R.id.play_setting_mute_switch)).isChecked());
    }
}
