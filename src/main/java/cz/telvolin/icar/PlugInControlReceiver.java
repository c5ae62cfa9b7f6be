/*
 * Reacts to charger connect and disconnect broadcasts, gated by the option read from
 * BootAndPlugInOption.txt. On connect it shows a toast, starts the app if GlobalAll says it is not
 * running, and sets PowerState2 and StartStop to 1. On disconnect it shows a toast and sets
 * PowerState2 to 0, and it changes StartStop to 2 only while the time counter runs.
 */
package cz.telvolin.icar;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

// If the receiver does not exist when the broadcast event occurs, the system will launch the receiver

public class PlugInControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        String PlugInOption="ne";
        // For any other action the option stays "ne" and goes to YesCheck as is.
        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED) || intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)){
            // "ano" is passed as the default argument for the saved option.
            PlugInOption=GlobalAll.getInstance().ReadSetuptxt(context,"ano","BootAndPlugInOption.txt",true);
        }

        if (!StringsLanguage.getInstance().YesCheck(PlugInOption)){
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {

            Toast.makeText(context, StringsLanguage.getInstance().getText(4),Toast.LENGTH_LONG).show(); //charger connected

            // если программа НЕ запущена, то запускаем её

            if (GlobalAll.getInstance().getIamRunningState() == 0) {

                 // The running state is set before launching, so a second connect broadcast that
                 // arrives while the app is starting does not launch it again.
                 GlobalAll.getInstance().setIamRunningState(1);
                 GlobalAll.getInstance().setAutorunBoot(0);

                 // Build.VERSION_CODES.P is API 28, so the job path is taken from API 29 upward.
                 if (Build.VERSION.SDK_INT>Build.VERSION_CODES.P) {

                    ComponentName serviceComponent = new ComponentName(context, ActivityRunOnStartupService.class);
                    // The job id is fixed at 0, and scheduling again with the same id replaces a
                    // pending job rather than adding a second one.
                    JobInfo.Builder builder = new JobInfo.Builder(0, serviceComponent);
                    // The job may start after 200 ms and must start by 500 ms.
                    builder.setMinimumLatency(200);
                    builder.setOverrideDeadline(500);
                    JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                    jobScheduler.schedule(builder.build());

                } else {
                    // способ для старых андроид
                    try {
                        Intent i = new Intent(context, HomeScreen.class);
                        // NEW_TASK is required because a receiver's context has no activity task
                        // to start into.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    } catch (Exception e){
                    }
                }
            }

            // These two lines run on every enabled connect, whether or not the app was just
            // launched.
            GlobalAll.getInstance().setPowerState2(1);

            GlobalAll.getInstance().setStartStop(1);

            // конец "если включено питание"
        }else if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {

            Toast.makeText(context, StringsLanguage.getInstance().getText(5),Toast.LENGTH_LONG).show(); //charger disconnected

            GlobalAll.getInstance().setPowerState2(0);

            // при отключении питания приложение не закрывается, только меняется состояние StartStop,
            // и лишь если счетчик времени запущен

            if (GlobalAll.getInstance().getTimeCounter()==1) {
                GlobalAll.getInstance().setStartStop(2);
            }
        }

    }// onReceive
}// PlugInControlReceiver
