/*
 * Tests the backup reminder that MainActivity shows when launched with show_popup, as the counter
 * stored under salem_backup.launch_times grows and after each of its three buttons. Owned
 * purchases are cleared before and after every test, so a buyer state cannot carry over.
 */
package app.backup;

import static br.com.welviro.bibliajfara.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.fonts.IabHelper;
import app.fonts.Preferences;
import br.com.welviro.bibliajfara.TestSupport;
import br.com.welviro.bibliajfara.activity.BillingBaseActivity;
import br.com.welviro.bibliajfara.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BackupReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        TestSupport.startApp();
        IabHelper.clearOwnedPurchasesForTest();
    }

    @After
    public void forgetPurchase() {
        IabHelper.clearOwnedPurchasesForTest();
    }

    /** Opens the reader as SplashActivity does and returns the reminder it shows, or null. */
    private AlertDialog launch() {
        // Clearing first means a null result can only mean this launch showed no dialog, not one
        // left from before.
        ShadowDialog.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("show_popup", true)).setup().get();
        shadowOf(main.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(dialog.getContext().getMainLooper()).idle();
        // Every button, neutral included, must dismiss the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shownOnceAfterAPurchaseAndOnTheFourthCountYesOpensPrivacySettings() throws Exception {
        IabHelper.setOwnedPurchaseForTest("remove_ads");
        // No reminder shows until the inventory query marks the user as a buyer; the next launch
        // after that shows it.
        assertNull(launch());
        waitFor(() -> BillingBaseActivity.hasPurchased(app));
        click(launch(), DialogInterface.BUTTON_NEUTRAL);
        // Once dismissed with neutral, it stays hidden on the next launch.
        assertNull(launch());

        // Each launch adds one and the neutral click one more: 1, then 3, then 4, so the fourth
        // count shows the reminder again.
        assertEquals(4, Preferences.getInt(app, "salem_backup.launch_times"));
        click(launch(), DialogInterface.BUTTON_POSITIVE);
        // Yes starts the system's privacy settings screen.
        assertEquals(Settings.ACTION_PRIVACY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void laterWaitsForTheEleventhCountNeverSilencesIt() throws Exception {
        Preferences.setInt(app, "salem_backup.launch_times", 4);
        click(launch(), DialogInterface.BUTTON_NEUTRAL);
        // Counted twice, so the next one is the eleventh.
        assertEquals(6, Preferences.getInt(app, "salem_backup.launch_times"));

        Preferences.setInt(app, "salem_backup.launch_times", 11);
        click(launch(), DialogInterface.BUTTON_NEGATIVE);
        // Restoring eleven means the null below comes from the negative choice, not from the count
        // moving past eleven.
        Preferences.setInt(app, "salem_backup.launch_times", 11);
        assertNull(launch());
    }
}
