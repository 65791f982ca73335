/*
 * Lists promotions from the server. onCreateView binds one NewsAdapter to the public list field
 * and starts getNews, whose Volley callback refills that list in place, notifies the adapter and
 * sets a click listener that opens NewsDetailActivity with the tapped item. The endpoint comes
 * from listUrl, so the request, parsing and click handling stay the same whatever address it
 * returns. Errors of every kind end in a long Toast.
 */
package com.zenmevex.centrocity.fragment;

import android.content.Intent;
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
import com.zenmevex.centrocity.adapter.NewsAdapter;
import com.zenmevex.centrocity.model.News;
import com.zenmevex.centrocity.utils.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionsFragment extends Fragment {
    ListView listview;
    /**
     * Backing data for the single adapter created in onCreateView; getNews clears and refills it
     * rather than replacing it, which keeps the adapter in sync.
     */
    public ArrayList<News> list = new ArrayList<News>();
    NewsAdapter adapter;
    String tag_json_obj = "json_obj_req";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_promotions, container, false);
        listview = view.findViewById(R.id.listview);
        adapter = new NewsAdapter(getActivity(), list);
        listview.setAdapter(adapter);

        // The adapter is set first, so the response only has to fill the list and notify it.
        getNews();
        return view;
    }

    private void getNews() {
        final JSONObject jsonBody = new JSONObject();

        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, listUrl(), jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String is_success = response.getString("is_success");
                    if (is_success.equals("1")) {
                        try {
                            JSONArray messages = response.getJSONArray("results");
                            // The list is cleared only when at least one item came back, so an
                            // empty response leaves the old promotions on screen.
                            if (messages.length() > 0) {
                                list.clear();
                                for (int i = 0; i < messages.length(); i++) {
                                    String id = messages.getJSONObject(i).getString("id");
                                    String title = messages.getJSONObject(i).getString("title");
                                    String picture = messages.getJSONObject(i).getString("picture");
                                    String description = messages.getJSONObject(i).getString("description");
                                    String created_at = messages.getJSONObject(i).getString("created_at");

                                    // Each result must provide id, title, picture, description and
                                    // created_at; a missing key throws JSONException, stops the
                                    // loop and leaves only the items parsed so far.
                                    News news = new News(id, title, picture, description, created_at);
                                    list.add(news);
                                }

                            }
                            adapter.notifyDataSetChanged();
                            // The listener is set again on every successful load; it reads list at
                            // tap time, so the position it receives matches the rows the adapter
                            // was just notified about.
                            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    final Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                                    intent.putExtra("title", list.get(position).getTitle());
                                    intent.putExtra("id", list.get(position).getId());
                                    // Promotions carry no type of their own, so the detail screen
                                    // is told type "5" for every one of them.
                                    intent.putExtra("type", "5");
                                    intent.putExtra("created_at", list.get(position).getCreated_at());
                                    intent.putExtra("picture", list.get(position).getPicture());
                                    intent.putExtra("description", list.get(position).getDescription());
                                    startActivity(intent);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Toasts use listview.getContext() because this fragment keeps no
                            // separate context field.
                            Toast.makeText(listview.getContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        String message = response.getString("message");
                        Toast.makeText(listview.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(listview.getContext(), e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(listview.getContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);
    }

    /** The list this tab shows; NewsFragment shows "news" the same way. */
    String listUrl() {
        // Package-private and not final, so a subclass in this package can return another endpoint
        // and reuse getNews unchanged.
        return "https://203.0.113.10/tenant-management-app/api/promotion";
    }
}
