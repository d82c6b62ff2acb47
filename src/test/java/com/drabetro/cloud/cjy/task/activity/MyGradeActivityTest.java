/*
 * Opens "my grade" for a signed-in member and waits for the grade name and for posted work to
 * settle. It then checks the member's name, the growth and points still needed for the next grade,
 * and a task in the list.
 */
package com.drabetro.cloud.cjy.task.activity;

import android.app.Activity;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "My grade" as the mine page opens it: the member's grade, the way to the next one, the tasks. */
@RunWith(RobolectricTestRunner.class)
public class MyGradeActivityTest {

    @Test
    public void showsTheMembersGradeAndWhatTheNextOneNeeds() throws Exception {
        Launcher.startServer();
        Launcher.signIn(RuntimeEnvironment.getApplication(), "7302", "会员7302");

        Activity grade = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        TextView gradeName = grade.findViewById(R.id.myGradeTextView);
        // The grade name arrives from the server, so it is polled before anything else is read.
        Launcher.waitFor(() -> "新手".equals(gradeName.getText().toString()));
        // Lets the rest of the screen's replies be handled before the other views are read.
        Launcher.settle(grade);

        assertEquals("会员7302", ((TextView) grade.findViewById(R.id.nameTV)).getText().toString());
        // 20 of the 100 growth points that "达人" needs
        assertEquals("再获得80成长值和100积分即可升级为达人",
                ((TextView) grade.findViewById(R.id.progressBarTV)).getText().toString());
        String screen = ScreenPrinter.describe(grade.getWindow().getDecorView());
        // The whole window is rendered so the failure message shows what the task list held.
        assertTrue(screen, screen.contains("阅读一篇文章"));
    }
}
