/*
 * Shows a payment warning letter filled entirely from Intent extras. onCreate reads seven strings
 * and writes them into text views; the screen makes no network calls and handles no input.
 */
package com.zenmevex.centrocity.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.centrocity.R;

public class SuratPeringatanActivity extends AppCompatActivity {

    TextView invoiceDateTV;
    TextView unitTV;
    TextView tunggakanTV;
    TextView tagihanTV;
    TextView dueTV;
    TextView nameTV;

    String id = "";
    String name = "";
    String unit = "";
    String invoice_date = "";
    String due_date = "";
    String grandtotal = "";
    String created_at = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surat_peringatan);
        getSupportActionBar().hide();

        // getExtras returns null when the Intent carries no extras, and the next line would then
        // throw a NullPointerException.
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        name = extras.getString("name");
        unit = extras.getString("unit");
        invoice_date = extras.getString("invoice_date");
        due_date = extras.getString("due_date");
        grandtotal = extras.getString("grandtotal");
        created_at = extras.getString("created_at");

        invoiceDateTV = findViewById(R.id.invoiceDateTV);
        unitTV = findViewById(R.id.unitTV);
        tunggakanTV = findViewById(R.id.tunggakanTV);
        tagihanTV = findViewById(R.id.tagihanTV);
        dueTV = findViewById(R.id.dueTV);
        nameTV = findViewById(R.id.nameTV);

        // The creation date is prefixed with a fixed city name to form the letter's date line.
        invoiceDateTV.setText("Jakarta, "+created_at);
        nameTV.setText(name);
        unitTV.setText(unit);
        // due_date appears twice: in tunggakanTV and inside the fixed paragraph built for dueTV.
        tunggakanTV.setText(due_date);
        tagihanTV.setText(grandtotal);
        dueTV.setText("Memberitahukan bahwa unit bapak/ibu masih ada outstanding (tunggakan) yang belum dibayarkan. Dengan ini kami menghimbau untuk segera menyelesaikan pembayaram outstanding tersebut, apabila sampai dengan tanggal "+ due_date +" belum melakukan pembayaran, maka dari itu unit tersebut akan dilakukan pemadaman listrik dan air dengan dikenakan biaya aktivasi sebesar Rp. 100.000");

    }
}
