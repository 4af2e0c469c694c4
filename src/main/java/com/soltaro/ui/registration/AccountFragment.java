/*
 * Shows the account form for one registration step, prefilling the mobile number from preferences
 * and the header label from the message argument. The done button calls createAccount, which sends
 * the form fields as a map through HTTPClient. Its listener passes a successful call to
 * handleResponse, or hides the progress bar and shows a toast. The account type given to
 * newInstance is read in onCreate and decides only which parent step follows a saved account.
 * loadPetUserDetails fills name, mobile and email from a user lookup keyed by the stored app user.
 */
package com.soltaro.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltaro.R;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;
import com.soltaro.ui.BaseFragment;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.util.PreferenceUtils;
import com.soltaro.util.SNTProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration step that collects account details, posts them to create_account.php, and on
 * success stores the new account and user keys before going on to code creation (a pet account
 * first sees the sign-up completion).
 */
public class AccountFragment extends BaseFragment {

    /**
     * Bundle key for the account type; the message travels under the literal "MSG".
     */
    private static final String ACC_TYPE = "acc.type";
    /**
     * Stays 0 without arguments, which is not ACC_PET, so handleResponse then goes to code
     * creation.
     */
    private int accountType;
    private String message;
    View rootView;
    /**
     * Assigned in onCreateView; createAccount and both request listeners read them, so they need
     * the view to exist.
     */
    EditText name, mobileNumber, password, email, businessName;
    SNTProgressBar pb;

    /**
     * Passed in by the type selection step; only ACC_PET changes routing in handleResponse.
     */
    public static final int ACC_BUSINESS = 1;
    public static final int ACC_PET = 2;

    public static AccountFragment newInstance(int acc, String message) {
        AccountFragment fragment = new AccountFragment();
        Bundle args = new Bundle();
        args.putInt(ACC_TYPE, acc);
        args.putString("MSG", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            accountType = getArguments().getInt(ACC_TYPE);
            message = getArguments().getString("MSG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account, container, false);
        name = rootView.findViewById(R.id.input_name);
        pb = new SNTProgressBar(getContext());
        LinearLayout containerName = rootView.findViewById(R.id.container_name);
        // Hides the container_name layout while forcing the input_name field itself visible.
        containerName.setVisibility(View.GONE);
        name.setVisibility(View.VISIBLE);
        businessName = rootView.findViewById(R.id.input_business_name);
        mobileNumber = rootView.findViewById(R.id.input_mobile_number);
        email = rootView.findViewById(R.id.input_email);
        password = rootView.findViewById(R.id.input_pwd);
        // The mobile number is prefilled from the stored contact number and can still be edited.
        mobileNumber.setText(PreferenceUtils.getContactNumber(getContext()));
        TextView label = rootView.findViewById(R.id.label);
        label.setText(message);
        rootView.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccount();
            }
        });
        return rootView;
    }

    /**
     * The id comes from preferences and goes unencoded into the query. On success the "response"
     * string is parsed again as JSON and its FULL_NAME, MOBILE_NO and EMAIL_ID fill the fields. A
     * failure changes nothing.
     */
    private void loadPetUserDetails() {
        String appUser = PreferenceUtils.getAppUser(getContext());
        String url = "https://backend.example/json/get_app_user.php?id=" + appUser;
        Log.d("API", url);
        HTTPRequestListener rl = new HTTPRequestListener() {
            @Override
            public void onResponseReceived(Boolean success, JSONObject outputObject) throws JSONException {

                if (success.equals(true)) {
                    String s = outputObject.getString("response");
                    JSONObject json = new JSONObject(s);
                    name.setText(json.getString("FULL_NAME"));
                    mobileNumber.setText(json.getString("MOBILE_NO"));
                    email.setText(json.getString("EMAIL_ID"));
                }
            }
        };
        new HTTPClient(null, rl).execute(url);
    }

    public void createAccount() {
        // Hidden in handleResponse, or with a message when the request fails.
        pb.show();
        Map<String, Object> params = new HashMap<>();
        // The business name is sent only when its field is visible; every other field is always
        // sent, empty text included.
        if (businessName.getVisibility() == View.VISIBLE) {
            params.put("BUSINESS_NAME", businessName.getText().toString());
        }
        params.put("NAME", name.getText().toString());
        params.put("EMAIL", email.getText().toString());
        params.put("PASSWORD", password.getText().toString());
        params.put("MOBILE_NO", mobileNumber.getText().toString());
        // The listener runs after the request ends, so the progress bar stays up until one of its
        // branches hides it.
        HTTPRequestListener rl = new HTTPRequestListener() {
            @Override
            public void onResponseReceived(Boolean success, JSONObject outputObject) throws JSONException {
                if (success) {
                    handleResponse(outputObject);
                } else {
                    pb.hide();
                    Toast.makeText(getContext(), "Something went wrong, please try again later", Toast.LENGTH_LONG).show();
                }
            }
        };
        String url = "https://backend.example/json/create_account.php";
        new HTTPClient(params, rl).execute(url);
    }

    /**
     * Expects the parent to be a RegistrationFragment. SUCCESS 0 only shows the server message;
     * any other value saves PK_ACCOUNT and PK_USER to preferences and registration data, marks the
     * user logged in, and moves on to code creation, or for a pet account to the sign-up completion.
     */
    public void handleResponse(JSONObject outputObject) {

        try {
            RegistrationFragment parent = (RegistrationFragment) getParentFragment();
            String s = outputObject.getString("response");
            // Hidden after "response" is read; if that key is missing the catch hides it.
            pb.hide();
            // The server nests its JSON as a string under "response", so it is parsed a second
            // time.
            JSONObject json = new JSONObject(s);
            if (json.getInt("SUCCESS") == 0) {
                Toast.makeText(getContext(), json.getString("MESSAGE"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), json.getString("MESSAGE"), Toast.LENGTH_LONG).show();
                // Each key is read separately, so a missing PK_USER is caught only after
                // PK_ACCOUNT has already been saved.
                PreferenceUtils.writePreferenceValue(getContext(), "user.account.pk", json.getInt("PK_ACCOUNT"));
                PreferenceUtils.writePreferenceValue(getContext(), "user.pk", json.getInt("PK_USER"));
                parent.getRegistrationData().setAccount(json.getInt("PK_ACCOUNT"));
                parent.getRegistrationData().setUser(json.getInt("PK_USER"));
                PreferenceUtils.writePreferenceValue(getContext(), "user.login.status", 1);
                if (accountType == ACC_PET) {
                    parent.toPetUserSignupCompletion();
                } else {
                    parent.toCodeCreation();
                }
            }
        } catch (JSONException e) {
            // Also reached for a missing SUCCESS, MESSAGE or key field, after any earlier writes
            // have already happened.
            pb.hide();
            Toast.makeText(getContext(), "Something went wrong, please try again later", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
