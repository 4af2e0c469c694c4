/*
 * Shows a preview of an order carried by a QRData: the items with a positive quantity, the tax
 * rows, a tip picker and the payment buttons, and passes the QRData back to the host activity when
 * a button is pressed. onCreate reads the QRData from the arguments and onCreateView builds the
 * screen from it. Totals flow in one direction: updateTotal sums the items into net, adds the
 * taxes to get grand, then calls updateGrandTotalWithTip, which adds the tip and writes the tip
 * amount back into the QRData. The tip buttons and the free-entry watcher change only the tip
 * percentage and then rerun that last step.
 */
package com.soltaro.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltaro.R;
import com.soltaro.db.OrderItem;
import com.soltaro.db.OrderTax;
import com.soltaro.db.QRData;
import com.soltaro.ui.order.preview.OrderPreviewAdapter;
import com.soltaro.util.ListUIUtil;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OrderPreviewFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link OrderPreviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderPreviewFragment extends Fragment {
    // the fragment initialization parameter
    private static final String QR = "QR";

    /**
     * Tip percentage, not an amount: 15 means 15% of net. net is the subtotal of the items before
     * tax; grand is net plus taxes, without the tip.
     */
    private int orderCount = 0;
    private Double tip = 0.0d, net =  0.0d, grand =  0.0d;

    private QRData qr;
    List<OrderItem> items;
    TextView businessName;
    ImageView businessLogo;

    private OnFragmentInteractionListener mListener;
    View rootView;
    TextView currency;
    public OrderPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the QRData as a parcelable argument, rather than through a setter, lets the fragment
     * rebuild it in onCreate after the system recreates the fragment.
     */
    public static OrderPreviewFragment newInstance(QRData qr) {
        OrderPreviewFragment fragment = new OrderPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelable(QR, qr);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qr = getArguments().getParcelable(QR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_order_preview, container, false);
        // The order form is built only when there are items and the QRData asks for a form.
        // createOrderForm has to run first because it sets items, which updateTotal, reached from
        // createTaxContainer, loops over.
        if(qr.getOrderItems() != null && !qr.getOrderItems().isEmpty() && qr.getHasOrderForm() == 1)
        {
            createOrderForm(qr);
            createTaxContainer();
            rootView.findViewById(R.id.order_layout).setVisibility(View.VISIBLE);
        }
        rootView.findViewById(R.id.textView2).setVisibility(View.GONE);
        ((TextView)rootView.findViewById(R.id.currency)).setText(qr.getCurrency());
        businessName = rootView.findViewById(R.id.txt_business_name);
        businessLogo = rootView.findViewById(R.id.business_logo);
        Button completePayment = rootView.findViewById(R.id.done);
        Button cashOnDelivery = rootView.findViewById(R.id.btn_cod);
        cashOnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 means cash on delivery and mode 1 means the done button, used for
                // card payment or placing the order.
                onButtonPressed(qr, 0);
            }
        });
        // Each button's visibility comes straight from a 0/1 flag on the QRData: getCOD controls
        // cash on delivery and getStripeEnabled controls card payment.
        if(qr.getCOD() == 1)
            cashOnDelivery.setVisibility(View.VISIBLE);
        else
            cashOnDelivery.setVisibility(View.GONE);
        if(qr.getStripeEnabled() == 1)
        {
            completePayment.setVisibility(View.VISIBLE);
            completePayment.setText("Payment By Card");
        }
        else
            completePayment.setVisibility(View.GONE);

        // With neither cash on delivery nor card enabled, the card button is reused as a plain
        // "Place Order" button. It still reports mode 1.
        if(qr.getCOD() == 0 && qr.getStripeEnabled() == 0)
        {
            completePayment.setVisibility(View.VISIBLE);
            completePayment.setText("Place Order");
        }

        businessName.setText(qr.getBusinessName());
        // Picasso loads the logo into the ImageView in the background; with no URL the logo is
        // hidden so it leaves no blank space.
        if(qr.getEntityImageUrl() != null && !qr.getEntityImageUrl().isEmpty())
        {
            Picasso.get().load(qr.getEntityImageUrl()).into(businessLogo);
        }
        else
            businessLogo.setVisibility(View.GONE);

        enableTips();
        // This is the same button as completePayment, so it reports mode 1 whether its label reads
        // card payment or place order.
        rootView.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonPressed(qr, 1);
            }
        });

        return rootView;
    }

    /**
     * The first argument of handleTip picks which button is highlighted and the second sets the
     * percentage; "other" uses -1 to select the free-entry field and starts from a 0% tip.
     */
    private void enableTips(){
        rootView.findViewById(R.id.tip_10_prcnt).setOnClickListener(view -> handleTip(10,10));
        rootView.findViewById(R.id.tip_15_prcnt).setOnClickListener(view -> handleTip(15,15));
        rootView.findViewById(R.id.tip_20_prcnt).setOnClickListener(view -> handleTip(20,20));
        rootView.findViewById(R.id.tip_other_prcnt).setOnClickListener(view -> handleTip(-1,0));

    }

    /**
     * The tip amount is recomputed from the current net, so a tip picked before totals are
     * computed shows as 0.00 until net changes.
     */
    private void handleTip(int type, int percentage) {
        toggleTips(type);
        tip = (double)percentage;
        updateGrandTotalWithTip();
    }

    /**
     * Exactly one button receives the borderless drawable as the selected style, and the other
     * three get the inverted style. The free-entry field is shown only for -1. Any other value
     * leaves the views unchanged.
     */
    private void toggleTips(int percentage) {
        switch(percentage){
            case -1:
                rootView.findViewById(R.id.tip_other_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_transparent_without_border));
                rootView.findViewById(R.id.tip_10_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.tip_15_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.tip_20_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                // setText("0") runs before the new watcher is added, so the reset itself does not
                // reach the watcher added here.
                rootView.findViewById(R.id.other_tip).setVisibility(View.VISIBLE);
                ((EditText)rootView.findViewById(R.id.other_tip)).setText("0");
                ((EditText)rootView.findViewById(R.id.other_tip))
                        .addTextChangedListener(new OtherTipWatcher(((EditText)rootView.findViewById(R.id.other_tip))));
                handleScrolling(percentage);
                break;
            case 10:
                rootView.findViewById(R.id.tip_10_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_transparent_without_border));
                rootView.findViewById(R.id.tip_15_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.tip_20_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.tip_other_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.other_tip).setVisibility(View.GONE);
                break;
            case 15:
                rootView.findViewById(R.id.tip_15_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_transparent_without_border));
                rootView.findViewById(R.id.tip_10_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.tip_20_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.tip_other_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.other_tip).setVisibility(View.GONE);
                break;

            case 20:
                rootView.findViewById(R.id.tip_20_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_transparent_without_border));
                rootView.findViewById(R.id.tip_10_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.tip_15_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.tip_other_prcnt)
                        .setBackground(getContext().getDrawable(R.drawable.rounded_button_inverted));
                rootView.findViewById(R.id.other_tip).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * After the free-entry field appears at the end of the row, the scroller moves right to bring
     * it into view. A preset scrolls back to the left.
     */
    private void handleScrolling(int percentage) {
        if(percentage < 0)
            ((HorizontalScrollView)rootView.findViewById(R.id.tip_scrl)).fullScroll(View.FOCUS_RIGHT);
        else
            ((HorizontalScrollView)rootView.findViewById(R.id.tip_scrl)).fullScroll(View.FOCUS_LEFT);
    }

    /**
     * Only items with a quantity above zero are listed, but the field keeps the full list. That is
     * harmless for the totals because updateTotal counts null or zero quantities as 0. The adapter
     * receives this fragment as well as the filtered items.
     */
    private void createOrderForm(QRData qr)
    {
        items = qr.getOrderItems();
        ListView orderList = rootView.findViewById(R.id.order_list);
        List<OrderItem> dataItems = new ArrayList<>();
        for(OrderItem item: items)
        {
            if(item.getQuantity() != null && item.getQuantity() > 0)
            {
                dataItems.add(item);
            }

        }
        // ListUIUtil is called after the adapter is set, because it sizes the ListView from that
        // adapter.
        OrderPreviewAdapter adapter = new OrderPreviewAdapter(getActivity().getApplicationContext(), dataItems, this);
        orderList.setAdapter(adapter);
        ListUIUtil.setListViewHeightBasedOnItems(orderList, 10);
    }

    /**
     * Nothing is sent once onDetach has cleared the listener.
     */
    public void onButtonPressed(QRData qr, int mode) {
        if (mListener != null) {
            mListener.onFragmentInteraction(qr, mode);
        }
    }

    /**
     * Builds one row per tax. The value view is tagged with the tax name so that updateTotal can
     * find it later and refresh it.
     */
    private void createTaxContainer()
    {
        LinearLayout taxContainer = rootView.findViewById(R.id.taxes_container);
        List<OrderTax> taxes = qr.getTaxes();
        if(taxes != null && !taxes.isEmpty())
        {
            for(OrderTax tax: taxes)
            {
                LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tax_layout,
                        null);
                String taxName = tax.getName();
                layout.findViewById(R.id.taxValue).setTag(taxName);
                Double taxAmount = tax.getValue();
                // Type 1 is a percentage of net, for example 8 on net 50.00 shows "VAT @8.0" and
                // 4.00. At this point net still holds its starting value of 0, so the row shows
                // 0.00 until the updateTotal call below rewrites it. Any other type shows the raw
                // value.
                if(tax.getType() == 1)
                {
                    taxName += " @" + tax.getValue();
                    taxAmount = tax.getValue() * net / 100;
                }
                ((TextView)layout.findViewById(R.id.taxName)).setText(taxName);
                ((TextView)layout.findViewById(R.id.taxValue)).setText(String.format("%.2f",taxAmount));
                taxContainer.addView(layout);
            }

        }
        // Fills in net, grand and the tip on first display, after every tax row exists for the tag
        // lookup.
        updateTotal();
    }

    /**
     * Public so the list can be replaced when quantities change, with the totals recomputed right
     * away.
     */
    public void updateItems(List<OrderItem> items)
    {
        this.items = items;
        updateTotal();
    }

    /**
     * The tip is taken on the pre-tax net but added to the taxed grand. For example, net 40.00
     * with one 10% tax gives grand 44.00, and a 15% tip adds 6.00 for a total of 50.00. Storing
     * the amount on the QRData means the listener receives it.
     */
    public void updateGrandTotalWithTip() {
        Double tipAmount = (tip/100) * net;
        ((TextView)rootView.findViewById(R.id.tip)).setText(String.format(" %.2f", tipAmount));
        ((TextView)rootView.findViewById(R.id.total_price_with_tip)).setText(String.format(" %.2f", grand + tipAmount));
        qr.setTipAmount(tipAmount);
    }

    /**
     * items must already be set. It is set only when the order form was built, or through
     * updateItems.
     */
    public void updateTotal()
    {
        Log.d("Total Items", "" + items.size());
        net = 0.0d;
        for(OrderItem item: items)
        {
            // Quantity times price for each item; a null or zero quantity adds nothing, which also
            // avoids unboxing a null quantity.
            net += item.getQuantity() == null  || item.getQuantity() == 0? 0: (item.getQuantity() * item.getPrice());
        }
        ((TextView)rootView.findViewById(R.id.total_price_without_tax)).setText(String.format(" %.2f", net));
        Double taxAmount = 0.0d;
        if(qr.getTaxes() != null && !qr.getTaxes().isEmpty())
        {
            for(OrderTax tax: qr.getTaxes())
            {
                // Type 1 taxes are added as a percentage of net and their row is rewritten; type 2
                // taxes are added as a fixed amount. Rows of any other type are shown but never
                // added to the total.
                if(tax.getType() == 1)
                {
                    taxAmount += (tax.getValue()*net/100);
                    // findViewWithTag returns the first row whose tag equals the name, so two
                    // taxes with the same name both write to that first row.
                    TextView taxTxt = rootView.findViewById(R.id.taxes_container).findViewWithTag(tax.getName());
                    taxTxt.setText(String.format(" %.2f", tax.getValue() * net / 100));
                }
                else if(tax.getType() == 2)
                    taxAmount += tax.getValue();
            }
        }
        // grand is stored before the tip step, which reads it to build the final total.
        grand = net + taxAmount;
        ((TextView)rootView.findViewById(R.id.total_price_with_tax)).setText(String.format(" %.2f", grand));
        updateGrandTotalWithTip();
    }

    /**
     * The host activity has to implement the listener, because any other context throws as soon as
     * the fragment attaches.
     */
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
        void onFragmentInteraction(QRData qr, int mode);
    }

    /**
     * Holds the EditText weakly, so the listener it is registered on does not keep a strong extra
     * reference to the field through the watcher.
     */
    private class OtherTipWatcher implements TextWatcher {
        private final WeakReference<EditText> editTextWeakReference;

        public OtherTipWatcher(EditText editText) {
            editTextWeakReference = new WeakReference<EditText>(editText);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Only the final text matters here, so the two earlier callbacks do nothing. The text is
         * read again from the field itself rather than from the Editable.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            EditText editText = editTextWeakReference.get();
            if (editText != null && !editText.getText().toString().equals("")) {
                String inputText = editText.getText().toString();
                // The typed value is a percentage, the same as the preset buttons. Entering 12.5
                // with net 40.00 gives a tip of 5.00; a partial number such as "." leaves the
                // previous tip in place, as an empty field does.
                try {
                    tip = Double.parseDouble(inputText);
                } catch (NumberFormatException e) {
                    return;
                }
                updateGrandTotalWithTip();
            } else
                editText.setHint("%");
        }
    }
}
