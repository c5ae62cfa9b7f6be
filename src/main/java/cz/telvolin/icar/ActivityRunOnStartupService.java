/*
 * Does the boot-time launch scheduled by ActivityRunOnStartup: it opens HomeScreen in a new task
 * when BootAndPlugInOption.txt passes YesCheck, all within onStartJob.
 */
package cz.telvolin.icar;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

public class ActivityRunOnStartupService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        if (StringsLanguage.getInstance().YesCheck(GlobalAll.getInstance().ReadSetuptxt(this.getBaseContext(), "ne", "BootAndPlugInOption.txt", true))) {
            Intent LaunchIntent = new Intent(this.getBaseContext(), HomeScreen.class);
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.getBaseContext().startActivity(LaunchIntent);
        }

        // Returning false tells JobScheduler the work is already finished, so jobFinished is never
        // needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
