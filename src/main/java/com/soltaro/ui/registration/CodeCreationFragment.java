/*
 * Hosts the code step of registration. It places either the pet form or the business form in
 * code_container as a child fragment, picked by whether the registration's QR type is 2, and
 * drives submission. The done button first asks that form to validate. A non-pet code is then
 * checked against the server for duplicates and goes on only when SUCCESS is not 0, while a pet
 * code skips the check. processInput has the form save into the shared RegistrationData and then
 * asks the parent RegistrationFragment for the acknowledgement step.
 */
package com.soltaro.ui.registration;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soltaro.R;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;
import com.soltaro.ui.BaseFragment;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.util.SNTProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link CodeCreationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CodeCreationFragment extends BaseFragment {

    private static final String MESSAGE = "MSG";
    private static final String INPUT_MESSAGE = "USER_INPUT_MSG";

    private String message;
    private String userInputMessage;

    LinearLayout header;
    LinearLayout customInputLayout;
    View root;
    int idx = 0;
    SNTProgressBar pb;
    /**
     * Set on each onCreateView to the child that was found or just added.
     */
    FormFragment loadedFragment;

    public static CodeCreationFragment newInstance(String message, String userInputMessage) {
        CodeCreationFragment fragment = new CodeCreationFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        args.putString(INPUT_MESSAGE, userInputMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString(MESSAGE);
            userInputMessage = getArguments().getString(INPUT_MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        pb = new SNTProgressBar(getContext());
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_code_creation, container, false);
        TextView textView = root.findViewById(R.id.label);
        textView.setText(message);
        FragmentManager fragmentManager = getChildFragmentManager();
        // Back to this step makes the view again while the child manager still holds the form.
        Fragment fragment = fragmentManager.findFragmentById(R.id.code_container);
        if (fragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // QR type 2 selects the pet form and any other value the business form; only the
            // business form takes the messages.
            fragment = getRegData().getQrType() == 2 ? PetCodeFragment.newInstance() : BusinessCodeFragment.newInstance(message, userInputMessage);
            transaction.add(R.id.code_container, fragment);
            transaction.addToBackStack("B");
            // The commit is scheduled rather than run at once, so the form's view appears only
            // after this method returns, before any click can arrive.
            transaction.commit();
        }
        loadedFragment = (FormFragment) fragment;
        root.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadedFragment.hasValidData()) {
                    if (getRegData().getQrType() != 2) {
                        // input_code belongs to the child form's view, which lies inside root's
                        // container, so root finds it.
                        checkDuplicate(((EditText) root.findViewById(R.id.input_code)).getText().toString());
                    } else {
                        processInput();
                    }
                }

            }
        });
        return root;
    }


    /**
     * Public so the nested business form can reach the parent's registration data through this
     * fragment.
     */
    public RegistrationFragment.RegistrationData getRegData() {
        RegistrationFragment parent = (RegistrationFragment) getParentFragment();
        return parent.getRegistrationData();
    }

    public void processDuplicateCodeResponse(JSONObject outputObject) {
        try {
            String s = outputObject.getString("response");
            JSONObject json = new JSONObject(s);
            // SUCCESS 0 puts the server message on the code field and stops. Any other value saves
            // and moves on. A parse error takes no step.
            if (json.getInt("SUCCESS") == 0) {
                EditText ev = root.findViewById(R.id.input_code);
                ev.setError(json.getString("MESSAGE"));
            } else {
                processInput();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The form saves before navigation, so the acknowledgement step sees the new data.
     */
    private void processInput() {
        RegistrationFragment parent = (RegistrationFragment) getParentFragment();
        loadedFragment.saveFragment();
        parent.toUserAcknowledgement();
    }

    private void checkDuplicate(final String input) {
        RegistrationFragment parent = (RegistrationFragment) getParentFragment();
        pb.show();
        // The code is URL-encoded, and the QR id is added only when positive. For example, code
        // "AB 12" with QR id 7 gives ?code=AB%2012&PK_QR_MASTER=7.
        String url = "https://backend.example/json/check_duplicate_tracking_code.php"
                + "?code=" + Uri.encode(((EditText) root.findViewById(R.id.input_code)).getText().toString());

        if (parent.getRegistrationData().getQrId() > 0) {
            url = url + "&PK_QR_MASTER=" + parent.getRegistrationData().getQrId();
        }
        HTTPRequestListener rl = new HTTPRequestListener() {

            @Override
            public void onResponseReceived(Boolean success, JSONObject outputObject) throws JSONException {
                // Hidden for both outcomes; a failed request shows nothing further.
                pb.hide();
                if (success.equals(true)) {
                    processDuplicateCodeResponse(outputObject);
                }
            }
        };
        new HTTPClient(null, rl).execute(url);
    }

    public void onButtonPressed(Uri uri) {
        Log.d("BACK_PRESS", "URL Backbutton pressed is " + uri);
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
