/*
 * Builds the home screen: it reads the saved login state from shared preferences, sizes and starts
 * an auto-cycling banner slider, asks the server for banner data, and wires each menu tile and
 * link icon to an activity or external page. The slider adapter is bound to listBanner once, and
 * getBanner's Volley callback later refills that same list and notifies the adapter, so the list
 * must stay the adapter's backing store. Seven of the tiles check isLogin at tap time and send a
 * signed-out user to LoginActivity instead. onResume reloads isLogin, id and token so a login made
 * in another screen takes effect on return.
 */
package com.zenmevex.centrocity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.activity.CafetariaActivity;
import com.zenmevex.centrocity.activity.InternetActivity;
import com.zenmevex.centrocity.activity.ListingActivity;
import com.zenmevex.centrocity.activity.LoginActivity;
import com.zenmevex.centrocity.activity.MyUnitActivity;
import com.zenmevex.centrocity.activity.ParkingActivity;
import com.zenmevex.centrocity.activity.ServiceActivity;
import com.zenmevex.centrocity.activity.ServiceChargeActivity;
import com.zenmevex.centrocity.activity.SewaApartementActivity;
import com.zenmevex.centrocity.activity.TenantMenuActivity;
import com.zenmevex.centrocity.adapter.SliderAdapterExample;
import com.zenmevex.centrocity.model.SliderItem;
import com.zenmevex.centrocity.utils.AppController;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    ImageView instagramIV, youtubeIV, websiteIV, mapIV;
    SliderAdapterExample adapter;
    LinearLayout tenantMenuLL, listingApartementLL, sewaApartementLL,
        myUnitLL, maintenanceLL, internetLL, cafetariaLL, parkingLL, serviceRequestLL;
    TextView rentTV;
    /**
     * Copies of the stored user id, token and login flag, refreshed in both onCreateView and
     * onResume; the tile listeners read isLogin when tapped rather than capturing it when they are
     * created.
     */
    String id, token;
    boolean isLogin;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Backing list shared with the slider adapter; getBanner replaces its contents in place rather
     * than assigning a new list, which keeps the adapter pointing at the data it shows.
     */
    public ArrayList<SliderItem> listBanner = new ArrayList<SliderItem>();
    /**
     * Tag handed to the app-wide request queue with each request; the notification and promotion
     * screens pass the same tag string.
     */
    String tag_json_obj = "json_obj_req";
    LinearLayout.LayoutParams params;
    int widthScreen;
    SliderView imageSlider;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        pref = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE); // 0 - for private mode
        editor = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();

        tenantMenuLL = view.findViewById(R.id.tenantMenuLL);
        listingApartementLL = view.findViewById(R.id.listingApartementLL);
        sewaApartementLL = view.findViewById(R.id.sewaApartementLL);
        instagramIV = view.findViewById(R.id.instagramIV);
        youtubeIV = view.findViewById(R.id.youtubeIV);
        websiteIV = view.findViewById(R.id.websiteIV);
        mapIV = view.findViewById(R.id.mapIV);

        // Missing keys fall back to "-" for id and token and to false for the login flag, so a
        // first launch behaves as signed out.
        id = pref.getString("_PREFS_ID", "-");
        isLogin = pref.getBoolean("_PREFS_ISLOGIN", false);
        token = pref.getString("_PREFS_TOKEN", "-");

        imageSlider = view.findViewById(R.id.imageSlider);
        rentTV = view.findViewById(R.id.rentTV);
        myUnitLL = view.findViewById(R.id.myUnitLL);
        maintenanceLL = view.findViewById(R.id.maintenanceLL);
        internetLL = view.findViewById(R.id.internetLL);
        cafetariaLL = view.findViewById(R.id.cafetariaLL);
        parkingLL = view.findViewById(R.id.parkingLL);
        serviceRequestLL = view.findViewById(R.id.serviceRequestLL);

        widthScreen = getActivity().getResources().getDisplayMetrics().widthPixels;
        params = new LinearLayout.LayoutParams(widthScreen, (widthScreen / 340) * 86);
        // The slider gets the full screen width and half of it as height, so a 1080-pixel-wide
        // screen yields a 1080 by 540 slider.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthScreen, widthScreen / 2);
        imageSlider.setLayoutParams(params);

        // The adapter starts over the still-empty listBanner; banners appear only after
        // getBanner's response fills it and calls notifyDataSetChanged.
        adapter = new SliderAdapterExample(getActivity(), listBanner);
        imageSlider.setSliderAdapter(adapter);
        imageSlider.setAutoCycle(true);
        imageSlider.startAutoCycle();

        // Called after the adapter is attached so the response has something to notify; the
        // request runs asynchronously and this method returns the view without waiting for it.
        getBanner();

        // Login-gated tile: isLogin is read at tap time, so the value refreshed by onResume
        // decides between LoginActivity and the target screen. The same pattern repeats for the
        // other gated tiles below.
        myUnitLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLogin) {
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    final Intent intent = new Intent(getActivity(), MyUnitActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // The rent text and the sewaApartementLL tile open the same activity and, unlike the gated
        // tiles, need no login.
        rentTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), SewaApartementActivity.class);
                startActivity(intent);
            }
        });

        // The link icons open web pages through ACTION_VIEW, letting the system choose a browser
        // or another app that handles the address.
        websiteIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://tower.example/"));
                startActivity(intent);
            }
        });

        instagramIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampletower/"));
                startActivity(intent);
            }
        });

        youtubeIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(intent);
            }
        });

        mapIV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If no installed app can handle the map URI, startActivity throws
                // ActivityNotFoundException; the catch keeps that tap from crashing the screen.
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=loc:0.0,0.0 (Example Tower)"));
                    startActivity(intent);
                } catch (Exception e) {}
            }
        });

        sewaApartementLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), SewaApartementActivity.class);
                startActivity(intent);
            }
        });

        listingApartementLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLogin) {
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    final Intent intent = new Intent(getActivity(), ListingActivity.class);
                    startActivity(intent);
                }
            }
        });

        tenantMenuLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLogin) {
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    final Intent intent = new Intent(getActivity(), TenantMenuActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        maintenanceLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLogin) {
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    final Intent intent = new Intent(getActivity(), ServiceChargeActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Apart from the rental entry points, this is the only service tile that opens without
        // checking isLogin.
        internetLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Intent intent = new Intent(getActivity(), InternetActivity.class);
                getActivity().startActivity(intent);
            }
        });

        cafetariaLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLogin) {
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    final Intent intent = new Intent(getActivity(), CafetariaActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        parkingLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLogin) {
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    final Intent intent = new Intent(getActivity(), ParkingActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        serviceRequestLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isLogin) {
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    final Intent intent = new Intent(getActivity(), ServiceActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Fetches banners with a GET and, when is_success is "1", rebuilds listBanner from the results
     * array. Volley delivers the callback on the main thread, so the adapter can be notified
     * directly from it.
     */
    private void getBanner() {
        JSONObject jsonBody = new JSONObject();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, "https://203.0.113.10/tenant-management-app/api/banner", jsonBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String is_success = response.getString("is_success");
                    // Any is_success value other than the string "1" is treated as a failure and
                    // the banners already shown are left as they were.
                    if (is_success.equals("1")) {
                        try {
                            JSONArray messages = response.getJSONArray("results");
                            // An empty results array leaves the current banners untouched; the
                            // list is cleared only when at least one new item arrived.
                            if (messages.length() > 0) {
                                SliderItem sliderItem;
                                // Clearing before the loop means a JSONException on, say, the
                                // third item leaves just the first two banners in the list, and
                                // the catch below still notifies the adapter so the slider shows
                                // that partial set.
                                listBanner.clear();
                                for (int i = 0; i < messages.length(); i++) {
                                    // Every item must carry id, name, description, created_at and
                                    // picture; a missing key makes getString throw and ends the
                                    // loop.
                                    String id = messages.getJSONObject(i).getString("id");
                                    String title = messages.getJSONObject(i).getString("name");
                                    String description = messages.getJSONObject(i).getString("description");
                                    String created_at = messages.getJSONObject(i).getString("created_at");
                                    String picture = messages.getJSONObject(i).getString("picture");

                                    // The server's name field becomes the slider item's title.
                                    sliderItem = new SliderItem(id, picture, title, description, created_at);
                                    listBanner.add(sliderItem);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        String message = response.getString("message");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Hands the request to the app-wide queue under tag_json_obj; the listener above runs
        // later, when the response arrives.
        AppController.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);
    }

    /**
     * Rereads the stored id, token and login flag each time the fragment resumes, for example
     * after returning from LoginActivity, so the tile listeners see the current login state
     * without the view being rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        pref = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE); // 0 - for private mode
        editor = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();

        id = pref.getString("_PREFS_ID", "-");
        isLogin = pref.getBoolean("_PREFS_ISLOGIN", false);
        token = pref.getString("_PREFS_TOKEN", "-");
    }
}
