/*
 * Loads the apps for the tools category from a server and shows them in a ListView through
 * AppListAdapter. onCreateView finds the list and calls loadApps, which posts the category through
 * ExitActivity's request queue. A response with a "status" of success is parsed from its "result"
 * array into AppInfo objects for the adapter; any other status produces a toast.
 */
package com.pellemex.inc.blend.me.photo.editor.ads;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pellemex.inc.blend.me.photo.editor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolsFragment extends Fragment {
    private ListView listView;
    /**
     * A new list is put here on each successful response and handed to the adapter built from it.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();


    private void loadApps() {
        JSONObject jsonBody = new JSONObject();
        try {
            // Sends the tools string resource's text as resolved for the current configuration.
            jsonBody.put("Category",getResources().getString(R.string.tools));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is produced by EndpointDecoder, and the request is queued even if decoding
        // fails.
        String url = EndpointDecoder.decrypt("AF3EBE3FF5531B586E725B81D711F19C67E1189607AE07FED89AA4652B297B4CDDB08818F4862C691686B181504AAE6C");
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The list may have left its activity while the request was out.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // The success match ignores case; if status or result is absent,
                            // JSONException is caught, so neither a toast nor an adapter follows.
                            if (response.getString("status").equalsIgnoreCase("success")) {
                                JSONArray jsonArray = response.getJSONArray("result");
                                apps = new ArrayList<>();
                                // Every entry needs all six keys read below; one absent key throws
                                // and skips setAdapter for the whole list.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject appJSON = jsonArray.getJSONObject(i);
                                    AppInfo app = new AppInfo();
                                    app.setAppName(appJSON.getString("app_name"));
                                    app.setPackageName(appJSON.getString("package_name"));
                                    app.setAppIcon(appJSON.getString("app_icon"));
                                    app.setAppBanner(appJSON.getString("app_banner"));
                                    app.setAppRate(appJSON.getString("app_rate"));
                                    app.setAppDownload(appJSON.getString("app_download"));
                                    apps.add(app);
                                }
                                listView.setAdapter(new AppListAdapter(apps, getActivity()));
                            }else{
                                Toast.makeText(getActivity(),"Threre is no records...",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("e==>", " --error-- " + error.getMessage());
            }
        });
        // A 500,000 ms timeout and one retry; the error listener only logs, and only after both
        // attempts fail.
        postReq.setRetryPolicy(new DefaultRetryPolicy(500 * 1000, 1, 1.0f));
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
        // Runs once listView is set because the response handler uses it; each new view triggers
        // another request.
        loadApps();
        return rootView;
    }
}
