/*
 * Exercises LaunchersFragment, the screen MainActivity opens on, one button at a time through
 * Robolectric shadows. Each click is judged by the next started activity, the broadcasts sent, the
 * toasts shown, and whether the activity finishes. Launcher apps are faked by registering a
 * MAIN/LAUNCHER activity with the shadow package manager, so a package has a launch intent only
 * after install. Delayed work runs by advancing the main looper's clock.
 */
package com.brinelix.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.brinelix.muranotheme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchersFragmentTest {

    private static final String PKG = "com.brinelix.muranotheme";
    /**
     * Twelve button ids in screen order; index i pairs with names[i] in the first test.
     */
    private static final int[] BUTTONS = {R.id.GoLauncherButtonID, R.id.NextLauncherButtonID,
            R.id.NovaLauncherButtonID, R.id.ApexLauncherButtonID, R.id.ADWLauncherButtonID,
            R.id.ADWExLauncherButtonID, R.id.ActionLauncherButtonID, R.id.SmartLauncherButtonID,
            R.id.SoloLauncherButtonID, R.id.AviateLauncherButtonID, R.id.HoloLauncherButtonID,
            R.id.HoloHDLauncherButtonID};

    /**
     * setup takes the activity through create, start and resume. By then, the Launchers fragment
     * placed by selectItem(0) is in place and its buttons can be found.
     */
    private static Activity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing. getNextStartedActivity also removes the intent
     * it returns, so a later call sees only newer starts.
     */
    private static Intent click(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Registers a launcher app whose MAIN/LAUNCHER activity gives it a launch intent. */
    private static void install(String packageName, String className) {
        ComponentName component = new ComponentName(packageName, className);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Both steps are needed: the activity must be known and also carry the MAIN/LAUNCHER
        // filter before getLaunchIntentForPackage can find it.
        packageManager.addActivityIfNotPresent(component);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    private static List<Intent> broadcasts() {
        // Holds every broadcast the application sent during the test, across all activities
        // started in it.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void screenShowsNamedButtonsAndNovaAppliesTheme() {
        Activity activity = start();
        assertEquals("Launchers", activity.getTitle().toString());
        String[] names = {"Go", "Next", "Nova", "Apex", "ADW", "ADW Ex", "Action", "Smart", "Solo",
                "Aviate", "Holo", "Holo HD"};
        for (int i = 0; i < BUTTONS.length; i++) {
            assertEquals(names[i] + " Launcher", ((Button) activity.findViewById(BUTTONS[i])).getText().toString());
        }

        // NovaLauncherButtonID applies the theme by an activity intent aimed at the launcher's
        // package, and the screen stays open.
        Intent nova = click(activity, R.id.NovaLauncherButtonID);
        assertEquals("com.teslacoilsw.launcher.APPLY_ICON_THEME", nova.getAction());
        assertEquals("com.teslacoilsw.launcher", nova.getPackage());
        assertEquals(PKG, nova.getStringExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE"));
        assertFalse(activity.isFinishing());
    }

    /** launcher_supported is the all-launchers marker, so no button answers "not supported". */
    @Test
    public void everyLauncherIsSupported() {
        Activity activity = start();
        for (int id : BUTTONS) {
            activity.findViewById(id).performClick();
        }
        // The shadow counts every toast shown in the test, so zero means no button answered with
        // any message.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void actionsCarryThisPackageAndFinish() {
        // Each row gives a button id, the expected action, and the extra key that must hold this
        // package name.
        Object[][] cases = {
                {R.id.ApexLauncherButtonID, "com.anddoes.launcher.SET_THEME", "com.anddoes.launcher.THEME_PACKAGE_NAME"},
                {R.id.ADWLauncherButtonID, "org.adw.launcher.SET_THEME", "org.adw.launcher.theme.NAME"},
                {R.id.ADWExLauncherButtonID, "org.adw.launcher.SET_THEME", "org.adw.launcher.theme.NAME"},
                {R.id.SmartLauncherButtonID, "ginlemon.smartlauncher.setGSLTHEME", "package"},
                {R.id.AviateLauncherButtonID, "com.tul.aviate.SET_THEME", "THEME_PACKAGE"}};
        // Declared outside the loop so that the intent from the last row is still available for
        // the flag check.
        Intent intent = null;
        for (Object[] c : cases) {
            // Each case gets a fresh activity, because every one of these clicks finishes the
            // activity it ran in.
            Activity activity = start();
            intent = click(activity, (Integer) c[0]);
            assertEquals(c[1], intent.getAction());
            assertEquals(PKG, intent.getStringExtra((String) c[2]));
            assertTrue(activity.isFinishing());
        }
        // Aviate, the last case, starts in a task of its own.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // NextLauncherButtonID instead names an explicit component, the launcher's theme-manager
        // activity.
        Activity activity = start();
        Intent next = click(activity, R.id.NextLauncherButtonID);
        assertEquals(new ComponentName("com.gtp.nextlauncher",
                "com.gtp.nextlauncher.themeManager.ThemeManageActivity"), next.getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goAndActionUseTheLauncherLaunchIntentOnlyWhenInstalled() {
        Activity activity = start();
        // With neither launcher installed, both clicks start no activity and send no broadcast.
        assertNull(click(activity, R.id.GoLauncherButtonID));
        assertNull(click(activity, R.id.ActionLauncherButtonID));
        assertTrue(broadcasts().isEmpty());

        install("com.gau.go.launcherex", "com.gau.go.launcherex.GoLauncher");
        install("com.actionlauncher.playstore", "com.actionlauncher.Launcher");
        Intent go = click(activity, R.id.GoLauncherButtonID);
        // Once installed, the Go button sends the theme broadcast with type 1, then starts the
        // launcher's launch intent and leaves the activity open. The Action button instead adds
        // the package as an extra and finishes.
        Intent broadcast = broadcasts().get(0);
        assertEquals("com.gau.go.launcherex.MyThemes.mythemeaction", broadcast.getAction());
        assertEquals(1, broadcast.getIntExtra("type", 0));
        assertEquals(PKG, broadcast.getStringExtra("pkgname"));
        assertEquals("com.gau.go.launcherex", go.getComponent().getPackageName());
        assertFalse(activity.isFinishing());

        Intent action = click(activity, R.id.ActionLauncherButtonID);
        assertEquals("com.actionlauncher.playstore", action.getComponent().getPackageName());
        assertEquals(PKG, action.getStringExtra("apply_icon_pack"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soloStartsThenBroadcastsAndHoloOpens() {
        install("home.solo.launcher.free", "home.solo.launcher.free.Launcher");
        Activity activity = start();
        // The Solo click starts the launcher at once but holds the apply broadcast back until the
        // looper clock moves on.
        Intent solo = click(activity, R.id.SoloLauncherButtonID);
        assertEquals("home.solo.launcher.free", solo.getComponent().getPackageName());
        assertTrue(broadcasts().isEmpty());

        // After 500 ms the broadcast has gone out but the activity is still open; finishing
        // follows within the next 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent apply = broadcasts().get(0);
        assertEquals("home.solo.launcher.free.APPLY_THEME", apply.getAction());
        assertEquals(PKG, apply.getStringExtra("EXTRA_PACKAGENAME"));
        assertEquals(activity.getString(R.string.app_name), apply.getStringExtra("EXTRA_THEMENAME"));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFinishing());

        // Leaving the screen before the delays run still applies the theme and finishes.
        activity = start();
        click(activity, R.id.SoloLauncherButtonID);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        // One second of idling after switching to Docks still runs both delayed steps. The
        // broadcast count goes from 1 to 2, and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, broadcasts().size());
        assertTrue(activity.isFinishing());

        // Holo has a launch intent; Holo HD has none, so its explicit MAIN/LAUNCHER intent is used.
        install("com.mobint.hololauncher", "com.mobint.hololauncher.Launcher");
        activity = start();
        assertEquals("com.mobint.hololauncher",
                click(activity, R.id.HoloLauncherButtonID).getComponent().getPackageName());
        assertEquals(new ComponentName("com.mobint.hololauncher.hd", "com.mobint.hololauncher.Launcher"),
                click(activity, R.id.HoloHDLauncherButtonID).getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingLauncherShowsNotInstalled() {
        // With checkActivities on, starting an activity that nothing resolves fails. Each button
        // here must then answer with its "not installed" toast rather than a result.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = start();
        click(activity, R.id.NextLauncherButtonID);
        assertEquals("Next Launcher is not installed!", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.ApexLauncherButtonID);
        assertEquals("Apex Launcher is not installed!", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.HoloLauncherButtonID);
        assertEquals("Holo Launcher is not installed!", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.SoloLauncherButtonID);
        // The looper runs past the Solo delays before the toast is read. The check that follows
        // shows that no broadcast went out even then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Solo Launcher is not installed!", ShadowToast.getTextOfLatestToast());
        assertTrue(broadcasts().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
