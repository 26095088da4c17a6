/*
 * Passes each received alarm broadcast, with its intent, straight to NotifyService.startWork.
 */
package br.com.welviro.bibliajfara.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.welviro.bibliajfara.service.NotifyService;

public class OnAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotifyService.startWork(context, intent);
    }
}
