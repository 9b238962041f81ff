/*
 * Collects the first page of a registration form: name, mobile, email and password. On each button
 * press it validates the four fields in order and saves the name, email and mobile to default
 * shared preferences. When every field passes, it asks the server whether the email is available
 * and then whether the mobile is available. Only when both checks report success does it pass the
 * four values to RegisterAddressFragment in a Bundle and swap that fragment into R.id.container.
 * The two checks are chained callbacks, so the mobile request is only sent after the email request
 * has succeeded.
 */
package com.renrilio.kisanbandi.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.module.Resbonse.EmailResbonse;
import com.renrilio.kisanbandi.module.Resbonse.MobileResbonse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisterNameFragment extends Fragment {

    Button button;
    EditText name,phone,email,password;
    /**
     * Stored in onAttach and used as the Context for every Toast in the network callbacks.
     */
    Context mcontext;
    /**
     * Holds the field text copied on each click, only so it can be written to shared preferences.
     */
    String My_name,My_mobile,My_email,My_password;
    /**
     * Set only after the mobile check succeeds, and forwarded as the arguments of the next
     * fragment.
     */
    String Name,Phone,Email,Password;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mcontext=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_register_name, container, false);

        button=view.findViewById(R.id.register_address);
        name=view.findViewById(R.id.user_neme);
        phone=view.findViewById(R.id.user_mobile);
        email=view.findViewById(R.id.user_email);
        password=view.findViewById(R.id.user_password);

        // Reads the same keys that the click handler writes on earlier presses; a missing key
        // yields an empty string.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String N_name =  preferences.getString("M_Name","");
        final String N_mobile =  preferences.getString("M_Mobile","");
        final String N_email =  preferences.getString("M_Email","");
        final String N_password =  preferences.getString("M_Password","");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order and the first failure ends the chain, so only a
                // fully valid form reaches getEmail.
                if (name.getText().length() == 0) {
                    name.setError("Please Enter User Name");
                }
                else if (!validatePhoneNumber()) {
                    // validatePhoneNumber already sets its own error text, and this call replaces
                    // it on the same field, so this message is the one shown.
                    phone.setError("Enter correct Mobile No");
                }
                else if (!validateEmailId()) {
                    email.setError("Please Enter Email");
                }
                else if (password.getText().length() == 0) {
                    password.setError("Please Enter Password");
                }
                else{
                    // Starts the chain: email check, then mobile check in its success branch, then
                    // the move to the address step.
                    getEmail(email.getText().toString());
                }

                // Remember the entered details whether or not validation passed
                My_name=name.getText().toString();
                My_email=email.getText().toString();
                My_mobile=phone.getText().toString();
                My_password=password.getText().toString();

                // This block runs on every press, after the validation branch, so partly invalid
                // input is also saved.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("M_Name", My_name);
                editor.putString("M_Email",My_email);
                editor.putString("M_Mobile",My_mobile);
                // The password key is deleted rather than written, so only name, email and mobile
                // stay in preferences.
                editor.remove("M_Password");
                editor.apply();

            }
        });

        return view;
    }

    /**
     * Builds a new OkHttpClient and Retrofit instance on every call and posts the email to the
     * availability endpoint; the result arrives asynchronously in the Callback.
     */
    public void getEmail(String email){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies of this call.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Api.Base_Url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api getResponse = retrofit.create(Api.class);

        Call<EmailResbonse> call =getResponse.getEmail(email);
        call.enqueue(new Callback<EmailResbonse>() {
            @Override
            public void onResponse(Call<EmailResbonse> call, Response<EmailResbonse> response) {
                // Retrofit gives a null body for non-2xx responses or an empty payload; that case
                // goes to onFailure with a null Throwable and shows the same generic toast.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")){
                    // The mobile number is read from the field at response time, not at click
                    // time, so an edit made while the request was in flight is what gets checked.
                    getMobile(phone.getText().toString());

                }else {
                    // Any status other than "success" shows the server's own message and stops the
                    // chain.
                    Toast.makeText(mcontext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EmailResbonse> call, Throwable t) {
                Toast.makeText(mcontext,"Something Error",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same client setup as getEmail; on success it moves the form forward to the address step.
     */
    public void getMobile(String mobile){
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(Api.Base_Url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api getResponse = retrofit.create(Api.class);

        Call<MobileResbonse> call =getResponse.getMobile(mobile);
        call.enqueue(new Callback<MobileResbonse>() {
            @Override
            public void onResponse(Call<MobileResbonse> call, Response<MobileResbonse> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")){
                    // The values are read from the fields again here, at response time, and these
                    // values are the ones forwarded.
                    Name = name.getText().toString();
                    Phone = phone.getText().toString();
                    Email= email.getText().toString();
                    Password = password.getText().toString();

                    // Hides the submit button once both checks have passed.
                    button.setVisibility(View.GONE);

                    // The Bundle keys user_name, user_phone, user_email and user_password are what
                    // RegisterAddressFragment receives as its arguments.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    RegisterAddressFragment addressFragment = new RegisterAddressFragment();
                    Bundle bundles = new Bundle();
                    bundles.putString("user_name", Name);
                    bundles.putString("user_phone", Phone);
                    bundles.putString("user_email", Email);
                    bundles.putString("user_password", Password);
                    addressFragment.setArguments(bundles);
                    // replace swaps out whatever is in R.id.container, and no back-stack entry is
                    // added, so Back does not return to this form.
                    transaction.replace(R.id.container, addressFragment);
                    transaction.commit();
                }else {
                    Toast.makeText(mcontext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MobileResbonse> call, Throwable t) {
                Toast.makeText(mcontext,"Something Error",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns false and sets an error for an empty address or one that fails the pattern;
     * surrounding spaces are trimmed before both checks.
     */
    private boolean validateEmailId(){
        String emailId = email.getText().toString().trim();
        if(emailId.length()==0){
            email.setError("Enter Email Address");
            return false;
        }
        else if (!emailId.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
            email.setError("Enter Valid Email");
            return false;
        }else {
            return true;
        }
    }

    /**
     * Trims the input, then rejects an empty value or one that does not match the pattern, setting
     * an error in either case.
     */
    private boolean validatePhoneNumber() {
        String phoneNumber = phone.getText().toString().trim();
        if (phoneNumber.isEmpty()){
            phone.setError("Please Enter Mobile Number");
            return false;
        } else if (!phoneNumber.matches("^(?:(?:\\+|0{0,2})91(\\s*[\\-]\\s*)?|[0]?)?[6789]\\d{9}$")) {
            phone.setError("Please Enter Valid Mobile Number");
            return false;
        }
        return true;
    }
}
