/*
 * ListView adapter over a list of AppInfo. getView inflates a fresh row for every position, loads
 * the icon through Glide, and sets the name in a font from assets along with the rating. Both the
 * row and its download button call openApp with the same position. openApp then builds a Play
 * Store details URL from that entry's package name and starts a view intent from the held
 * activity.
 */
package com.pellemex.inc.blend.me.photo.editor.ads;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellemex.inc.blend.me.photo.editor.R;

import java.util.ArrayList;

/**
 * One row per app: icon, name, rating and a download button. Tapping the row or the button
 * opens the app's store page.
 */
public class AppListAdapter extends BaseAdapter {
    ArrayList<AppInfo> apps;
    FragmentActivity activity;

    public AppListAdapter(ArrayList<AppInfo> apps, FragmentActivity activity) {
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same app only while the list stays
        // unchanged.
        return position;
    }

    /**
     * Opens the store page of the app at this position.
     */
    public void openApp(int position) {
        // Plain string concatenation, so a null package name goes into the URL as the text "null".
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName()));
        activity.startActivity(intent);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // convertView is ignored, so every call inflates a new row and reads the font asset again.
        View v = LayoutInflater.from(activity).inflate(R.layout.app_list_item, viewGroup, false);
        ImageView icon = (ImageView) v.findViewById(R.id.app_icon);
        TextView name = (TextView) v.findViewById(R.id.app_name);
        TextView rate = (TextView) v.findViewById(R.id.app_rate);
        ImageView download = (ImageView) v.findViewById(R.id.app_download);
        Glide.with(activity).load(apps.get(position).getAppIcon()).into(icon);
        // createFromAsset throws if this font file is missing from assets.
        name.setTypeface(Typeface.createFromAsset(activity.getAssets(), "HelveticaNeue Light.ttf"));
        name.setText(apps.get(position).getAppName());
        rate.setText(apps.get(position).getAppRate());
        // One listener serves both the row and the button. position is final so the listener can
        // capture it.
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openApp(position);
            }
        };
        v.setOnClickListener(open);
        download.setOnClickListener(open);
        return v;
    }
}
