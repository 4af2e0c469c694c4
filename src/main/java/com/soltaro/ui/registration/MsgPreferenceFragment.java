/*
 * Collects the SMS message for a registration from an input box whose label text comes from the
 * "MSG" argument given to newInstance. Both onCreateView and processInput cast the parent fragment
 * to RegistrationFragment and read and write its shared registration data. When editing an
 * existing code, the saved message is prefilled. The Done button stores the text and both include
 * flags, then asks the parent to complete registration.
 */
package com.soltaro.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltaro.R;
import com.soltaro.ui.BaseFragment;
import com.soltaro.ui.RegistrationFragment;

public class MsgPreferenceFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance, which writes the label text, and onCreate, which reads it
     * back.
     */
    private static final String MESSAGE = "MSG";

    /**
     * Label text shown above the input; it stays null when the fragment was created without
     * arguments.
     */
    private String message;
    /**
     * Kept after onCreateView so processInput can read the message field later.
     */
    View rootView;

    public MsgPreferenceFragment() {
        // Required empty public constructor
    }

    /**
     * The label goes into the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static MsgPreferenceFragment newInstance(String message) {
        MsgPreferenceFragment fragment = new MsgPreferenceFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = getArguments().getString(MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView=inflater.inflate(R.layout.fragment_msg_preference, container, false);
        // The parent must be a RegistrationFragment; any other parent fails this cast with a
        // ClassCastException.
        final RegistrationFragment parent = (RegistrationFragment) getParentFragment();
        // A positive QR id marks an existing code, so its stored message is shown for editing; for
        // a new code the field keeps its layout default.
        if(parent.getRegistrationData().getQrId()>0){
            ((EditText) rootView.findViewById(R.id.input_text_msg)).setText(parent.getRegistrationData().getSmsMesage());
        }
        // Whatever the QR type, the mobile and address checkboxes are hidden, so the user never
        // sets them here; processInput sets both flags itself.
        if(parent.getRegistrationData().getQrType()==2){
            rootView.findViewById(R.id.checkbox_mobile).setVisibility(View.GONE);
            rootView.findViewById(R.id.checkbox_address).setVisibility(View.GONE);

        }else{
            rootView.findViewById(R.id.checkbox_mobile).setVisibility(View.GONE);
            rootView.findViewById(R.id.checkbox_address).setVisibility(View.GONE);
        }
        ((TextView) rootView.findViewById(R.id.label)).setText(message);
        // The Done button is the only path from this screen into processInput.
        rootView.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                processInput();
            }
        });



        return rootView;
    }
    /**
     * Reads rootView, so it works only after onCreateView. The message and both include flags (set
     * to 1) are written before completeRegistration, so that call sees the final data.
     */
    public void processInput(){
        final RegistrationFragment parent = (RegistrationFragment) getParentFragment();
        parent.getRegistrationData().setSmsMesage(((EditText)rootView.findViewById(R.id.input_text_msg)).getText().toString());
        if(parent.getRegistrationData().getQrType()==2){
            parent.getRegistrationData().setIncludeAddress(1);
            parent.getRegistrationData().setIncludeMobileNumber(1);
        }else{
            parent.getRegistrationData().setIncludeAddress(1);
            parent.getRegistrationData().setIncludeMobileNumber(1);
        }

        ((RegistrationFragment)getParentFragment()).completeRegistration();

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
