/*
 * Lets the user choose between a business code and a pet code during registration. onCreateView
 * inflates the layout and passes the MSG argument to setupView. Each button stores its type under
 * user.qrcode.type, 1 for business and 2 for pet, then asks the parent RegistrationFragment to
 * open account creation with the matching AccountFragment constant.
 */
package com.soltaro.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soltaro.R;
import com.soltaro.ui.BaseFragment;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.util.PreferenceUtils;

public class BarCodeTypeSelectionFragment extends BaseFragment {

    View rootView;

    public BarCodeTypeSelectionFragment() {
        // Required empty public constructor
    }

    public static BarCodeTypeSelectionFragment newInstance(String msg) {
        BarCodeTypeSelectionFragment fragment = new BarCodeTypeSelectionFragment();
        Bundle args = new Bundle();
        args.putString("MSG", msg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs rootView to be inflated already. The parent is looked up once here and captured by
     * both listeners, so it must be a RegistrationFragment.
     */
    public void setupView(String s) {
        TextView textView = rootView.findViewById(R.id.label);
        textView.setText(s);
        Button b2c = rootView.findViewById(R.id.business);
        Button c2c = rootView.findViewById(R.id.pet);
        final RegistrationFragment parent = (RegistrationFragment)getParentFragment();
        b2c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.writePreferenceValue(getContext(), "user.qrcode.type", 1);
               // The preference is written before navigating, so the next step can read the chosen
               // type.
               parent.toAccountCreation(AccountFragment.ACC_BUSINESS);
            }
        });

        c2c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.writePreferenceValue(getContext(), "user.qrcode.type", 2);
                parent.toAccountCreation(AccountFragment.ACC_PET);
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
        rootView = inflater.inflate(R.layout.fragment_code_type_selection, container, false);
        // Arguments come from newInstance; the bare constructor alone leaves none to read.
        setupView(getArguments().getString("MSG"));
        return rootView;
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
