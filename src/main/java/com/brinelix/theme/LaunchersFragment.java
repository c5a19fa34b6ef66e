/*
 * Offers one button per supported home-screen launcher and, on a click, hands this package's name
 * to that launcher so it can apply the theme; the two Holo buttons only open their launcher.
 * onCreateView wires every button it finds to the fragment's onClick. onClick first compares the
 * launcher_supported string resource with two mode strings to decide whether to refuse the click
 * with a toast. Each accepted case builds a launcher-specific intent, starts or broadcasts it, and
 * in most cases finishes the host activity once the start succeeds. isAppRunning and startLauncher
 * serve the cases that must open the launcher themselves.
 */
package com.brinelix.theme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.brinelix.muranotheme.R;

import java.util.List;

public class LaunchersFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = layoutInflater.inflate(R.layout.launchers_fragment, container, false);
        getActivity().setTitle(R.string.drawer_item_launchers_name);

        // findViewById returns null when the layout has no view with that id; such a button is
        // only logged and left without a listener, and the remaining buttons are still wired the
        // same way.
        Button goButton = rootView.findViewById(R.id.GoLauncherButtonID);
        if (goButton != null)
            goButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Go is null.");
        Button nextButton = rootView.findViewById(R.id.NextLauncherButtonID);
        if (nextButton != null)
            nextButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Next is null.");
        Button novaButton = rootView.findViewById(R.id.NovaLauncherButtonID);
        if (novaButton != null)
            novaButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Nova is null.");
        Button apexButton = rootView.findViewById(R.id.ApexLauncherButtonID);
        if (apexButton != null)
            apexButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Apex is null.");
        Button adwButton = rootView.findViewById(R.id.ADWLauncherButtonID);
        if (adwButton != null)
            adwButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button ADW is null.");
        Button adwExButton = rootView.findViewById(R.id.ADWExLauncherButtonID);
        if (adwExButton != null)
            adwExButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button ADWEx is null.");
        Button actionButton = rootView.findViewById(R.id.ActionLauncherButtonID);
        if (actionButton != null)
            actionButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Action is null.");
        Button smartButton = rootView.findViewById(R.id.SmartLauncherButtonID);
        if (smartButton != null)
            smartButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Smart is null.");
        Button soloButton = rootView.findViewById(R.id.SoloLauncherButtonID);
        if (soloButton != null)
            soloButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Solo is null.");
        Button aviateButton = rootView.findViewById(R.id.AviateLauncherButtonID);
        if (aviateButton != null)
            aviateButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Aviate is null.");
        Button holoButton = rootView.findViewById(R.id.HoloLauncherButtonID);
        if (holoButton != null)
            holoButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button Holo is null.");
        Button holoHDButton = rootView.findViewById(R.id.HoloHDLauncherButtonID);
        if (holoHDButton != null)
            holoHDButton.setOnClickListener(this);
        else
            Log.e("Launchers", "Button HoloHD is null.");

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The mode comes from string equality with the resources below. If launcher_supported
        // equals AllExceptGoLauncherSupport, only the GoLauncherButtonID case refuses. If it
        // equals GoLauncherOnlySupport, every other case refuses. Any other value, such as text
        // equal to AllLauncherSupport, lets all cases proceed. For example, with
        // launcher_supported set to the GoLauncherOnlySupport text, a NovaLauncherButtonID click
        // shows the not-supported toast and nothing is started.
        String launcherSupportString = getResources().getString(R.string.launcher_supported);
        String allLauncherSupportString = getResources().getString(R.string.AllLauncherSupport);
        String goLauncherOnlySupportString = getResources().getString(R.string.GoLauncherOnlySupport);
        String allExceptGoLauncherSupportString = getResources().getString(R.string.AllExceptGoLauncherSupport);

        // ===== 适用GoLauncher的方法 只限GoLauncher =====

        switch (v.getId()) {

            case R.id.GoLauncherButtonID:
                if (launcherSupportString.equals(allExceptGoLauncherSupportString)) {
                    Toast.makeText(getActivity(), "Go Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, and in that case the click ends silently with no
                    // toast.
                    Intent goLaunchIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.gau.go.launcherex");
                    if (goLaunchIntent != null) {
                        Intent goThemeIntent = new Intent("com.gau.go.launcherex.MyThemes.mythemeaction");
                        // The broadcast carries type 1 and this package name and is sent before
                        // the launcher is opened; this case leaves the host activity open.
                        goThemeIntent.putExtra("type", 1);
                        goThemeIntent.putExtra("pkgname", getActivity().getPackageName());
                        try {
                            getActivity().sendBroadcast(goThemeIntent);
                            // If starting the launch intent throws, the broadcast has already gone
                            // out; the catch only shows a toast.
                            startActivity(goLaunchIntent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "Go Launcher is not installed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            case R.id.NextLauncherButtonID:
                // From here on, every case refuses only in GoLauncherOnlySupport mode.
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Next Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent nextIntent = new Intent();
                    // An explicit component, so startActivity throws ActivityNotFoundException
                    // when that activity is absent; finish sits after startActivity inside the
                    // try, so it runs only when the start succeeded, and the cases below keep that
                    // order.
                    nextIntent.setClassName("com.gtp.nextlauncher",
                            "com.gtp.nextlauncher.themeManager.ThemeManageActivity");
                    try {
                        startActivity(nextIntent);
                        getActivity().finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Next Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // ===== 适用Nova的方法 Go除外 =====

            case R.id.NovaLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Nova Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent novaIntent = new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME");
                    // setPackage limits resolution of the action to that one package; this case
                    // does not finish the host activity either.
                    novaIntent.setPackage("com.teslacoilsw.launcher");
                    novaIntent.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE",
                            getActivity().getPackageName());
                    try {
                        startActivity(novaIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Nova Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // ===== 适用Apex的方法 Go除外 =====

            case R.id.ApexLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Apex Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    // An implicit action intent: any installed activity that declares this action
                    // can receive it, and ActivityNotFoundException is thrown only when none does.
                    Intent apexIntent = new Intent("com.anddoes.launcher.SET_THEME");
                    apexIntent.putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME",
                            getActivity().getPackageName());
                    try {
                        startActivity(apexIntent);
                        getActivity().finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Apex Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // ===== 适用ADW，ADW Ex的方法 Go除外 =====

            case R.id.ADWLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "ADW Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent adwIntent = new Intent("org.adw.launcher.SET_THEME");
                    adwIntent.putExtra("org.adw.launcher.theme.NAME", getActivity().getPackageName());
                    try {
                        startActivity(adwIntent);
                        getActivity().finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "ADW Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.ADWExLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "ADW Ex Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    // Sends the same action and extra as the ADWLauncherButtonID case; only the
                    // toast text differs.
                    Intent adwExIntent = new Intent("org.adw.launcher.SET_THEME");
                    adwExIntent.putExtra("org.adw.launcher.theme.NAME", getActivity().getPackageName());
                    try {
                        startActivity(adwExIntent);
                        getActivity().finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "ADW Ex Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // ===== 适用Action Launcher的方法 Go除外 =====

            case R.id.ActionLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Action Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent actionIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.actionlauncher.playstore");
                    if (actionIntent != null) {
                        // The package name rides as an extra on the launcher's own launch intent,
                        // and a null launch intent again ends the click silently.
                        actionIntent.putExtra("apply_icon_pack", getActivity().getPackageName());
                        try {
                            startActivity(actionIntent);
                            getActivity().finish();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "Action Launcher is not installed!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;

            // ===== 适用Smart Launcher的方法 Go除外 =====

            case R.id.SmartLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Smart Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    // No package or component is set on this intent, so which activity handles it
                    // depends only on the action.
                    Intent smartIntent = new Intent();
                    // setAction returns the same intent, so the extra lands on smartIntent.
                    smartIntent.setAction("ginlemon.smartlauncher.setGSLTHEME")
                            .putExtra("package", getActivity().getPackageName());
                    try {
                        startActivity(smartIntent);
                        getActivity().finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Smart Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // ===== 适用Solo Launcher的方法 Go除外 =====

            case R.id.SoloLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Solo Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    // When no running process lists the package, the launcher is started first; if
                    // that also fails, the toast shows and break leaves the switch before any
                    // runnable is posted.
                    if (!isAppRunning("home.solo.launcher.free")) {
                        if (!startLauncher("home.solo.launcher.free",
                                "home.solo.launcher.free.Launcher")) {
                            Toast.makeText(getActivity(), "Solo Launcher is not installed!", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    // Read now, as the fragment may be detached by the time the runnables fire.
                    final Activity activity = getActivity();
                    // The no-argument Handler uses the current thread's looper, the main thread
                    // here, so both runnables run there: the broadcast at 500 ms, then finish at
                    // 1000 ms, so the broadcast goes out while the activity still exists.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Sent as a broadcast rather than an activity start, carrying this
                            // package name and the app_name string as the theme name.
                            Intent soloIntent = new Intent("home.solo.launcher.free.APPLY_THEME");
                            soloIntent.putExtra("EXTRA_PACKAGENAME",
                                    activity.getPackageName());
                            soloIntent.putExtra("EXTRA_THEMENAME",
                                    activity.getString(R.string.app_name));
                            try {
                                activity.sendBroadcast(soloIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity, "Solo Launcher is not installed!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 500); // 0.5 seconds
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // Finishes the activity captured at click time, even if the fragment
                            // has since been detached.
                            activity.finish();
                        }
                    }, 1000); // 1 seconds
                }
                break;

            // ===== 适用Aviate Launcher的方法 Go除外 =====

            case R.id.AviateLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Aviate Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    // FLAG_ACTIVITY_NEW_TASK starts the target in a new task; this is the only
                    // case here that adds a flag explicitly.
                    Intent aviateIntent = new Intent("com.tul.aviate.SET_THEME");
                    aviateIntent.putExtra("THEME_PACKAGE", getActivity().getPackageName());
                    aviateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(aviateIntent);
                        getActivity().finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Aviate Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;


            // ===== 适用Holo Launcher的方法 Go除外 =====

            case R.id.HoloLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Holo Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    // startLauncher reports failure by returning false rather than throwing, so a
                    // false result is turned into ActivityNotFoundException to reach the same
                    // toast; finish runs only after a true result.
                    try {
                        if (!startLauncher("com.mobint.hololauncher",
                                "com.mobint.hololauncher.Launcher"))
                            throw new ActivityNotFoundException();
                        getActivity().finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Holo Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.HoloHDLauncherButtonID:
                if (launcherSupportString.equals(goLauncherOnlySupportString)) {
                    Toast.makeText(getActivity(), "Holo HD Launcher is not supported!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Same class name as the HoloLauncherButtonID case, but resolved inside
                        // the HD package.
                        if (!startLauncher("com.mobint.hololauncher.hd",
                                "com.mobint.hololauncher.Launcher"))
                            throw new ActivityNotFoundException();
                        getActivity().finish();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "Holo HD Launcher is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Scans the package list of each running process, since one process can list several packages,
     * and returns true on the first exact match of packageName.
     */
    private boolean isAppRunning(String packageName) {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            for (String pkg : procInfo.pkgList) {
                if (pkg.equals(packageName)) {
                    return true;
                }
            }
        }
        // Also reached when the process list is empty.
        return false;
    }

    /**
     * Tries the package's default launch intent first; any Throwable from that attempt falls back
     * to an explicit ACTION_MAIN and CATEGORY_LAUNCHER intent aimed at packageName and className.
     * Returns true once either start call returns without throwing; a second failure is logged and
     * yields false.
     */
    private boolean startLauncher(String packageName, String className) {
        boolean successful = false;
        try {
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            getActivity().startActivity(intent);
            successful = true;
        } catch (Throwable e) {
            try {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The fallback needs className to name an activity inside packageName; both Holo
                // callers pass the same class name with different packages.
                ComponentName componentName = new ComponentName(packageName, className);
                mainIntent.setComponent(componentName);
                getActivity().startActivity(mainIntent);
                successful = true;
            } catch (Throwable e2) {
                Log.e("Launchers", "Start Solo Launcher error", e2);
            }
        }
        return successful;
    }


}
