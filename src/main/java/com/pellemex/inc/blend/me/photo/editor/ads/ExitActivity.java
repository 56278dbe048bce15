package com.pellemex.inc.blend.me.photo.editor.ads;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.pellemex.inc.blend.me.photo.editor.R;

/**
 * Shown on leaving the home screen: other apps in five tabs, each list asking the promotion
 * endpoint for its category.
 */
public class ExitActivity extends AppCompatActivity {
    /** Key that EndpointDecoder hands to CipherUtil; it holds no key, the endpoints stay hidden. */
    public static String secretKey = "";
    private static RequestQueue requestQueue;

    /**
     * The one request queue that the lists and their click reports share, made on first use, so
     * a list shown again starts no new threads.
     */
    static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add(R.string.home, AppListFragment.class)
                        .add(R.string.media_edit, MediaEditFragment.class)
                        .add(R.string.new_apps, NewAppsFragment.class)
                        .add(R.string.other, OtherAppsFragment.class)
                        .add(R.string.tools, ToolsFragment.class)
                        .create());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        SmartTabLayout tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        tabLayout.setViewPager(viewPager);
    }
}
