/*
 * Shows a thank-you message taken from the "MSG" argument. Its two buttons send the parent
 * RegistrationFragment either to the tracker with login or on to code creation.
 */
package com.soltaro.ui.registration;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltaro.R;
import com.soltaro.ui.RegistrationFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class PetUserSignupCompletionFragment extends Fragment {

    /**
     * Inflated layout that setupView looks up its text and buttons in.
     */
    View rootView;

    public PetUserSignupCompletionFragment() {
        // Required empty public constructor
    }

    /**
     * The message travels in the arguments under "MSG", where onCreateView reads it.
     */
    public static PetUserSignupCompletionFragment newInstance(String msg) {
        PetUserSignupCompletionFragment fragment = new PetUserSignupCompletionFragment();
        Bundle args = new Bundle();
        args.putString("MSG", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs rootView already inflated, so onCreateView calls it only after inflating. The parent
     * is cast to RegistrationFragment once and shared by both click handlers.
     */
    public void setupView(String msg){
        Log.d("Message","Will be prnted as "+ msg);
        ((TextView)rootView.findViewById(R.id.thanks_text)).setText(msg);
        final RegistrationFragment parent = (RegistrationFragment) getParentFragment();
        rootView.findViewById(R.id.btn_addlater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parent.toTrackerWithLogin();
            }
        });
        rootView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parent.toCodeCreation();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pet_user_signup_completion, container, false);
        // Arguments exist only when the fragment comes from newInstance; the empty constructor
        // leaves getArguments() null.
        setupView(getArguments().getString("MSG"));
        return rootView;
    }
}
