/*
 * Fills a read-only detail screen straight from the intent's extras, with no network call for the
 * text. The title and date are shown as given, the description is rendered from HTML, and a banner
 * is loaded by Picasso when a picture applies.
 */
package com.zenmevex.centrocity.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.centrocity.R;
import com.squareup.picasso.Picasso;

/**
 * One news item, promotion or notification, from the extras of the list that opened it. The picture
 * is shown only when there is one: "-" means none, and a link notification (type "3") carries a
 * link there instead.
 */
public class NewsDetailActivity extends AppCompatActivity {
    TextView titleTV, dateTV, descTV;
    ImageView bannerIV;
    String title, id, type, created_at, picture, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Expects the opening intent to carry extras; each missing key reads as null.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("title");
        id = extras.getString("id");
        type = extras.getString("type");
        created_at = extras.getString("created_at");
        picture = extras.getString("picture");
        description = extras.getString("description");

        titleTV = findViewById(R.id.titleTV);
        dateTV = findViewById(R.id.dateTV);
        descTV = findViewById(R.id.descTV);
        bannerIV = findViewById(R.id.bannerIV);

        titleTV.setText(title);
        dateTV.setText(created_at);
        // A null description leaves the layout's own text. On API 24 and above the compact mode is
        // passed explicitly; below that the older single-argument call is used.
        if (description != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descTV.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
            } else {
                descTV.setText(Html.fromHtml(description));
            }
        }

        // Type "1" hides the banner just as type "3" does, whatever the picture value is.
        if (picture == null || picture.equals("-") || "1".equals(type) || "3".equals(type)) {
            bannerIV.setVisibility(View.GONE);
        } else {
            // The banner spans the screen width at half that height; for example, 1080 pixels wide
            // gives a 1080 by 540 view, and centerCrop trims the image to that 2:1 box.
            int width = getResources().getDisplayMetrics().widthPixels;
            bannerIV.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
            Picasso.get().load(picture).resize(width, width / 2).centerCrop().into(bannerIV);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getSupportActionBar().setTitle("Detail");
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
