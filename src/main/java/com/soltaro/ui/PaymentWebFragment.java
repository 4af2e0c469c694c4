package com.soltaro.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.soltaro.R;
import com.soltaro.db.CustomFieldInput;
import com.soltaro.db.OrderItem;
import com.soltaro.db.OrderTax;
import com.soltaro.db.QRData;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PaymentWebFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PaymentWebFragment extends Fragment {

    View rootView;
    QRData qr;
    int qrCtx;
    private OnPaymentWebViewFragmentInteractionListener mListener;

    WebView webView;

    public PaymentWebFragment() {
        // Required empty public constructor
    }

    /**
     * qrCTx selects the id parameter name used in the payment URL: 2 uses QR_CODE and 1 uses
     * QRCodeID. Any other value adds no id at all.
     */
    public static PaymentWebFragment newInstance(QRData qr, Integer qrCTx) {
        PaymentWebFragment fragment = new PaymentWebFragment();
        Bundle args = new Bundle();
        args.putParcelable("QR",qr);
        args.putInt("QR_CTX",qrCTx);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           qr = getArguments().getParcelable("QR");
           qrCtx = getArguments().getInt("QR_CTX");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_payment_web, container, false);

        // The base URL already ends in "?", so with an unmatched context the amount is appended as
        // "?&amt=…".
        String url = "https://merchant-api.example/json/payment.php?";

        // The QR context decides which id parameter the payment page expects
        if (2 == qrCtx) {
            url = "https://merchant-api.example/json/payment.php?QR_CODE="+qr.getId();
        } else if(1 == qrCtx){
            url =  "https://merchant-api.example/json/payment.php?QRCodeID="+qr.getId();
        }
        // The amount comes from the custom field of type "AMT"; without one it is left empty, as
        // the completion screen leaves it.
        CustomFieldInput  input = this.qr.getCustomFieldInputList().stream().filter(
                (f)->{return f.getFieldType().equals("AMT");}).findFirst().orElse(null);

        // The value of ":::" is removed from the stored amount before it is placed in the URL. For
        // example, "12.50:::" becomes "12.50".
        String amt = input == null ? "" : input.getValue().replace(":::","");
        url = url + "&amt=" +amt;

        // Retrieve the WebView for displaying the payment page
        webView = rootView.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        Log.d("WEBVIEW","Url to load "+url);
        webView.loadUrl(url);


        // This client replaces the plain one set above. The bare success address is loaded here
        // once; returning false lets the WebView load every other URL itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // You can prevent the user from navigating elsewhere by always returning true...
                Log.d("WEBVIEW",url);
                if(url.equalsIgnoreCase("https://merchant-api.example/json/success.php")){
                    view.loadUrl(url);
                    return true;
                }
                Uri uri = Uri.parse(url);
                if ("https".equalsIgnoreCase(uri.getScheme())
                        && "merchant-api.example".equalsIgnoreCase(uri.getHost())
                        && "/json/success.php".equals(uri.getPath())) {
                    String token = uri.getQueryParameter("token");
                    if (token != null) {
                        qr.setStripeToken(token);
                        onButtonPressed(qr);
                    }
                }
                return false;
            }
        });

        return rootView;

    }

    /**
     * Type 1 taxes are percentages of the item subtotal and type 2 taxes are flat amounts. Items
     * with a null or zero quantity count as 0. For example, items worth 20.0 with a 10% tax, a
     * flat 1.5 tax and a 2.0 tip give 20 + 2 + 1.5 + 2 = 25.5.
     */
    private Double getTotalAmount() {
        Double amount = 0.0;
        if(qr.getOrderItems() == null || qr.getOrderItems().isEmpty()){
            return amount;
        }

        for(OrderItem item : qr.getOrderItems()){
            Double price;
            if(item.getQuantity() == null || item.getQuantity() == 0){
                price = 0.0;
            }else{
                price = item.getQuantity() * item.getPrice();
            }
            amount += price;
        }
        Double tax = 0.0;
        if(qr.getTaxes() != null && !qr.getTaxes().isEmpty()){
            for(OrderTax t : qr.getTaxes()){
                // getType() is compared with ==, so a null type throws on unboxing; types other
                // than 1 and 2 are skipped.
                if(t.getType() == 1){
                    tax = tax + (t.getValue() * amount/100);
                }else if(t.getType() == 2){
                    tax = tax + t.getValue();
                }
            }
        }

        return amount+ tax + qr.getTipAmount();
    }

    public void onButtonPressed(QRData qr) {
        if (mListener != null) {
            mListener.onPaymentWebViewFragmentInteraction(qr);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPaymentWebViewFragmentInteractionListener) {
            mListener = (OnPaymentWebViewFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPaymentWebViewFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnPaymentWebViewFragmentInteractionListener {
        void onPaymentWebViewFragmentInteraction(QRData qrData);
    }


}
