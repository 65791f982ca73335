/*
 * Shows the signed-in user's notifications in a list. onCreateView reads the saved token, then
 * getNotif sends it as a query parameter, rebuilds the shared list from the response and attaches
 * a new NotifAdapter plus a click listener that opens NewsDetailActivity with the tapped item's
 * fields. Server-reported failures, parse errors and network errors each reach the user as a long
 * Toast.
 */
package com.zenmevex.centrocity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.activity.NewsDetailActivity;
import com.zenmevex.centrocity.adapter.NotifAdapter;
import com.zenmevex.centrocity.model.Notifications;
import com.zenmevex.centrocity.model.SliderItem;
import com.zenmevex.centrocity.utils.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;
    ListView listView;
    String token;
    /**
     * Rows shown by the list view; the click listener indexes into this list by position, so it
     * must stay in the same order as the adapter's data.
     */
    ArrayList<Notifications> list = new ArrayList<Notifications>();
    SliderItem item;
    String tag_json_obj = "json_obj_req";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater infllater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = infllater.inflate(R.layout.fragment_notif, container, false);
        pref = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE); // 0 - for private mode
        editor = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        // Read once when the view is created; the request below sends this value.
        token = pref.getString("_PREFS_TOKEN", "-");
        // Kept as a field so the Volley callbacks can build Toasts and intents after onCreateView
        // has returned.
        context = getActivity();
        listView = view.findViewById(R.id.listview);

        getNotif();

        return view;
    }

    private void getNotif() {
        final JSONObject jsonBody = new JSONObject();

        // The token goes into the URL's query string; when none was saved, the default "-" is sent
        // as is.
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, "https://203.0.113.10/tenant-management-app/api/notification?token=" + token, jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String is_success = response.getString("is_success");
                    if (is_success.equals("1")) {
                        try {
                            JSONArray messages = response.getJSONArray("results");
                            // An empty results array keeps the old rows, yet the adapter below is
                            // still rebuilt over the same list.
                            if (messages.length() > 0) {
                                list.clear();
                                for (int i = 0; i < messages.length(); i++) {
                                    String id = messages.getJSONObject(i).getString("id");
                                    String title = messages.getJSONObject(i).getString("title");
                                    String type = messages.getJSONObject(i).getString("type");
                                    String description = messages.getJSONObject(i).getString("description");
                                    String created_at = messages.getJSONObject(i).getString("created_at");
                                    String content = messages.getJSONObject(i).getString("content");

                                    // The notification's content field is what the detail screen
                                    // later receives as its picture extra.
                                    Notifications notifications = new Notifications(title, description, content, type, created_at);
                                    list.add(notifications);
                                }

                            }
                            // A fresh adapter and listener are set on each successful response;
                            // both read the shared list, so a tapped position maps to the row that
                            // was drawn.
                            listView.setAdapter(new NotifAdapter(context, list));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(context, NewsDetailActivity.class);
                                    intent.putExtra("title", list.get(position).getTitle());
                                    intent.putExtra("id", list.get(position).getId());
                                    intent.putExtra("type", list.get(position).getType());
                                    intent.putExtra("created_at", list.get(position).getCreated_at());
                                    intent.putExtra("picture", list.get(position).getContent());
                                    intent.putExtra("description", list.get(position).getDescription());
                                    context.startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A reply whose is_success is anything but "1" must still carry a message
                        // key, or getString throws and the outer catch shows the exception text
                        // instead.
                        String message = response.getString("message");
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are shown with the VolleyError's own text.
                Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);
    }
}
