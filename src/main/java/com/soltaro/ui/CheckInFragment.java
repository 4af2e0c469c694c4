/*
 * Check-in screen with three input modes: scan, gallery and typed code. Each mode button's string
 * tag gives its type number, which is stored on MainActivity. Types 1 and 3 pass straight to the
 * host's onCheckInInteraction. Type 2 reveals a text box that suggests previously used codes, and
 * its Go button sends the typed code to onTextCodeInteraction. The host must be a MainActivity
 * that implements the listener interface, because onAttach and the click handlers cast to both.
 */
package com.soltaro.ui;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.soltaro.MainActivity;
import com.soltaro.R;
import com.soltaro.db.UsedQRCodeRepository;

import java.util.List;

public class CheckInFragment extends BaseFragment {

    Button checkinButton;

    Button qrScan;
    Button textCode;
    Button galleryUpload;

    LinearLayout scanContainer;
    LinearLayout codeContainer ;
    UsedQRCodeRepository repo;
    AutoCompleteTextView scanIdText;
    List<String> scannedCodes;
    private OnFragmentInteractionListener mListener;

    String[] used_codes;

    public CheckInFragment() {
        // Required empty public constructor
    }

    public static CheckInFragment newInstance() {
        CheckInFragment fragment = new CheckInFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The repository must be created before prepareAutoSuggestion is called, since that method
     * reads from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_in, container, false);
        Application app = (Application) (getContext().getApplicationContext());
        this.repo = new UsedQRCodeRepository(app);
        checkinButton = view.findViewById(R.id.checkin);
        checkinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes no code, so routing depends on the stored selection type. Under type 2
                // this sends null to onTextCodeInteraction.
                onButtonPressed(null);
            }
        });

        qrScan = view.findViewById(R.id.btn_type_scan);
        textCode = view.findViewById(R.id.btn_type_code);
        galleryUpload = view.findViewById(R.id.btn_type_gallery);
        scanContainer = view.findViewById(R.id.scan_container);
        codeContainer = view.findViewById(R.id.code_container);
        qrScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each mode button's tag must be a numeric string such as "2". A missing or
                // non-numeric tag makes Integer.valueOf throw.
                toggleInputType(Integer.valueOf((String) view.getTag()));
            }
        });

        galleryUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleInputType(Integer.valueOf((String) view.getTag()));
            }
        });

        textCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleInputType(Integer.valueOf((String) view.getTag()));
            }
            });


        Button go = view.findViewById(R.id.go);
        scanIdText = view.findViewById(R.id.scan_id);

        // Suggestions are loaded here and again in onResume, so codes saved while the screen was
        // away show up on return.
        prepareAutoSuggestion();
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCode();
            }
        });

        // On a retry the screen reopens directly in typed-code mode.
        if (((MainActivity) getActivity()).isRetry()) {
            toggleInputType(2);
        }
        return view;
    }

    private void prepareAutoSuggestion() {

        scannedCodes = repo.getAll();
        Log.d("CAP_TAGSS", scannedCodes.toString());
        // With no stored codes the current adapter is kept. That means no suggestions on first
        // creation, or the earlier list after a resume.
        if (scannedCodes.isEmpty()) {
            return;
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                scannedCodes.toArray(new String[0]));
        scanIdText.setAdapter(adapter);
    }


    private void handleCode() {
        String text = scanIdText.getText().toString();

        // Only an empty string is rejected; whitespace-only text is passed on.
        if (text.isEmpty()) {
            scanIdText.setError("Enter a valid code to proceed");
        } else {
            onButtonPressed(text);
        }
    }

    private void toggleInputType(int inputType) {
        ((MainActivity)getActivity()).setSelectionType(inputType);
        // Any type other than 1 or 3 shows the code box and hides the scan area. Types 1 and 3
        // hide the code box and go straight on; this branch does not make the scan area visible
        // again.
        if (1 != inputType && 3 != inputType) {
            codeContainer.setVisibility(View.VISIBLE);
            scanContainer.setVisibility(View.INVISIBLE);
        } else {
            codeContainer.setVisibility(View.INVISIBLE);
            onButtonPressed(null);
        }
    }

    /**
     * Reads the selection type back from MainActivity to choose the callback. While detached the
     * listener is null and nothing happens.
     */
    public void onButtonPressed(String scanCode) {
        if (mListener != null) {
            if (((MainActivity)getActivity()).getSelectionType() == 2) {
                mListener.onTextCodeInteraction(scanCode);
            } else {
                mListener.onCheckInInteraction(((MainActivity) getActivity()).getSelectionType());
            }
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

    @Override
    public void onResume() {
        super.onResume();
        prepareAutoSuggestion();

    }

    /**
     * The int passed to onCheckInInteraction is the selection type, 1 or 3 from the mode buttons.
     */
    public interface OnFragmentInteractionListener {
        void onCheckInInteraction(int action);
        void onTextCodeInteraction(String code);
    }
}
