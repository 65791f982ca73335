/*
 * Displays one parking invoice from the fields passed as intent extras, with the recipient name
 * taken from shared preferences, and can save the rendered invoice as a PNG in the public
 * Downloads folder. onCreate expects the extras set by ParkingActivity's history click. The status
 * code chooses the label and colour, and getDesimalString formats the total. The download menu
 * item, inflated in onCreateOptionsMenu, renders viewLL through getBitmapFromView, writes the
 * image under the invoice number and broadcasts it to the media scanner.
 */
package com.zenmevex.centrocity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.view.DialogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class ParkingInvoiceActivity extends AppCompatActivity {

    Context context;
    TextView nameTV, numberTV, dateTV, dueDateTV, grandTotalTV, policeNumberTV,statusTV;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String token, name;
    DialogUtils dialogUtils;
    String id, invoice_no, invoice_date, due_date, police_number, payment_total, status;
    /**
     * The layout that is captured into the downloaded image; only what is drawn inside it ends up
     * in the file.
     */
    LinearLayout viewLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_invoice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = ParkingInvoiceActivity.this;
        // The activity must be started with extras: a null bundle throws at the first getString
        // below, and a missing status throws at the status check.
        Bundle extras = getIntent().getExtras();
        viewLL = findViewById(R.id.viewLL);

        id = extras.getString("id");
        dialogUtils = new DialogUtils(context);
        invoice_no = extras.getString("invoice_no");
        invoice_date = extras.getString("invoice_date");
        due_date = extras.getString("due_date");
        police_number = extras.getString("police_number");
        payment_total = extras.getString("payment_total");
        status = extras.getString("status");
        pref = getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor =  getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        token = pref.getString("_PREFS_TOKEN", "-");
        // Falls back to "-" when no name is stored, giving "Kepada Yth. -".
        name = pref.getString("_PREFS_NAME", "-");

        nameTV = findViewById(R.id.nameTV);
        numberTV = findViewById(R.id.numberTV);
        dateTV = findViewById(R.id.dateTV);
        dueDateTV = findViewById(R.id.dueDateTV);
        grandTotalTV = findViewById(R.id.grandtotalTV);
        policeNumberTV = findViewById(R.id.policeNumberTV);
        statusTV = findViewById(R.id.statusTV);
        // Status "1" is unpaid (shown in red) and "3" is waiting for confirmation; every other
        // value, including an empty one, is shown as PAID.
        if(status.equals("1")){
            statusTV.setText("UNPAID");
            statusTV.setTextColor(Color.RED);
        } else if(status.equals("3")){
            statusTV.setText("WAITING CONFIRMATION");
            statusTV.setTextColor(Color.BLACK);
        } else {
            statusTV.setText("PAID");
            statusTV.setTextColor(Color.BLACK);
        }

        nameTV.setText("Kepada Yth. "+name);
        numberTV.setText("No. Invoice : "+invoice_no);
        dateTV.setText("Invoice Date : "+invoice_date);
        dueDateTV.setText("Due Date : "+due_date);

        // For example "250000" becomes "Rp 250,000" in a locale that uses commas; an empty total
        // shows "Rp 0".
        grandTotalTV.setText(getDesimalString(payment_total));
        policeNumberTV.setText(police_number);

    }

    @Override
    public void onResume(){
        super.onResume();
        getSupportActionBar().setTitle("INVOICE");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_download:

                // The image is taken at viewLL's current on-screen size.
                Bitmap bitmap = getBitmapFromView(viewLL);
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
                File dir = new File(path);
                // create folder if not exists
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The invoice number alone names the file, so downloading the same invoice again
                // overwrites the earlier image.
                File finalFile = new File(dir, invoice_no+".png");
                FileOutputStream fileOutputStream = null;
                try {
                    // Thrown when the file cannot be created or opened; the alert is shown and
                    // true is returned so the menu event still counts as handled.
                    fileOutputStream = new FileOutputStream(finalFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    dialogUtils.getShowalertDialog(e.toString());
                    return true;
                }
                // PNG is lossless, so Android ignores the quality argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);

                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    dialogUtils.getShowalertDialog(e.toString());
                    return true;
                }
                // Asks the media scanner to index the new file so gallery and download apps can
                // list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(finalFile)));
                dialogUtils.getShowalertDialog("Invoice Berhasil Di Download !");

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Null or empty input formats as "Rp 0"; non-numeric text throws NumberFormatException, which
     * nothing here catches. Fractions round to whole units, so "1234.6" gives "Rp 1,235" in a
     * locale that uses commas.
     */
    public String getDesimalString(String value){
        double nilai = 0;
        if(value != null && value.length() > 0){
            nilai = Double.parseDouble(value);
        }
        DecimalFormat rupiah = new DecimalFormat("Rp ##,##0");
        return rupiah.format(nilai);
    }


    /**
     * The view must already be laid out; a zero width or height makes Bitmap.createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.invoice, menu);
        // The inflated menu provides the menu_download item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }
}
