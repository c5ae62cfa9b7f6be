/*
 * Runs when the device finishes booting. It marks the app as running and started by autorun in
 * GlobalAll. Above Android P it hands the launch to ActivityRunOnStartupService through
 * JobScheduler. On older versions it reads BootAndPlugInOption.txt itself and opens HomeScreen
 * when that setting passes YesCheck.
 */
package cz.telvolin.icar;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ActivityRunOnStartup extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any action other than boot completed is ignored, and shared state is left unchanged.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            GlobalAll.getInstance().setIamRunningState(1);
            GlobalAll.getInstance().setAutorunBoot(1);
            // Only API levels above 28 take the job path; the else branch does the same setting
            // check and launch directly from the receiver.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P ) {
                //------------------------------------------------ JobScheduler --------------------------------------------------------------------------------------------------------------------------------------------------------------------
                ComponentName jobService = new ComponentName(context, ActivityRunOnStartupService.class);
                // Job id 0 is fixed, so scheduling again with the same id replaces a job that is
                // still pending.
                JobInfo.Builder jobBuilder = new JobInfo.Builder(0, jobService);
                // With the deadline below, the job runs no sooner than 200 ms and no later than
                // 500 ms after scheduling.
                jobBuilder.setMinimumLatency(200);
                jobBuilder.setOverrideDeadline(500);
                JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                jobScheduler.schedule(jobBuilder.build());
                //------------------------------------------------ JobScheduler --------------------------------------------------------------------------------------------------------------------------------------------------------------------
            } else {
                try {
                    // The setting is read with "ne" passed as the first string. Any exception from
                    // reading or launching is swallowed, so the broadcast never fails.
                    if (StringsLanguage.getInstance().YesCheck(GlobalAll.getInstance().ReadSetuptxt(context, "ne", "BootAndPlugInOption.txt", true))) {
                        Intent LaunchIntent = new Intent(context, HomeScreen.class);
                        // Starting an activity from a non-activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(LaunchIntent);
                    }
                } catch (Exception ignEx) { }
            }
        }
    }
}
