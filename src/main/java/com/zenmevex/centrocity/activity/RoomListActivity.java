/*
 * Turns search results, handed over as a JSON string, into Units rows for a ListView without
 * fetching anything itself. A tapped row opens RoomDetailActivity with that unit's id, and the
 * search's stay and date are passed through unchanged.
 */
package com.zenmevex.centrocity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.adapter.UnitsAdapter;
import com.zenmevex.centrocity.model.Units;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The units that the apartment search found ("results", a JSON array), with the search's "date" and
 * "stay" handed on to the detail screen.
 */
public class RoomListActivity extends AppCompatActivity {
    ListView listview;
    ArrayList<Units> list = new ArrayList<>();
    String stay, dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // stay and date are only relayed to the detail screen; a missing extra is relayed as null.
        stay = extras.getString("stay");
        dates = extras.getString("date");
        listview = findViewById(R.id.listview);

        try {
            // Parses in order and stops at the first bad entry: if the third unit lacks "picture",
            // the first two are listed and the rest are dropped, because the exception ends the
            // loop.
            JSONArray jsonArray = new JSONArray(extras.getString("results"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject unit = jsonArray.getJSONObject(i);
                // Every field stays a string, price included, as the adapter receives it.
                list.add(new Units(unit.getString("id"), unit.getString("name"), unit.getString("unit_floor"),
                        unit.getString("unit_number"), unit.getString("unit_tower"), unit.getString("price"),
                        unit.getString("picture")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is set after parsing, so it holds whatever the loop added, possibly nothing.
        listview.setAdapter(new UnitsAdapter(this, list));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RoomListActivity.this, RoomDetailActivity.class);
                // List positions match the adapter's rows, so list.get(position) is the tapped
                // unit.
                intent.putExtra("unit_id", list.get(position).getId());
                intent.putExtra("stay", stay);
                intent.putExtra("date", dates);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Room List");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
