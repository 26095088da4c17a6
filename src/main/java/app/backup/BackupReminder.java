/*
 * Decides when to ask the user to turn on backup, and shows that request as a dialog. Its flags
 * and launch count live in Preferences under "salem_backup." keys and are read once by the
 * constructor. showReminder asks shouldShowReminder, builds and shows the dialog when it returns
 * true, and then raises the launch count. The dialog's buttons write back the outcome: settings or
 * never stop later prompts, and later only raises the count.
 */
package app.backup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import br.com.welviro.bibliajfara.R;

import app.fonts.Preferences;

import java.util.Date;

public class BackupReminder {
    private boolean firstTime;
    private boolean afterPurchase;
    private boolean wasRated;
    private boolean neverReminder;

    private int launchTimes;

    /**
     * This must be an Activity, because buildDialog casts it to one and openPrivacySettings starts
     * an activity from it.
     */
    private Context context;
    private Dialog dialog;


    public BackupReminder(Context context){
        this.context = context;

        firstTime = Preferences.getBoolean(this.context, "salem_backup.first_time");
        afterPurchase = Preferences.getBoolean(this.context, "salem_backup.after_purchase");
        wasRated = Preferences.getBoolean(this.context, "salem_backup.was_rated");
        neverReminder = Preferences.getBoolean(this.context, "salem_backup.never_reminder");
        launchTimes = Preferences.getInt(this.context, "salem_backup.launch_times");
        Preferences.getLong(this.context, "salem_backup.last_launch_date");
    }

    private Dialog buildDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity)context);
        builder.setTitle(R.string.enable_backup_title);
        builder.setMessage(R.string.enable_backup_body);
        builder.setPositiveButton(R.string.enable_backup_check_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPrivacySettings();
                // This dismisses the dialog stored by showReminder, not the listener's own
                // parameter.
                BackupReminder.this.dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.enable_backup_check_never, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                markNeverReminder();
                BackupReminder.this.dialog.dismiss();
            }
        });
        builder.setNeutralButton(R.string.enable_backup_check_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                incrementLaunchTimes();
                saveLastLaunchDate();
                BackupReminder.this.dialog.dismiss();
            }
        });

        return builder.create();
    }

    private void markNeverReminder(){
        Preferences.putBoolean(context, "salem_backup.never_reminder", true);
    }

    private void openPrivacySettings(){
        Intent intent = new Intent(android.provider.Settings.ACTION_PRIVACY_SETTINGS);
        context.startActivity(intent);
        // Once was_rated is set, shouldShowReminder returns false for every later instance.
        Preferences.putBoolean(context, "salem_backup.was_rated", true);
    }

    private void saveLastLaunchDate(){
        Date now = new Date();
        Preferences.putLong(context, "salem_backup.last_launch_date", now.getTime());
    }

    private void incrementLaunchTimes(){
        launchTimes++;
        Preferences.putInt(context, "salem_backup.launch_times", launchTimes);
    }

    public boolean shouldShowReminder(){
        if(neverReminder || wasRated) return false;

        // With firstTime true, a stored count of 4 shows the prompt, counts 5 to 10 stay silent,
        // and 11 shows it again. The else branch runs only when firstTime is false and
        // afterPurchase is true, and it shows the prompt once by clearing after_purchase.
        if( (firstTime) || (!afterPurchase)){
            if(launchTimes == 4 || launchTimes == 11){
                Preferences.putBoolean(context, "salem_backup.first_time", false);
                return true;
            }else{
                return false;
            }
        }else{//afterPurchase
            Preferences.putBoolean(context, "salem_backup.after_purchase", false);
            return true;
        }
    }

    public void showReminder(){
        // Returning here while a dialog is already showing also skips the launch count increment
        // below.
        if(dialog != null && dialog.isShowing()) return;

        if(shouldShowReminder()){
            dialog = buildDialog();
            dialog.show();
            saveLastLaunchDate();
        }
        // This runs whether or not the dialog was shown. A stored count of 4 that shows the prompt
        // is saved as 5, and pressing later then adds one more, giving 6.
        incrementLaunchTimes();
    }
}
