/*
 * Builds the log-in form, checks the input locally, and posts the e-mail and password through
 * HTTPClient. When the server answers with SUCCESS 1, it saves the account and user keys, the
 * name, the mobile number and a log-in status of 1 in preferences, then tells the host through
 * OnFragmentInteractionListener. A refused log-in marks the password field. The host activity must
 * implement the listener, or attaching fails.
 */
package com.soltaro.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soltaro.R;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;
import com.soltaro.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs an account in by e-mail and password and stores the account and user keys on success.
 */
public class LoginFragment extends BaseFragment {

    /**
     * Read on each log-in attempt; input errors are shown directly on these fields.
     */
    EditText emailView, passwordView;
    private OnFragmentInteractionListener mListener;

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        emailView = view.findViewById(R.id.input_email);
        passwordView = view.findViewById(R.id.input_password);
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        return view;
    }

    /**
     * Shows the first input error on its field; valid input is posted to the log-in endpoint.
     */
    private void attemptLogin() {
        String email = emailView.getText().toString();
        String password = passwordView.getText().toString();
        // The checks stop at the first failure, so only one error shows at a time; the e-mail only
        // needs an "@", and the password needs at least five characters, since four or fewer are
        // rejected.
        if (email.isEmpty()) {
            emailView.setError(getString(R.string.error_field_required));
        } else if (!email.contains("@")) {
            emailView.setError(getString(R.string.error_invalid_email));
        } else if (password.isEmpty()) {
            passwordView.setError(getString(R.string.error_field_required));
        } else if (password.length() <= 4) {
            passwordView.setError(getString(R.string.error_invalid_password));
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("EMAIL", email);
            params.put("PASSWORD", password);
            new HTTPClient(params, new HTTPRequestListener() {
                @Override
                public void onResponseReceived(Boolean success, JSONObject data) throws JSONException {
                    // The listener's data holds the reply body as a string under "response", which
                    // is parsed again as JSON; when success is false the form stays as it is and
                    // no message is shown.
                    if (success) {
                        handleResponse(new JSONObject(data.getString("response")));
                    }
                }
            }).execute("https://backend.example/json/login.php");
        }
    }

    private void handleResponse(JSONObject json) throws JSONException {
        // MESSAGE and SUCCESS must both be present, or getString and getInt throw JSONException.
        Log.d("LOGIN", json.getString("MESSAGE"));
        if (json.getInt("SUCCESS") == 1) {
            Context context = getContext();
            // PK_ACCOUNT and PK_USER are read as ints, and NAME and MOBILE_NO as strings; a
            // missing key throws before the status flag of 1 is written, since that write comes
            // last.
            PreferenceUtils.writePreferenceValue(context, "user.account.pk", json.getInt("PK_ACCOUNT"));
            PreferenceUtils.writePreferenceValue(context, "user.pk", json.getInt("PK_USER"));
            PreferenceUtils.writePreferenceValue(context, "user.name", json.getString("NAME"));
            PreferenceUtils.writePreferenceValue(context, "user.mobile", json.getString("MOBILE_NO"));
            PreferenceUtils.writePreferenceValue(context, "user.login.status", 1);
            if (mListener != null) {
                mListener.onSuccessfulLogin();
            }
        } else {
            // Any SUCCESS other than 1 is shown as an incorrect password, and focus moves to that
            // field so the user can type it again.
            passwordView.setError(getString(R.string.error_incorrect_password));
            passwordView.requestFocus();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onSuccessfulLogin();
    }
}
