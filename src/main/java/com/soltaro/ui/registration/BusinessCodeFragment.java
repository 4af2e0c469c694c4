/*
 * Form, nested inside CodeCreationFragment, for a business tracking code plus a free list of
 * custom input labels. enableEditing fills the code from the shared RegistrationData and adds one
 * EditText for each LABEL in its fields array. The add button appends empty ones. saveFragment
 * reads the fields back in child order into a new array and writes it, the code and the pet type
 * into the same RegistrationData. hasValidData requires only a nonempty code.
 */
package com.soltaro.ui.registration;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltaro.R;
import com.soltaro.ui.RegistrationFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BusinessCodeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BusinessCodeFragment extends Fragment implements FormFragment {

    private static final String MESSAGE = "MSG";
    private static final String INPUT_MESSAGE = "USER_INPUT_MSG";

    private String message;
    private String userInputMessage;

    LinearLayout header;
    LinearLayout customInputLayout;
    View root;
    /**
     * Grows with each added field for the fragment's whole life and is only stored as a tag;
     * saving goes by child order.
     */
    int idx = 0;

    public static BusinessCodeFragment newInstance(String message, String userInputMessage) {
        BusinessCodeFragment fragment = new BusinessCodeFragment();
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
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.business_fields, container, false);
        header = root.findViewById(R.id.ll_custom_input_header);
        customInputLayout = root.findViewById(R.id.custom_input_layout);
        enableEditing();
        return root;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * With isAHint set, the text becomes a hint instead of a value; every call here passes false.
     * The 5 top margin is in pixels.
     */
    private void addNewTextField(String text, boolean isAHint) {
        final EditText tv = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.edit_text, null, false);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 5, 0, 0);
        tv.setLayoutParams(params1);
        tv.setTag(idx++);
        if (!isAHint) {
            tv.setText(text);
        } else {
            tv.setHint(text);
        }
        customInputLayout.addView(tv);
    }


    /**
     * The parent must be CodeCreationFragment, which in turn reads the data from its
     * RegistrationFragment.
     */
    RegistrationFragment.RegistrationData getRegData() {
        CodeCreationFragment parent = (CodeCreationFragment) getParentFragment();
        return parent.getRegData();
    }

    /**
     * Runs on each onCreateView against a freshly inflated layout, so the list is rebuilt from the
     * stored fields. Edits survive a view rebuild only if saveFragment ran first.
     */
    private void enableEditing() {
        RegistrationFragment.RegistrationData regData = getRegData();
        JSONArray jsonArray = regData.getFields();
        EditText ev = root.findViewById(R.id.input_code);
        ev.setText(getRegData().getTrackingCode());
        header.setVisibility(View.VISIBLE);
        // Pet inputs are hidden for business codes, yet saveFragment still copies the hidden pet
        // type field.
        root.findViewById(R.id.input_pet_type).setVisibility(View.GONE);
        root.findViewById(R.id.input_pet_name).setVisibility(View.GONE);

        TextView label = root.findViewById(R.id.label_two);
        label.setText(userInputMessage);
        root.findViewById(R.id.add_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewTextField("", false);
            }
        });
        // A bad entry stops the loop but keeps the fields added before it. A null fields array is
        // caught here too, leaving no fields.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                addNewTextField(obj.getString("LABEL"), false);
            }

        } catch (Exception e) {
            Log.e("ERROR", "Failed with JSON Parsing");
        }
    }

    public void saveFragment() {
        RegistrationFragment.RegistrationData rdata = getRegData();
        rdata.setTrackingCode(((EditText) root.findViewById(R.id.input_code)).getText().toString());
        rdata.setPetType(((EditText) root.findViewById(R.id.input_pet_type)).getText().toString());
        // The array is built fresh, and empty fields are kept. For example, fields "Color" and ""
        // save as [{"LABEL":"Color"},{"LABEL":""}].
        JSONArray array = new JSONArray();
        int childCount = customInputLayout.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                try {
                    JSONObject obj = new JSONObject();
                    // Each child is cast to EditText, so customInputLayout must hold only EditText
                    // children.
                    obj.put("LABEL", ((EditText) customInputLayout.getChildAt(i)).getText().toString());
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        // Set even when there are no children, so an empty array replaces the earlier fields.
        rdata.setFields(array);
    }

    /**
     * Only the code is checked; the custom fields may be empty.
     */
    @Override
    public Boolean hasValidData() {
        EditText ev = root.findViewById(R.id.input_code);
        if (ev.getText().toString().isEmpty()) {
            ev.setError(getString(R.string.error_field_required));
            return false;
        }
        return true;
    }
}
