/*
 * Builds a form screen from a QRData passed in the arguments. Each custom field becomes a row with
 * either a text box or a choice list. When the code has order items, a list of them is added and a
 * bill with taxes is shown. inputViews keeps each field's view at the same index as its field in
 * the QRData, and validate relies on that to copy answers back. The submit buttons run validate
 * and, when every field passes, hand the same QRData, now filled in, to the host activity.
 */
package com.soltaro.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.soltaro.R;
import com.soltaro.databinding.FragmentCustomFormBinding;
import com.soltaro.db.CustomFieldInput;
import com.soltaro.db.OrderItem;
import com.soltaro.db.OrderTax;
import com.soltaro.db.QRData;
import com.soltaro.util.ListUIUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The business's form for a code: one input per custom field, the order items with their totals,
 * and the submit button that hands the filled QRData to the host.
 */
public class CustomFormFragment extends Fragment {
    /**
     * The argument key under which newInstance stores the QRData and from which onCreateView reads
     * it.
     */
    private static final String QR = "QR";

    private OnFragmentInteractionListener mListener;
    private FragmentCustomFormBinding binding;
    /**
     * The object the form edits in place: answers are written into its fields, and it is what the
     * listener receives.
     */
    private QRData qr;
    // The input view of each custom field, in the order of qr.getCustomFieldInputList()
    private List<View> inputViews;

    public CustomFormFragment() {
        // Required empty public constructor
    }

    public static CustomFormFragment newInstance(QRData qr) {
        CustomFormFragment fragment = new CustomFormFragment();
        Bundle args = new Bundle();
        args.putParcelable(QR, qr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        qr = getArguments().getParcelable(QR);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_form, container, false);
        binding.setQr(qr);
        inputViews = new ArrayList<>();

        binding.txtBusinessName.setText(qr.getBusinessName());
        binding.toolbar.setTitle(qr.getFormTitle());
        // A missing or empty image URL hides the logo instead of leaving an empty space.
        if (qr.getEntityImageUrl() != null && !qr.getEntityImageUrl().isEmpty()) {
            Picasso.get().load(qr.getEntityImageUrl()).into(binding.businessLogo);
        } else {
            binding.businessLogo.setVisibility(View.GONE);
        }

        if (qr.getCustomFieldInputList() != null) {
            for (CustomFieldInput input : qr.getCustomFieldInputList()) {
                addInput(inflater, input);
            }
        }

        // The bill stays hidden unless there is at least one order item; updateTotal runs once
        // here so the bill shows before any quantity changes.
        if (qr.getOrderItems() != null && !qr.getOrderItems().isEmpty()) {
            createOrderForm();
            binding.billContainer.setVisibility(View.VISIBLE);
            binding.grandTotal.setVisibility(View.VISIBLE);
            updateTotal();
        }

        binding.done.setOnClickListener(v -> onButtonPressed());
        binding.type2done.setOnClickListener(v -> onButtonPressed());
        return binding.getRoot();
    }

    /**
     * A field with options is a choice among their labels, AMT an amount, any other type text.
     */
    private void addInput(LayoutInflater inflater, CustomFieldInput input) {
        // Each row comes from the text input layout; for a choice field its text box is hidden and
        // a Spinner is added after it in the same row.
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.user_input_text, binding.customInputForm, false);
        ((TextView) row.findViewById(R.id.text_input_label_text)).setText(input.getLabel());
        EditText text = row.findViewById(R.id.text_input_edit_text);
        // Every row's box has the same id, so the saved view state would give all of them the
        // last saved one's text; the field's own value refills each when the view is made again.
        text.setSaveEnabled(false);
        if (input.getOptions() != null && !input.getOptions().isEmpty()) {
            text.setVisibility(View.GONE);
            Spinner spinner = new Spinner(getContext());
            List<String> labels = new ArrayList<>(input.getOptions().keySet());
            spinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_simple, labels));
            if (input.getValue() != null) {
                // A stored answer such as "Large:::2" is split at ":::" and its label is selected;
                // a label that is no longer among the options gives -1, which falls back to the
                // first entry.
                spinner.setSelection(Math.max(0, labels.indexOf(input.getValue().split(":::")[0])));
            }
            row.addView(spinner);
            inputViews.add(spinner);
        } else {
            // AMT fields get a decimal number keypad, but their answers are still stored as text.
            if ("AMT".equalsIgnoreCase(input.getFieldType())) {
                text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
            text.setText(input.getValue());
            inputViews.add(text);
        }
        binding.customInputForm.addView(row);
    }

    /**
     * Lists the order items with a header row before each new category.
     */
    private void createOrderForm() {
        // A header is added only when the category name differs from the last one seen, so items
        // must arrive grouped by category. For example, categories A, A, B give header A, two
        // items, header B, one item, while A, B, A give three headers. Items with a null category
        // get no header and leave the last category as it was.
        List<OrderItem> rows = new ArrayList<>();
        String category = null;
        for (OrderItem item : qr.getOrderItems()) {
            if (item.getCategoryName() != null && !item.getCategoryName().equals(category)) {
                category = item.getCategoryName();
                OrderItem header = new OrderItem();
                header.setCategory(true);
                header.setCategoryName(category);
                rows.add(header);
            }
            rows.add(item);
        }
        ListView orderList = new ListView(getContext());
        binding.customInputFormContainer.addView(orderList);
        orderList.setAdapter(new OrderItemAdapter(getContext(), rows, this, qr.getCurrency()));
        ListUIUtil.setListViewHeightBasedOnItems(orderList, 10);
    }

    /**
     * Recomputes the bill: type 1 taxes are a percentage of the items' total, type 2 flat amounts.
     */
    public void updateTotal() {
        // Example: items of 2 x 5.0 and 1 x 3.0 give a net of 13.00; a type 1 tax of 10 adds 1.30
        // and a type 2 tax of 2.0 adds 2.00, so the grand total is 16.30.
        Double net = 0.0d;
        for (OrderItem item : qr.getOrderItems()) {
            net += item.getQuantity() == null || item.getQuantity() == 0 ? 0 : item.getQuantity() * item.getPrice();
        }
        binding.totalPriceWithoutTax.setText(String.format(" %.2f", net));
        Double taxAmount = 0.0d;
        // The tax rows are rebuilt from scratch on each call, so repeated updates do not stack
        // duplicates.
        binding.taxesContainer.removeAllViews();
        if (qr.getTaxes() != null) {
            for (OrderTax tax : qr.getTaxes()) {
                String taxName = tax.getName();
                Double value = tax.getValue();
                if (tax.getType() == 1) {
                    // A percentage tax is labelled with its rate, e.g. "VAT @10.0%", and its
                    // amount is taken from the net alone, never from other taxes.
                    taxName += " @" + tax.getValue() + "%";
                    value = tax.getValue() * net / 100;
                }
                taxAmount += value;
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.tax_layout, binding.taxesContainer, false);
                ((TextView) layout.findViewById(R.id.taxName)).setText(taxName);
                ((TextView) layout.findViewById(R.id.taxValue)).setText(String.format(" %.2f", value));
                binding.taxesContainer.addView(layout);
            }
        }
        Double grand = net + taxAmount;
        binding.totalPriceWithTax.setText(String.format(" %.2f", grand));
        // Only the grand total carries the currency prefix; the subtotal and the tax rows show the
        // bare number after a leading space.
        binding.grandTotal.setText(String.format("%s %.2f", qr.getCurrency(), grand));
    }

    /**
     * Stores each answer as "VALUE:::OPTIONAL_VALUE" (a chosen option as LABEL:::VALUE); an empty
     * text field gets an error and the form is not valid.
     */
    private boolean validate() {
        boolean valid = true;
        // Walks the views by index, so position i must belong to field i of the QRData; every
        // field is checked even after one fails, so each empty box shows its error.
        for (int i = 0; i < inputViews.size(); i++) {
            CustomFieldInput input = qr.getCustomFieldInputList().get(i);
            View view = inputViews.get(i);
            if (view instanceof Spinner) {
                String label = (String) ((Spinner) view).getSelectedItem();
                // A chosen option is stored as its label and value, e.g. "Large:::2", which
                // addInput splits again to restore the selection.
                input.setValue(label + ":::" + input.getOptions().get(label));
            } else {
                EditText text = (EditText) view;
                String value = text.getText().toString().trim();
                if (value.isEmpty()) {
                    text.setError(getString(R.string.error_field_required));
                    valid = false;
                } else {
                    // Text is stored trimmed; an empty box leaves the field's previous value
                    // unchanged.
                    input.setValue(value);
                }
            }
        }
        return valid;
    }

    public void onButtonPressed() {
        // Validation runs first, so error marks appear even when no listener is attached.
        if (validate() && mListener != null) {
            mListener.onFormSubmission(qr);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // The host context must implement the listener, or attaching fails at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that a later button press does not reach an activity that has gone.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFormSubmission(QRData qr);
    }
}
