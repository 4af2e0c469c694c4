/*
 * Registration step where the user writes the acknowledgement message. The field is pre-filled
 * from saved data or, for QR type 2, from a default pet text. Next stores the field's text in the
 * parent RegistrationFragment's data and moves on to message preferences. The parent must be a
 * RegistrationFragment, since each method reads its data.
 */
package com.soltaro.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltaro.R;
import com.soltaro.ui.BaseFragment;
import com.soltaro.ui.RegistrationFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserAcknowledgementFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class UserAcknowledgementFragment extends BaseFragment {

    EditText ackField;
    View rootView;
    private static final String MESSAGE = "MSG";
    private String message;
    /**
     * Template with two placeholders; setAckMsg replaces each one together with the comma or
     * period that follows it.
     */
    String defaultPetAckMessage = "Thank you for finding my <<pet type>>,<<pet name>>. I am on my way";

    public UserAcknowledgementFragment() {
        // Required empty public constructor
    }

    public static UserAcknowledgementFragment newInstance(String message) {
        UserAcknowledgementFragment fragment = new UserAcknowledgementFragment();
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
        rootView = inflater.inflate(R.layout.fragment_user_acknowledgement, container, false);
        final RegistrationFragment regFrag =(RegistrationFragment) getParentFragment();
        ackField = rootView.findViewById(R.id.input_ack);
        // With a qr id above 0, the stored acknowledgement goes into the field before the default
        // is considered.
        if(regFrag.getRegistrationData().getQrId() >0){
            ackField.setText(regFrag.getRegistrationData().getAcknowledgement());
        }
        setAckMsg();
        ((TextView) rootView.findViewById(R.id.label)).setText(message);
        rootView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processInput();
            }
        });
        return rootView;
    }

    public void processInput() {
        final RegistrationFragment regFrag =(RegistrationFragment) getParentFragment();
        // Whatever the field holds is stored, even an empty string.
        regFrag.getRegistrationData().setAcknowledgement(((EditText) rootView.findViewById(R.id.input_ack)).getText().toString());
        regFrag.toMsgPreference();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on resume only for an empty field, so text the user has typed and not saved yet
        // stays.
        if(ackField.getText().toString().isEmpty()){
            setAckMsg();
        }
    }

    private void setAckMsg(){
        final RegistrationFragment regFrag =(RegistrationFragment) getParentFragment();
        Log.d("REG",regFrag.getRegistrationData().toString());
        // The default applies only to type 2 with no saved acknowledgement, so setAckMsg never
        // overwrites a saved text.
        if(regFrag.getRegistrationData().getQrType() == 2 && regFrag.getRegistrationData().getAcknowledgement().isEmpty()){

            String petName= "";
            try {
                // Only the first field's LABEL is read; on a JSON error petName stays empty.
                if(!regFrag.getRegistrationData().getFields().getJSONObject(0).getString("LABEL").isEmpty())
                petName =  ", "+regFrag.getRegistrationData().getFields().getJSONObject(0).getString("LABEL")+".";
                else
                petName = ".";
            }catch (Exception e){
                e.printStackTrace();
            }

            String msg ="";
            String petType = regFrag.getRegistrationData().getPetType();
            // An empty pet type falls back to the word pet.
            if(petType.isEmpty())petType = "pet";
             msg = defaultPetAckMessage.replace("<<pet type>>,",petType);
             msg = msg.replace("<<pet name>>.",petName);

            ackField.setText(msg);
        }
    }
}
