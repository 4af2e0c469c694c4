/*
 * Displays the message given to newInstance and forwards both buttons to the enclosing
 * RegistrationFragment: next calls toSelectionScreen, and login calls onButtonPressed with
 * "LOGIN". It works only as a child of RegistrationFragment, because the parent is cast when the
 * view is made.
 */
package com.soltaro.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltaro.R;
import com.soltaro.ui.BaseFragment;
import com.soltaro.ui.RegistrationFragment;

/**
 * First registration step: shows the welcome text and leads on to the type selection or to log in.
 */
public class WelcomeFragment extends BaseFragment {

    private static final String MESSAGE = "MSG";

    public WelcomeFragment() {
        // Required empty public constructor
    }

    /**
     * The message travels in the arguments bundle, so it is still there when the system recreates
     * the fragment through the empty constructor.
     */
    public static WelcomeFragment newInstance(String message) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        ((TextView) rootView.findViewById(R.id.welcome_text)).setText(getArguments().getString(MESSAGE));
        // Looked up once per view. A parent of another type fails here with ClassCastException,
        // and a missing parent leaves null, which fails on the first tap.
        final RegistrationFragment parent = (RegistrationFragment) getParentFragment();
        rootView.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.toSelectionScreen();
            }
        });
        rootView.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.onButtonPressed("LOGIN");
            }
        });
        return rootView;
    }
}
