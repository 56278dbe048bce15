/*
 * Checks the exit screen that back on home opens: five tabs with set titles and fragment types,
 * and one network request per list whose failure leaves the activity open. It also checks that
 * showing a tab again reuses the existing request threads, and that one adapter row shows its app,
 * loads its icon and opens a store link. Request failures are counted from log lines tagged "e==>"
 * that contain "--error--". Asynchronous answers are awaited by polling with idleUntil, because
 * Volley and Glide deliver them from other threads.
 */
package com.pellemex.inc.blend.me.photo.editor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.pellemex.inc.blend.me.photo.editor.MainActivity;
import com.pellemex.inc.blend.me.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /** Idles the main looper until the condition holds (Volley and Glide answer from their threads). */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of draining the main looper and sleeping 20 ms, about ten seconds in
        // all, stopping as soon as the condition holds.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more so that a timeout fails the test instead of returning quietly.
        assertTrue(done.call());
    }

    /**
     * Counts every matching log since the test began, so thresholds are cumulative: 5 after the
     * first pass and 7 after a tab is shown again.
     */
    static int requestErrors() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("e==>")) {
            n += item.msg.contains("--error--") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void backFromHomeOpensFiveTabsThatEachSendTheirRequestAndSurviveTheFailure() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        // Back on home both finishes it and starts the exit screen, which is read next.
        assertTrue(home.isFinishing());
        Intent exit = shadowOf(home).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        SmartTabLayout tabs = (SmartTabLayout) activity.findViewById(R.id.viewpagertab);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        String[] titles = {"Home", "Media Edit", "New Apps", "Other", "Tools"};
        Class<?>[] lists = {AppListFragment.class, MediaEditFragment.class, NewAppsFragment.class,
                OtherAppsFragment.class, ToolsFragment.class};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
            tabs.getTabAt(i).performClick();
            // Idling lets the pager switch and the fragment build its view before the page is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(i);
            assertEquals(lists[i], page.getClass());
            assertNotNull(page.getView().findViewById(R.id.recyclerview));
        }
        // Waits for one failure per tab; the equality after it shows no extra requests failed.
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requestErrors() >= 5;
            }
        });
        assertEquals(5, requestErrors());
        // The fifth list still has no adapter after its failure, and the activity stays open.
        ListView list = (ListView) ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(4).getView().findViewById(R.id.recyclerview);
        assertNull(list.getAdapter());
        assertFalse(activity.isFinishing());
        // lists shown again send again through the same queue, so no request threads are added
        int threads = networkThreads();
        tabs.getTabAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requestErrors() >= 7;
            }
        });
        assertEquals(threads, networkThreads());
    }

    static int networkThreads() {
        int n = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Volley's NetworkDispatcher is itself a Thread subclass, so instanceof picks out
            // request-queue workers among all live threads.
            n += thread instanceof NetworkDispatcher && thread.isAlive() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void adapterRowShowsItsAppAndATapOpensItsStorePage() throws Exception {
        // Built with no intent, since only the adapter and the record of started activities are
        // needed.
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        File icon = new File(activity.getCacheDir(), "icon.png");
        // A blank 8×8 PNG on disk, given by absolute path, lets the icon load without the network.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(icon);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        AppInfo app = new AppInfo();
        app.setAppName("Sample App");
        app.setPackageName("com.example.sample");
        app.setAppIcon(icon.getAbsolutePath());
        app.setAppRate("4.5");
        ArrayList<AppInfo> apps = new ArrayList<>();
        apps.add(app);
        final View row = new AppListAdapter(apps, activity).getView(0, null, new FrameLayout(activity));
        assertEquals("Sample App", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("4.5", ((TextView) row.findViewById(R.id.app_rate)).getText().toString());
        // The icon is set asynchronously, so the test polls until the row's ImageView has a
        // drawable.
        idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) row.findViewById(R.id.app_icon)).getDrawable() != null;
            }
        });
        row.findViewById(R.id.app_download).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The download tap opens a VIEW intent on a store details URL built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sample", store.getDataString());
    }
}
