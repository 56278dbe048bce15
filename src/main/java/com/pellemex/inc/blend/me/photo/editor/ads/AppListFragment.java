/*
 * Fetches a list of apps for one category from a server and shows it in a ListView: position 0 as
 * a banner card, then groups of three apps under fixed category headings. onCreateView finds the
 * list and calls loadApps, which posts the category and, once a response arrives, parses its
 * "result" array into AppInfo objects and installs an AppAdapter over them. Tapping an app goes
 * through openApp, which opens its store page and posts a click report. EndpointDecoder supplies
 * each URL, and every request goes through ExitActivity's request queue.
 */
package com.pellemex.inc.blend.me.photo.editor.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.pellemex.inc.blend.me.photo.editor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListFragment extends Fragment {
    private ListView listView;
    /**
     * Replaced by a new list on each parsed response; the adapter receives that same list object,
     * so the field and the adapter share it.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();


    /**
     * Sends one POST and returns at once; the list is filled in later, when the response arrives.
     */
    private void loadApps() {
        JSONObject jsonBody = new JSONObject();
        try {
            // The category sent is the text of the home string resource as resolved for the
            // current configuration.
            jsonBody.put("Category", getResources().getString(R.string.home));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If decoding fails, the request is still built and queued with whatever decrypt returned.
        String url = EndpointDecoder.decrypt("AF3EBE3FF5531B586E725B81D711F19C28C5AF7096A148221483596F0701C95200B35D656A07AC2AD09F54BE22A6F9B0");
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "result" array, or any entry lacking one of the seven keys
                            // read below, throws JSONException; the catch then skips setAdapter,
                            // so one bad entry leaves the list without an adapter.
                            JSONArray jsonArray = response.getJSONArray("result");
                            // A new list rather than clearing the old one, so an adapter built
                            // earlier keeps its own data.
                            apps = new ArrayList<>();
                            for (int i=0; i<jsonArray.length(); i++) {
                                JSONObject appJSON = jsonArray.getJSONObject(i);
                                AppInfo app = new AppInfo();
                                app.setAppName(appJSON.getString("app_name"));
                                app.setPackageName(appJSON.getString("package_name"));
                                app.setAppIcon(appJSON.getString("app_icon"));
                                app.setAppBanner(appJSON.getString("app_banner"));
                                app.setAppRate(appJSON.getString("app_rate"));
                                app.setAppDownload(appJSON.getString("app_download"));
                                app.setCategoryName(appJSON.getString("cat_name"));
                                apps.add(app);
                            }
                            listView.setAdapter(new AppAdapter(apps, getActivity()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs only after the retry policy is used up; the failure is just logged, so the
                // list stays blank.
                Log.i("e==>", " --error-- " + error.getMessage());
            }
        });
        // The first attempt may wait 500 * 1000 = 500,000 ms, and one retry is allowed; Volley
        // grows the timeout by timeout times the 1.0 multiplier, so the retry waits up to
        // 1,000,000 ms.
        postReq.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 1, 1.0f));
        // The lists share one request queue. It is made from the application context, so it does
        // not hold on to the activity.
        ExitActivity.requestQueue(getActivity()
                .getApplicationContext()).add(postReq);

    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recyclerview_exit, container, false);
        listView = (ListView) rootView.findViewById(R.id.recyclerview);
        // listView is assigned before loadApps runs because the response handler calls setAdapter
        // on it; each time the view is created, a new request goes out.
        loadApps();
        return rootView;
    }

    /**
     * Adapter with one list position per app, where only some positions render content and the
     * rest collapse.
     */
    private class AppAdapter extends BaseAdapter {
        ArrayList<AppInfo> apps;
        Context context;
        LayoutInflater inflater;
        /**
         * Filled by bindRow or getView for the row being bound and overwritten by the next one;
         * only the click listeners outlive the call.
         */
        LinearLayout row1, row2, row3;
        ImageView icon1,icon2,icon3,icon4;
        TextView title1,title2,title3,title4,categoryName;
        ImageView download1,download2,download3,download4;
        /**
         * The group starting at position p uses index (p-1)/3, so at most six groups show, the
         * last one at p = 16.
         */
        String[] categoryNames = {"Must have Apps","Daily 3 Apps","New Apps","Top Apps","Popular Apps","Apps for Fun"};

        /**
         * Reads positions i, i+1 and i+2, so the caller must ensure i+2 < apps.size(); each app
         * gets two click targets, its row and its download button, both calling openApp with the
         * same index.
         */
        public void bindRow(View v, int i){
            row1 = (LinearLayout) v.findViewById(R.id.rel_app1);
            row2 = (LinearLayout) v.findViewById(R.id.rel_app2);
            row3 = (LinearLayout) v.findViewById(R.id.rel_app3);
            icon2 = (ImageView) v.findViewById(R.id.icon2);
            icon3 = (ImageView) v.findViewById(R.id.icon3);
            icon4 = (ImageView) v.findViewById(R.id.icon4);
            categoryName = (TextView) v.findViewById(R.id.category_name);
            title2 = (TextView) v.findViewById(R.id.title2);
            title3 = (TextView) v.findViewById(R.id.title3);
            title4 = (TextView) v.findViewById(R.id.title4);
            download2 = (ImageView) v.findViewById(R.id.download2);
            download3 = (ImageView) v.findViewById(R.id.download3);
            download4 = (ImageView) v.findViewById(R.id.download4);
            Glide.with(getActivity())
                    .load(apps.get(i).getAppIcon())
                    .into(icon2);
            Glide.with(getActivity())
                    .load(apps.get(i+1).getAppIcon())
                    .into(icon3);
            Glide.with(getActivity())
                    .load(apps.get(i+2).getAppIcon())
                    .into(icon4);
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue Light.ttf");
            title2.setTypeface(typeface);
            title3.setTypeface(typeface);
            title4.setTypeface(typeface);
            title2.setText(""+apps.get(i).getAppName());
            title3.setText(""+apps.get(i+1).getAppName());
            title4.setText(""+apps.get(i+2).getAppName());

            // Listeners capture i rather than the view fields, so each keeps its own app after
            // later rows overwrite the fields.
            row1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp(i);
                }
            });
            row2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp(i+1);
                }
            });
            row3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp(i+2);
                }
            });
            download2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp(i);
                }
            });
            download3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp(i+1);
                }
            });
            download4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openApp(i+2);
                }
            });
        }
        public AppAdapter(ArrayList<AppInfo> apps, FragmentActivity activity) {
            this.context = activity;
            this.apps = apps;
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not an AppInfo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void openApp(int position) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format("https://play.google.com/store/apps/details?id="+apps.get(position).getPackageName())));
            context.startActivity(intent);
            reportClick(apps.get(position).getPackageName(),getActivity());
        }
        /**
         * Posts PackageName, the sending app's own AppPackageName and Status "click"; the reply is
         * only logged, and nothing waits on it, so a failed report does not affect the store page
         * that has already opened.
         */
        private void reportClick(String packageName,Context c) {
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("PackageName", packageName);
                jsonBody.put("AppPackageName", c.getPackageName());
                jsonBody.put("Status", "click");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = EndpointDecoder.decrypt("AF3EBE3FF5531B586E725B81D711F19C1040C191F910D8E5C64F5E6EB48D97A7F99B7759B57396BA8DD869078253ED23");
            JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("res==>","send successfully...");
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("e==>", " --error-- ");
                }
            });
            postReq.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 1, 1.0f));
            ExitActivity.requestQueue(c).add(postReq);
        }
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call and the recycled one in view is ignored, so no
            // row keeps visibility, height or listeners from an earlier position.
            inflater = LayoutInflater.from(getActivity());
            final View v;
            // Position 0 shows apps[0] with its banner image instead of its icon.
            if (i==0) {
                v = inflater.inflate(R.layout.home_list_item, viewGroup, false);
                RelativeLayout down_lay = (RelativeLayout) v.findViewById(R.id.down_lay);
                icon1 = (ImageView) v.findViewById(R.id.icon1);
                title1 = (TextView) v.findViewById(R.id.title1);
                download1 = (ImageView) v.findViewById(R.id.download1);

                Glide.with(getActivity())
                        .load(apps.get(i).getAppBanner())
                        .into(icon1);
                Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue Light.ttf");
                title1.setTypeface(typeface);
                title1.setText(""+apps.get(i).getAppName());

                // A focusable button inside a ListView row keeps the row from taking focus and
                // item clicks; turning focus off keeps those working.
                download1.setFocusable(false);
                download1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openApp(i);
                    }
                });
                down_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openApp(i);
                    }
                });
            }else{
                v = inflater.inflate(R.layout.first_list_item, viewGroup, false);
                // Every third row from position 1 shows the next three apps under a category heading; the rows in between are hidden.
                if((i-1)%3==0 && i+2<apps.size() && (i-1)/3<categoryNames.length){
                    // bindRow must run first because it fills the categoryName field that the next
                    // lines style and set.
                    bindRow(v,i);
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "HelveticaNeue Light.ttf");
                    categoryName.setTypeface(typeface);
                    categoryName.setText(categoryNames[(i-1)/3]);
                }else{
                    v.setVisibility(View.INVISIBLE);
                    // INVISIBLE still takes space, so the height is cut to 1 pixel to collapse the
                    // row; the layout params exist because the view was inflated against
                    // viewGroup.
                    v.getLayoutParams().height = 1;
                }
            }



            return v;
        }
    }
}
