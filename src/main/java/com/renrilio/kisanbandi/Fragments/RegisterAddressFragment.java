/*
 * Drives the address step of sign-up: it collects a home address and, optionally, a separate
 * delivery address, then registers the user and logs them in. State lists are fetched once when
 * the view is created. Each state pick fetches that state's districts into the matching district
 * spinner. Tapping register first reads the last known location into Lat/Lang, then validates
 * every field. If all fields pass, the registration request is sent, and on success a login
 * request follows that chooses the next screen. Spinner selections, location and radio choice are
 * held in fields that the click handler reads at submit time.
 */
package com.renrilio.kisanbandi.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.renrilio.kisanbandi.CategoryActivity;
import com.renrilio.kisanbandi.MyCartActivity;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.RegisterActivity;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.SearchableSpinner;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.DistrictResbonse;
import com.renrilio.kisanbandi.module.Resbonse.LoginResbonse;
import com.renrilio.kisanbandi.module.Resbonse.RegisterResbonse;
import com.renrilio.kisanbandi.module.Resbonse.StateResbonse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself with the host activity as its data listener, so the host must be a
 * RegisterActivity.
 */
public class RegisterAddressFragment extends Fragment implements RegisterActivity.OnAboutDataReceivedListener {
    /**
     * The unsuffixed views belong to the home address; the views ending in 1 belong to the
     * separate delivery address shown in delivery_layout.
     */
    SearchableSpinner state_spinner, district_spinner, state_spinner1, district_spinner1;
    EditText door_no, landmark, street, building, pincode, door_no1, street1, building1, landmark1, pincode1;
    Button register;
    TextView txt;
    NestedScrollView nested;
    RegisterActivity mActivity;
    /**
     * region and regoin_code are parallel lists filled in the same order, so one spinner position
     * indexes a state's name in one and its id in the other.
     */
    ArrayList<String> region = new ArrayList<>();
    ArrayList<String> regoin_code = new ArrayList<>();
    /**
     * city and city_id are parallel in the same way for the home district spinner; the lists
     * ending in 1 serve the delivery spinners.
     */
    ArrayList<String> city = new ArrayList<>();
    ArrayList<String> city_id = new ArrayList<>();
    ArrayAdapter<String> state_adapter;
    ArrayAdapter<String> district_adapter;
    ArrayAdapter<String> district_adapter1;
    List<StateResbonse.State> stateResponse;
    List<DistrictResbonse.District> districtResponse;
    /**
     * Spinner callbacks, the radio listener and getLocation fill these; the register click reads
     * them when it builds the request.
     */
    String Name, Email, Password, State_name1, Phone_Number, State_name, State_id, State_id1, District_name, Disstrict_id, Country_id, Lat, Lang, Device_id, Datafrom, Delivery_Address, Disstrict_id1, Country_id1;
    // for location request code
    private static final int REQUEST_LOCATION = 1;
    private static final int REQUEST_CODE_PERMISSION = 2;
    LocationManager locationManager;
    RadioButton same_address, new_address, radioButton;
    RadioGroup address_group;
    LinearLayout delivery_layout;
    private static final int UNIQUE_REQUESR_CODE = 1;

    ArrayList<String> region1 = new ArrayList<>();
    ArrayList<String> regoin_code1 = new ArrayList<>();
    ArrayList<String> city1 = new ArrayList<>();
    ArrayList<String> city_id1 = new ArrayList<>();
    ArrayAdapter<String> state_adapter1;
    Fragment fragment;
    String District_name1;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Holds the value from RegisterActivity.sendData(); after login, "cartpage" (any case) opens
     * the cart and anything else opens the category screen.
     */
    String navigation = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (RegisterActivity) getActivity();
        mActivity.setAboutDataListener(this);
        View view = inflater.inflate(R.layout.fragment_register_address, container, false);
        state_spinner = view.findViewById(R.id.state_spinner);
        state_spinner.setTitle("Select State");
        district_spinner = view.findViewById(R.id.distrct_spinner);
        district_spinner.setTitle("Select District");
        door_no = view.findViewById(R.id.buyer_door_no);
        nested = view.findViewById(R.id.nested);
        street = view.findViewById(R.id.buyer_street);
        building = view.findViewById(R.id.buyer_building);
        landmark = view.findViewById(R.id.buyer_landmark);
        pincode = view.findViewById(R.id.buyer_pincode);
        register = view.findViewById(R.id.new_register);
        delivery_layout = view.findViewById(R.id.delivery_layout);
        state_spinner1 = view.findViewById(R.id.state_spinner1);
        state_spinner1.setTitle("Select State");
        district_spinner1 = view.findViewById(R.id.distrct_spinner1);
        district_spinner1.setTitle("Select District");
        door_no1 = view.findViewById(R.id.buyer_door_no1);
        street1 = view.findViewById(R.id.buyer_street1);
        building1 = view.findViewById(R.id.buyer_building1);
        landmark1 = view.findViewById(R.id.buyer_landmark1);
        pincode1 = view.findViewById(R.id.buyer_pincode1);
        same_address = view.findViewById(R.id.same_address);
        new_address = view.findViewById(R.id.delivery_address);
        address_group = view.findViewById(R.id.address_radio);
        // The permission is asked for up front so that a later getLocation call can read last
        // known positions without asking again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION);
        }
        navigation = ((RegisterActivity) getActivity()).sendData();
        // These come from the earlier registration step; without arguments they stay null and go
        // to the server as null.
        if (getArguments() != null) {
            Name = getArguments().getString("user_name");
            Email = getArguments().getString("user_email");
            Phone_Number = getArguments().getString("user_phone");
            Password = getArguments().getString("user_password");
        }
        // Both addresses are sent with the fixed country id "1".
        Country_id = "1";
        Country_id1 = "1";
        Datafrom = "Mobile";
        // The per-device ANDROID_ID is sent as device id with both the registration and the login
        // call.
        Device_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        register.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View view) {
                // Location is read on every tap before validation, so Lat/Lang are filled even
                // when validation then blocks the request.
                locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // With GPS off, only the settings dialog is shown and Lat/Lang keep any earlier
                // value, or null if none was ever read.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    OnGPS();
                } else {
                    getLocation();
                }
                // The listener is attached only to register, so this test holds on every call.
                if (view == register) {

                    // mode turns true on any failed check; every check still runs, so all invalid
                    // fields show their errors together.
                    boolean mode = false;

                    if (!validdoor())
                    {
                        door_no.setError("Please Enter Address");
                        mode=true;
                    }

                    if (!validatePincode()) {
                        pincode.setError("Please enter Valid pincode");
                        mode=true;
                    }
                    if (!validdistrict()) {
                        setSpinnerError(district_spinner, "Please Select District");
                        mode=true;

                    }
                    if (!validstate()) {
                        setSpinnerError(state_spinner, "Please Select State");
                        mode=true;

                    }
                    // geterror must run first, because txt is assigned only when geterror inflates
                    // the toast layout.
                    if (address_group.getCheckedRadioButtonId() == View.NO_ID) {
                        geterror();
                        txt.setText("Please Select Delivery Address");
                        mode=true;
                    }
                    // The delivery fields are checked only when the separate delivery address is
                    // chosen; otherwise they are sent as typed, possibly empty.
                    if (new_address.isChecked()) {
                        if (!validdoor1()) {
                            door_no1.setError("Enter Delivery Address");
                            mode=true;
                        }

                        if (!validatePincode1()) {
                            pincode1.setError("Enter Delivery Valid pincode");
                            mode=true;
                        }
                        if (!validdistrict1()) {
                            setSpinnerError(district_spinner1, "Please Select District");
                            mode=true;
                        }
                        if (!validstate1()) {
                            setSpinnerError(state_spinner1, "Please Select State");
                            mode=true;
                        }

                    }
                    // The arguments are positional and must keep the order of newRegister's
                    // parameters, which in turn match Api.getregister.
                    if(!mode){
                        newRegister(Name,Email,Password,Phone_Number,door_no.getText().toString(),street.getText().toString(),building.getText().toString(),landmark.getText().toString(),State_id,Disstrict_id,Country_id,pincode.getText().toString(),Lat,Lang,Device_id,Datafrom,Delivery_Address,door_no1.getText().toString(),street1.getText().toString(),building1.getText().toString(),landmark1.getText().toString(),State_id1,Disstrict_id1,Country_id1,pincode1.getText().toString());
                      }

                }



            }
        });
        address_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Looks up the radio button now checked so it can be re-checked below.
                radioButton = address_group.findViewById(address_group.getCheckedRadioButtonId());
                // i is the id of the newly checked button: "1" means a separate delivery address
                // and shows its form, "0" means the same address and hides it.
                switch (i) {
                    case R.id.delivery_address:
                        Delivery_Address = "1";
                        delivery_layout.setVisibility(View.VISIBLE);
                        radioButton.setChecked(true);
                        break;
                    case R.id.same_address:
                        Delivery_Address = "0";
                        delivery_layout.setVisibility(View.GONE);
                        radioButton.setChecked(true);
                        break;
                }
            }
        });
        // States load once per view creation, and the district spinners stay empty until a state
        // is chosen.
        getState();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting delays the scroll until after layout, so the scroll view starts at its top
        // rather than at a focused field.
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.fullScroll(NestedScrollView.FOCUS_UP);
            }
        });
    }
    /**
     * Loads the state list once, fills both state spinners from it, and attaches listeners that
     * load districts for whichever spinner changes.
     */
    public void getState() {

        // BODY level logs full request and response bodies of this call.
        HttpLoggingInterceptor intercepter = new HttpLoggingInterceptor();
        intercepter.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(intercepter).build();


        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.farm-market.example/service/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getState().enqueue(new Callback<StateResbonse>() {
            @Override
            public void onResponse(Call<StateResbonse> call, Response<StateResbonse> response) {
                // A response without a body, such as an error status, is handled like a network
                // failure, so the same toast shows.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                stateResponse = response.body().getState();

                // Both list pairs are filled from the same response, so each state spinner gets
                // its own adapter data. For example, three states give each pair three entries in
                // the same order.
                for (int i = 0; i < stateResponse.size(); i++) {
                    region.add(stateResponse.get(i).getStateName());
                    regoin_code.add(stateResponse.get(i).getStateId());
                    region1.add(stateResponse.get(i).getStateName());
                    regoin_code1.add(stateResponse.get(i).getStateId());
                }
                state_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, region);
                state_adapter.setDropDownViewResource(R.layout.spinner_item);
                state_spinner.setAdapter(state_adapter);
                // onItemSelected also fires on the spinner's first selection after the adapter is
                // set, so the first state's districts load without any user action.
                state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        State_name = region.get(adapterView.getSelectedItemPosition());
                        // Picking position 2 reads region.get(2) and regoin_code.get(2), the name
                        // and id of the same state.
                        State_id = regoin_code.get(adapterView.getSelectedItemPosition());
                        // The district request is asynchronous, so the reset and clear below run
                        // before its response arrives and adds new entries.
                        getDisterct(State_id, false);
                        district_spinner.resetAdapter(district_adapter);
                        city_id.clear();
                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                state_adapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, region1);
                state_adapter1.setDropDownViewResource(R.layout.spinner_item);
                state_spinner1.setAdapter(state_adapter1);
                // Mirrors the home state spinner for the delivery form; its district fetch passes
                // true so results go to the delivery lists.
                state_spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        State_name1 = region1.get(adapterView.getSelectedItemPosition());
                        State_id1 = regoin_code1.get(adapterView.getSelectedItemPosition());
                        district_spinner1.resetAdapter(district_adapter1);
                        city_id1.clear();
                        getDisterct(State_id1, true);

                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

            }

            @Override
            public void onFailure(Call<StateResbonse> call, Throwable t) {
                Toast.makeText(getActivity(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the districts of one state. delivery picks the target: false fills city/city_id and
     * the home district spinner, true fills city1/city_id1 and the delivery district spinner.
     */
    public void getDisterct(String State_id, final boolean delivery) {

        HttpLoggingInterceptor intercepter = new HttpLoggingInterceptor();
        intercepter.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(intercepter).build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.farm-market.example/service/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = retrofit.create(Api.class);
        api.getdistricts(State_id).enqueue(new Callback<DistrictResbonse>() {
            @Override
            public void onResponse(Call<DistrictResbonse> call, Response<DistrictResbonse> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                districtResponse = response.body().getDistricts();
                // Entries are appended to the existing lists, so whatever the lists hold before
                // the call stays in front of the new districts.
                for (int j = 0; j < districtResponse.size(); j++) {
                    if (!delivery) {
                    city.add(districtResponse.get(j).getDistrictName());
                    city_id.add(districtResponse.get(j).getDistrictId());
                    } else {
                    city1.add(districtResponse.get(j).getDistrictName());
                    city_id1.add(districtResponse.get(j).getDistrictId());
                    }
                }
                // Each response builds a fresh adapter and a fresh listener, replacing those from
                // any earlier state choice.
                if (!delivery) {
                district_adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, city);
                district_adapter.setDropDownViewResource(R.layout.spinner_item);
                district_spinner.setAdapter(district_adapter);
                district_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The selected position indexes both parallel lists, so District_name and
                        // Disstrict_id always describe the same district.
                        District_name = city.get(adapterView.getSelectedItemPosition());
                        Disstrict_id = city_id.get(adapterView.getSelectedItemPosition());
                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                } else {
                district_adapter1 = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, city1);
                district_adapter1.setDropDownViewResource(R.layout.spinner_item);
                district_spinner1.setAdapter(district_adapter1);
                district_spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        District_name1 = city1.get(adapterView.getSelectedItemPosition());
                        Disstrict_id1 = city_id1.get(adapterView.getSelectedItemPosition());
                    }

                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                }

            }

            @Override
            public void onFailure(Call<DistrictResbonse> call, Throwable t) {
                Toast.makeText(getActivity(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends all 25 fields in one registration call; the first group is the home address and the
     * last group, from door onward, is the delivery address. The delivery_address_type value is
     * "1" or "0" as set by the radio listener.
     */
    public void newRegister(String name,String email,String password,String phone,String doorno,String street,String building,String landmark,String statecode,String districtcode,String country_code,String pin,String lat,String lang,String device_id,String datafrom,String delivery_address_type,String door,String steet1,String building1,String land2,String statecode1,String districtcode1,String country1,String pinode2) {
        // The dialog cannot be dismissed by the user, so both onResponse and onFailure dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading please wait...");
        progressDialog.show();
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
        api.getregister(name, email, password,phone,doorno,street,building,landmark,statecode,districtcode,country_code,pin,lat,lang,device_id,datafrom,delivery_address_type,door,steet1,building1,land2,statecode1,districtcode1,country1,pinode2).enqueue(new Callback<RegisterResbonse>() {
            @Override
            public void onResponse(Call<RegisterResbonse> call, Response<RegisterResbonse> response) {
                progressDialog.dismiss();
                // Calling onFailure directly with a null Throwable reuses its dismiss and error
                // toast.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // After a successful registration the user is logged in at once, with the
                    // phone number as login name and the same password.
                    getLogin(phone,password,"mobile",Device_id);
                    Sharedpreference.storeBooleanValue(getActivity(), "Register", true);

                } else if (response.body().getStatus().equals("fail")) {
                    // A "fail" status shows the server's own message; any other status shows
                    // nothing.
                    Toast.makeText(getContext(), response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterResbonse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Part of the listener contract with RegisterActivity; the data it receives is not used here.
     */
    @Override
    public void onDataReceived(String data) {

    }
    /**
     * Only REQUEST_LOCATION results are handled; a grant needs no action, because getLocation
     * checks permission again each time it runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // When the system allows a rationale, a dialog explains the need and its Ok button
                // asks again with the same request code.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    //Show an explanation to the user *asynchronously* -- don't block
                    //this thread waiting for the user's response! After the user
                    //sees the explanation, try again to request the permission.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("This Permission is important to display products near by! please permit it!").setTitle("Important permission required");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_LOCATION);
                        }
                    });
                    builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Toast.makeText(getActivity(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                }
                // This toast is shown on every denial, whether or not the rationale dialog was
                // shown.
                Toast.makeText(getActivity(), "We will never show this you again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads last known fixes only, without asking for a fresh one. The GPS fix wins, then network,
     * then passive, and the first non-null one sets Lat and Lang as decimal strings. If all are
     * null, a toast shows and Lat/Lang keep their earlier values.
     */
    private void getLocation() {
        // A permission request is made only when both fine and coarse location are denied; if
        // either is granted, the else branch reads the providers.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager
                        .PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]
                    {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            Location LocationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location LocationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location LocationPassive = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            if (LocationGps != null) {
                double lat = LocationGps.getLatitude();
                double longi = LocationGps.getLongitude();
                Lat = String.valueOf(lat);
                Lang = String.valueOf(longi);

            } else if (LocationNetwork != null) {
                double lat = LocationNetwork.getLatitude();
                double longi = LocationNetwork.getLongitude();
                Lat = String.valueOf(lat);
                Lang = String.valueOf(longi);

            } else if (LocationPassive != null) {
                double lat = LocationPassive.getLatitude();
                double longi = LocationPassive.getLongitude();
                Lat = String.valueOf(lat);
                Lang = String.valueOf(longi);

            } else {
                Toast.makeText(getActivity(), "Can't Get Your Location", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * The dialog cannot be cancelled by tapping outside it. YES opens the system location
     * settings, and the user must tap register again after enabling GPS.
     */
    private void OnGPS() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Enable GPS").setCancelable(false).setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    /**
     * Marks a spinner as invalid by putting the message and red text into its selected item view.
     * With no selected view, or a view that is not a TextView, nothing is shown.
     */
    private void setSpinnerError(Spinner spinner, String error){
        View selectedView = spinner.getSelectedView();
        if (selectedView != null && selectedView instanceof TextView) {
            spinner.requestFocus();
            TextView selectedTextView = (TextView) selectedView;
            selectedTextView.setError("error");
            selectedTextView.setTextColor(Color.RED);//just to highlight that this is an error
            selectedTextView.setText(error);
        }}
    /**
     * Checks the home pincode and sets its own error message. The caller then replaces that
     * message with its own.
     */
    private boolean validatePincode() {

        String pincode_no =  pincode.getText().toString().trim();

        if (pincode_no.isEmpty()) {
            pincode.setError("Please Enter pincode Number");
            return false;
        }
        // The first digit must be 1 to 9, then two digits, at most one whitespace character, then
        // three digits. "560001" and "560 001" pass, while "060001" and "56001" fail.
        String regex = "^[1-9]{1}[0-9]{2}\\s{0,1}[0-9]{3}$";

        Pattern pattern = Pattern.compile(regex);

        if (!pattern.matcher(pincode_no).matches()) {
            pincode.setError("Please Enter Valid pincode Number");
            return false;
        }
        return true;
    }
    /**
     * Same check as validatePincode, applied to the delivery pincode field.
     */
    private boolean validatePincode1() {

        String pincode_no =  pincode1.getText().toString().trim();

        if (pincode_no.isEmpty()) {
            pincode1.setError("Please Enter pincode Number");
            return false;
        }
        String regex = "^[1-9]{1}[0-9]{2}\\s{0,1}[0-9]{3}$";

        Pattern pattern = Pattern.compile(regex);

        if (!pattern.matcher(pincode_no).matches()) {
            pincode1.setError("Please Enter Valid pincode Number");
            return false;
        }
        return true;
    }
    /**
     * A spinner reports INVALID_POSITION when it has no selection, for example before the state
     * list has loaded.
     */
    public boolean validstate() {
        if (state_spinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            setSpinnerError(state_spinner, "Select State");
            return false;
        }
        return true;
    }
    /**
     * Only a blank or whitespace-only door number fails; the street, building and landmark fields
     * are not checked on submit.
     */
    public boolean validdoor() {
        if (door_no.getText().toString().trim().isEmpty()) {
            door_no.setError("Please enter Door No");
            return false;
        }
        return true;
    }
    public boolean validdoor1() {
        if (door_no1.getText().toString().trim().isEmpty()) {
            door_no1.setError("Please enter Door No");
            return false;
        }
        return true;
    }
    /**
     * Fails on a blank or whitespace-only street and marks the field.
     */
    public boolean validstreet() {
        if (street.getText().toString().trim().isEmpty()) {
            street.setError("Please enter Street");
            return false;
        }
        return true;
    }

    public boolean validstreet1() {
        if (street1.getText().toString().trim().isEmpty()) {
            street1.setError("Please enter Street");
            return false;
        }
        return true;
    }
    /**
     * A district counts as valid once any position is selected.
     */
    public boolean validdistrict() {
        if (district_spinner.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            setSpinnerError(district_spinner, "Select District");
            return false;
        }
        return true;
    }
    public boolean validstate1() {
        if (state_spinner1.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            setSpinnerError(state_spinner1, "Select State");
            return false;
        }
        return true;
    }
    public boolean validdistrict1() {
        if (district_spinner1.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            setSpinnerError(district_spinner1, "Select District");
            return false;
        }
        return true;
    }
    /**
     * Shows a long custom toast near the bottom and keeps its TextView in txt, so the caller can
     * set its message after showing it.
     */
    public void geterror() {
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated with the activity's toast_layout view as parent, if one is found,
        // and the returned view is used as the toast's content.
        View layout = inflater.inflate(R.layout.toast, getActivity().findViewById(R.id.toast_layout));
        txt = layout.findViewById(R.id.error_toast_txt);
        Toast toast = new Toast(getActivity());
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    /**
     * Logs in right after registration; newRegister passes the phone number as name. On success it
     * stores the login flag and user id, then opens a new screen.
     */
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
        api.getlogin(name, password, datafrom, deviceid).enqueue(new Callback<LoginResbonse>() {
            @Override
            public void onResponse(Call<LoginResbonse> call, Response<LoginResbonse> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // Coming from the cart, the user returns to the cart with a "backpress" extra;
                    // any other source opens the category screen.
                    if (navigation != null && navigation.equalsIgnoreCase("cartpage")) {
                        Intent mainIntent = new Intent(getActivity(), MyCartActivity.class);
                        // NEW_TASK with CLEAR_TASK clears the existing task, so back does not
                        // return to the registration screens.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainIntent.putExtra("backpress", true);
                        // The login flag and user id are stored before the next screen starts, so
                        // that screen can read them.
                        Sharedpreference.storeBooleanValue(getActivity(), "Login", true);
                        Sharedpreference.storeStringValue(getActivity(), "User_Id", response.body().getUserId());
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("M_Name", name);
                        // Only the login name is kept in default preferences; any stored password
                        // entry is removed.
                        editor.remove("M_Password");
                        editor.apply();
                        startActivity(mainIntent);
                        Toast.makeText(getActivity(), "Login Sucessfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent mainIntent = new Intent(getActivity(), CategoryActivity.class);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Sharedpreference.storeBooleanValue(getActivity(), "Login", true);
                        Sharedpreference.storeStringValue(getActivity(), "User_Id", response.body().getUserId());

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("M_Name", name);
                        editor.remove("M_Password");
                        editor.apply();
                        startActivity(mainIntent);
                        Toast.makeText(getActivity(), "Login Sucessfully", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any status other than "success" is reported as a bad name or password.
                    Toast.makeText(getActivity(), "Invalid User Name & Password", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResbonse> call, Throwable t) {
                Toast.makeText(getActivity(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
