/*
 * Builds KAlertDialog popups for a given Context. Callers get either a message alert that is shown
 * at once or a loading spinner they must show and dismiss themselves.
 */
package com.zenmevex.centrocity.view;

import android.content.Context;
import android.graphics.Color;

import com.zenmevex.centrocity.R;
import com.developer.kalert.KAlertDialog;

public class DialogUtils {


    Context context;

    public DialogUtils(Context _context){
        context = _context;
    }

    /**
     * The dialog is already showing when it is returned. It closes through its single "OKE" button
     * or a touch outside it.
     */
    public KAlertDialog getShowalertDialog(String message) {
        KAlertDialog alert = new KAlertDialog(context);
        alert.setTitleText(message).setCanceledOnTouchOutside(true);
        alert.cancelButtonColor(R.color.colorPrimary, context);
        alert.setCancelText("OKE").setTitleTextSize(15).show();
        return alert;
    }

    /**
     * Not shown yet, and it cannot be cancelled by the user, so the caller must call show and
     * later dismiss.
     */
    public KAlertDialog getLoadingBar(){
        KAlertDialog pDialog = new KAlertDialog(context, KAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#7B1FA2"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        return pDialog;
    }


}
