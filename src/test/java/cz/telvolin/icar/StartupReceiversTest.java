/*
 * Checks the two receivers that start the app: on boot and on charger connection, each is expected
 * to schedule ActivityRunOnStartupService. Running that job starts HomeScreen only while
 * BootAndPlugInOption.txt holds the yes word. The tests write that file directly and call
 * onStartJob themselves.
 */
package cz.telvolin.icar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void bootOption(String value) throws Exception {
        Files.write(new File(app.getExternalFilesDir(null), "BootAndPlugInOption.txt").toPath(), value.getBytes());
    }

    private List<JobInfo> jobs() {
        return app.getSystemService(JobScheduler.class).getAllPendingJobs();
    }

    /**
     * Builds a fresh service, calls onStartJob with no parameters and takes the next queued
     * intent; getNextStartedActivity removes it, so a later null means the run started nothing.
     */
    private Intent startedByJob() {
        Robolectric.buildService(ActivityRunOnStartupService.class).create().get().onStartJob(null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bootSchedulesTheJobThatStartsHomeScreenWhenAllowed() throws Exception {
        bootOption("ano");
        new ActivityRunOnStartup().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(ActivityRunOnStartupService.class.getName(), jobs().get(0).getService().getClassName());
        assertEquals(HomeScreen.class.getName(), startedByJob().getComponent().getClassName());

        bootOption("ne");
        assertNull(startedByJob());
    }

    @Test
    public void chargerConnectedShowsTextAndStartsTheAppWhenNotRunning() throws Exception {
        bootOption("ano");
        // With the running state at 0, the receiver is expected to raise it to 1 and set power
        // state 2 to 1.
        GlobalAll.getInstance().setIamRunningState(0);
        new PlugInControlReceiver().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(StringsLanguage.getInstance().getText(4), ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityRunOnStartupService.class.getName(), jobs().get(0).getService().getClassName());
        assertEquals(1, GlobalAll.getInstance().getPowerState2());
        assertEquals(1, GlobalAll.getInstance().getIamRunningState());
    }
}
