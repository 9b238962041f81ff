/*
 * Collects a mobile number and password, then hides the login card and hands both to an
 * MpinFragment shown in the fragment container. Any redirect extra from the launching intent is
 * passed on to the fragment. Back first returns from the fragment to the login card; with no
 * fragment on the stack, it finishes this screen and opens CategoryActivity.
 */
package com.renrilio.kisanbandi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrilio.kisanbandi.Activity.NointernetActivity;
import com.renrilio.kisanbandi.Fragments.MpinFragment;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;

public class LoginActivity extends AppCompatActivity {
    EditText user_name, password;
    String My_password, Phone_Number;
    Button login;
    String User_name, User_Password, Datafrom;
    FrameLayout layout;
    String redirect = "";
    CardView loginlayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginlayout = findViewById(R.id.loginlayout);
        layout = findViewById(R.id.fragment);

        Sharedpreference.getBoolen(this, "Register");
        // Holds the value mobile, though the code shown here never reads it.
        Datafrom = "mobile";
        user_name = findViewById(R.id.buyer_user_name);
        password = findViewById(R.id.buyer_password);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        pref.getString("M_Email", "");


        login = findViewById(R.id.new_login);


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must be non-empty; only their length is checked here, not the format
                // of the number or the password.
                if (user_name.getText().length() != 0 && password.getText().length() != 0) {

                    // The login card and the fragment container swap visibility, so only one of
                    // them is shown at a time.
                    loginlayout.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);


                    FragmentManager manager = getSupportFragmentManager();
                    MpinFragment fragment = new MpinFragment();
                    String username = user_name.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", username);
                    bundle.putString("password", password.getText().toString());
                    // The redirect is copied only when the launching intent has extras. It is null
                    // if the extras lack that key.
                    if (getIntent().getExtras() != null) {
                        redirect = getIntent().getStringExtra("redirect");
                        bundle.putString("redirect", redirect);

                    }
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment, fragment);
                    // Adding to the back stack lets onBackPressed see a count above zero and
                    // return to the login card rather than leave.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Mobile Number & Paassword", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the fragment is on the stack, back restores the card and pops the fragment, and
        // does nothing else.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            loginlayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            getSupportFragmentManager().popBackStack();
            return;
        }
        // With no fragment to pop, the default handling finishes this activity, and
        // CategoryActivity is then started in its place.
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, CategoryActivity.class));


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so returning without a connection opens the no-internet
        // screen again.
        if (!ConnectivityReceiver.isConnected()) {
            Intent intent = new Intent(getApplicationContext(), NointernetActivity.class);
            startActivity(intent);
        }

    }

}
