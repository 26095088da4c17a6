package br.com.welviro.bibliajfara.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import br.com.welviro.bibliajfara.service.NotifyService;

public class OnBootReceiver extends BroadcastReceiver {

    SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm is set up again on boot because scheduled alarms do not survive a reboot.
        preferences = context.getSharedPreferences("br.com.welviro.bibliajfara", Context.MODE_PRIVATE);
        NotifyService.scheduleVersionAlarm(preferences, context.getApplicationContext());
    }
}
