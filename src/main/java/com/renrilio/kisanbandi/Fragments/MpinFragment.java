/*
 * Signs the user in as soon as its view is built, using the mobile number and password from its
 * arguments plus the device's ANDROID_ID. A success stores the Login flag and the user id and
 * keeps the name in default preferences. It then opens either the cart or the category screen in a
 * fresh task, chosen by the redirect argument. A refusal or a failed call shows a toast and hands
 * the screen back to the host's login form by showing its layout and popping the back stack.
 */
package com.renrilio.kisanbandi.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renrilio.kisanbandi.CategoryActivity;
import com.renrilio.kisanbandi.MyCartActivity;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.LoginResbonse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MpinFragment extends Fragment {
    Context mcontext;
    /**
     * navigation starts empty, but getString can set it to null when redirect is absent, which the
     * check before the redirect allows for.
     */
    String Mobile, Password, navigation = "", Device_id;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mcontext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mpin, container, false);
        // Without arguments, Mobile and Password stay null and the login call is still made.
        if (getArguments() != null) {
            Mobile = getArguments().getString("mobile");
            Password = getArguments().getString("password");
            navigation = getArguments().getString("redirect");
        }
        Device_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Login starts from onCreateView, so recreating the view sends the request again.
        getLogin(Mobile, Password, "mobile", Device_id);
        return view;
    }

    public void getLogin(String name, String password, String datafrom, String deviceid) {
        HttpLoggingInterceptor intercepter = new HttpLoggingInterceptor();
        // request carries the password, so its body is not logged
        intercepter.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(intercepter).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.farm-market.example/service/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        // The name parameter carries the mobile number, and datafrom is always mobile from this
        // fragment.
        api.getlogin(name, password, datafrom, deviceid).enqueue(new Callback<LoginResbonse>() {
            @Override
            public void onResponse(Call<LoginResbonse> call, Response<LoginResbonse> response) {
                if (response.body() == null) {
                    // A body-less reply shares the failure path: a toast, then back to the form.
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    Intent mainIntent;
                    // Only a redirect equal to cartpage, in any letter case, opens the cart with
                    // backpress set; any other value, or none, opens CategoryActivity.
                    if (navigation != null && navigation.equalsIgnoreCase("cartpage")) {
                        mainIntent = new Intent(mcontext, MyCartActivity.class);
                        mainIntent.putExtra("backpress", true);
                    } else {
                        mainIntent = new Intent(mcontext, CategoryActivity.class);
                    }
                    // NEW_TASK together with CLEAR_TASK removes the login activity from the task,
                    // so Back from the next screen does not return to it.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // DashboardFragment reads these two keys to use the user id instead of the
                    // device id. They are stored before startActivity so the next screen sees
                    // them.
                    Sharedpreference.storeBooleanValue(mcontext, "Login", true);
                    Sharedpreference.storeStringValue(mcontext, "User_Id", response.body().getUserId());
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The name is kept under M_Name and any saved M_Password is removed, both in
                    // one apply.
                    editor.putString("M_Name", name);
                    editor.remove("M_Password");
                    editor.apply();
                    startActivity(mainIntent);
                    Toast.makeText(mcontext, "Login Sucessfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mcontext, "Invalid User Name & Password", Toast.LENGTH_SHORT).show();
                    showLoginForm();
                }
            }

            @Override
            public void onFailure(Call<LoginResbonse> call, Throwable t) {
                Toast.makeText(mcontext, "Something Error", Toast.LENGTH_SHORT).show();
                showLoginForm();
            }
        });
    }

    // back to LoginActivity's form
    private void showLoginForm() {
        Activity activity = getActivity();
        // The host activity must have both loginlayout and fragment views. The form is shown and
        // the fragment container hidden.
        activity.findViewById(R.id.loginlayout).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.fragment).setVisibility(View.GONE);
        // Pops the top entry of the parent manager's back stack, which removes this fragment if it
        // was added with addToBackStack.
        getParentFragmentManager().popBackStack();
    }
}
