/*
 * Hosts the registration flow, which starts with RegisterNameFragment. Fragments can register a
 * listener with the activity. They can also read, through sendData, the "redirect" extra the
 * activity was started with.
 */
package com.renrilio.kisanbandi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilio.kisanbandi.Fragments.RegisterNameFragment;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Set through setAboutDataListener; null until a fragment sets it.
     */
    OnAboutDataReceivedListener mAboutDataListener;

    public interface OnAboutDataReceivedListener {
        void onDataReceived(String data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Only on first creation; after recreation the fragment manager restores the current
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new RegisterNameFragment())
                    .commit();
        }
    }

    public void setAboutDataListener(OnAboutDataReceivedListener listener) {
        this.mAboutDataListener = listener;
    }

    // where to go once registered: "cartpage" when it came from the cart
    public String sendData() {
        return getIntent().getStringExtra("redirect");
    }
}
