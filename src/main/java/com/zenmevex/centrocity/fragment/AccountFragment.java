/*
 * Shows the signed-in user's profile (name, ID card number, phone, email and two square photos)
 * from the shared preferences file that holds the session. It also offers change-password and
 * logout or login actions. onCreateView reads the stored values once and builds the view. onResume
 * re-reads the login flag, toggles which profile views show and rebinds the action button, and
 * rebuilds the whole fragment when a guest has just signed in. Logging out wipes every key in that
 * preferences file and finishes the host activity.
 */
package com.zenmevex.centrocity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenmevex.centrocity.R;
import com.zenmevex.centrocity.activity.ChangePasswordActivity;
import com.zenmevex.centrocity.activity.LoginActivity;
import com.developer.kalert.KAlertDialog;
import com.squareup.picasso.Picasso;

public class AccountFragment extends Fragment {
    TextView nameTV , ktpTV, phoneTV, emailTV, logoutTV, passwordTV;
    ImageView ktpIV, selfieIV;
    boolean isLogin ;
    /**
     * A snapshot of the stored profile taken in onCreateView. "-" marks a missing value, and for
     * the two picture fields it means there is no photo to load.
     */
    String name, ktp, phone, email, token, selfie_picture, id_card_picture ;
    SharedPreferences pref ;
    SharedPreferences.Editor editor ;
    Context context ;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        pref = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        context = getActivity();
        logoutTV = view.findViewById(R.id.logoutTV);
        nameTV = view.findViewById(R.id.nameTV);
        ktpTV = view.findViewById(R.id.ktpTV);
        phoneTV = view.findViewById(R.id.phoneTV);
        emailTV = view.findViewById(R.id.emailTV);
        passwordTV = view.findViewById(R.id.passwordTV);
        ktpIV = view.findViewById(R.id.ktpIV);
        selfieIV = view.findViewById(R.id.selfieIV);

        // Each key falls back to "-", which the labels below show as-is, for example "Email : -".
        name = pref.getString("_PREFS_NAME", "-");
        ktp= pref.getString("_PREFS_ID_CARD_NUMBER", "-");
        phone = pref.getString("_PREFS_PHONE", "-");
        email= pref.getString("_PREFS_EMAIL", "-");
        token = pref.getString("_PREFS_TOKEN", "-");
        isLogin = pref.getBoolean("_PREFS_ISLOGIN", false);
        selfie_picture = pref.getString("_PREFS_SELFIE_PICTURE", "-");
        id_card_picture = pref.getString("_PREFS_ID_CARD_PICTURE", "-");

        // A guest is sent to LoginActivity at once, while this view still builds with
        // placeholders. onResume handles the return.
        if (!isLogin) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(i);
        }
        // Both photo boxes are squares a third of the screen width, and one LayoutParams object is
        // given to both. A 1080-pixel-wide screen gives 360 by 360, and Picasso center-crops each
        // picture to that size.
        int originalWidth = context.getResources().getDisplayMetrics().widthPixels;
        int originalHeight = originalWidth/3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(originalHeight, originalHeight);
        ktpIV.setLayoutParams(layoutParams);
        selfieIV.setLayoutParams(layoutParams);
        // Only a stored address is loaded, so the "-" default leaves the image view empty.
        if (!selfie_picture.equals("-"))Picasso.get().load(selfie_picture).resize(originalHeight, originalHeight).centerCrop().into(selfieIV);
        if (!id_card_picture.equals("-"))Picasso.get().load(id_card_picture).resize(originalHeight, originalHeight).centerCrop().into(ktpIV);

        nameTV.setText("Name : "+name);
        ktpTV.setText("ID Card Number : "+ktp);
        phoneTV.setText("Phone Number : "+phone);
        emailTV.setText("Email : "+email);

        passwordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ChangePasswordActivity.class);
                // ChangePasswordActivity receives, through the "token" extra, the session token
                // read when this view was created.
                i.putExtra("token", token);
                startActivity(i);
            }
        });

        // This binding matches the one in onResume, which runs right after creation and sets the
        // button again from a freshly read login flag.
        if (isLogin) {
            logoutTV.setText("LOGOUT");
            logoutTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new KAlertDialog(
                            getActivity(),
                            KAlertDialog.WARNING_TYPE)
                            .setTitleText("LOGOUT")
                            .setContentText("Are you sure you want to logout ?")
                            .setConfirmText("Yes")
                            .confirmButtonColor(R.color.colorPrimary, context)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // clear removes every key in this preferences file, not only
                                    // the session ones. commit writes synchronously before the
                                    // host activity is finished.
                                    editor.clear().commit();
                                    getActivity().finish();
                                }
                            })
                            .setCancelText("No")
                            .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            });

        } else {
            // Guests see the button labelled LOGIN, and it opens the login screen.
            logoutTV.setText("LOGIN");
            logoutTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(i);
                }
            });
        }
        return view;
    }
    public void onResume() {

        // Re-fetched on every resume so the flag reflects a login or logout done on another
        // screen.
        pref = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE);
        editor = getActivity().getSharedPreferences("CCRESIDENCE_PREFF_CONS", Context.MODE_PRIVATE).edit();
        // A guest sent to the login screen from here comes back signed in: this view still holds
        // the guest's placeholders, so a new fragment builds it from the stored session.
        if (!isLogin && pref.getBoolean("_PREFS_ISLOGIN", false)) {
            // The new fragment takes over this fragment's container by its id. The transaction
            // runs asynchronously, so the rest of this method still updates the old view.
            getParentFragmentManager().beginTransaction().replace(getId(), new AccountFragment()).commit();
        }
        // From here the fresh flag drives visibility: guests see only the action button, and
        // signed-in users see the full profile with the change-password link.
        isLogin = pref.getBoolean("_PREFS_ISLOGIN", false);
        if (!isLogin) {
            nameTV.setVisibility(View.GONE);
            ktpTV.setVisibility(View.GONE);
            phoneTV.setVisibility(View.GONE);
            emailTV.setVisibility(View.GONE);
            ktpIV.setVisibility(View.GONE);
            selfieIV.setVisibility(View.GONE);
            passwordTV.setVisibility(View.GONE);
        } else {
            nameTV.setVisibility(View.VISIBLE);
            ktpTV.setVisibility(View.VISIBLE);
            phoneTV.setVisibility(View.VISIBLE);
            emailTV.setVisibility(View.VISIBLE);
            ktpIV.setVisibility(View.VISIBLE);
            selfieIV.setVisibility(View.VISIBLE);
            passwordTV.setVisibility(View.VISIBLE);
        }
        // Setting the listener again replaces the one bound in onCreateView rather than adding a
        // second one, so a single tap never triggers two actions.
        if (isLogin) {
            logoutTV.setText("LOGOUT");
            logoutTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new KAlertDialog(
                            getActivity(),
                            KAlertDialog.WARNING_TYPE)
                            .setTitleText("LOGOUT")
                            .setContentText("Are you sure you want to logout ?")
                            .setConfirmText("Yes")
                            .confirmButtonColor(R.color.colorPrimary, context)
                            .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                    // The same wipe as the onCreateView listener: every key goes,
                                    // then the host activity closes.
                                    editor.clear().commit();
                                    getActivity().finish();
                                }
                            })
                            .setCancelText("No")
                            .setCancelClickListener(new KAlertDialog.KAlertClickListener() {
                                @Override
                                public void onClick(KAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
            });

        } else {
            logoutTV.setText("LOGIN");
            logoutTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting LoginActivity from here leads back through this onResume, where the
                    // sign-in check rebuilds the fragment.
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(i);
                }
            });
        }

        super.onResume();
    }

}
