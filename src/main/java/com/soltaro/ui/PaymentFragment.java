/*
 * Collects card details, typed into a Stripe card widget or scanned with card.io, turns them into
 * a Stripe token and passes the result on. The fragment's arguments carry the QR data, a mode and
 * a retry message. The QR data's publishable key sets up Stripe's configuration before any token
 * request. Once a card is tokenised, the token is stored on the QR data. In normal mode that data
 * goes to the host's listener. In "RETRY" mode it is posted to the payment endpoint, and the
 * server's answer leads to either the completion form or an error dialog. A small progress bar
 * made in code shows while a request runs.
 */
package com.soltaro.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.soltaro.R;
import com.soltaro.db.QRData;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputWidget;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFragment extends Fragment {

    /**
     * Marks the card.io result in onActivityResult; results with any other request code go to the
     * superclass.
     */
    private static final int MY_SCAN_REQUEST_CODE = 1510;

    private OnFragmentInteractionListener mListener;

    private OkHttpClient httpClient = new OkHttpClient();

    /**
     * Copied from the arguments in onCreateView; "RETRY" in any letter case opens the retry dialog
     * as soon as the view is built.
     */
    private String mode;

    View rootView;

    private Stripe stripe;

    CardInputWidget cardInputWidget;

    ProgressBar pb;

    public PaymentFragment() {
        // Required empty public constructor
    }


    /**
     * The three values are stored under "QR", "MODE" and "RETRY_MSG", which onCreateView and
     * onPaymentCompletion read back; the QR argument must not be null, because onCreateView
     * dereferences it.
     */
    public static PaymentFragment newInstance(QRData qr, String mode, String msg) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putParcelable("QR", qr);
        args.putString("MODE",mode);
        args.putString("RETRY_MSG",msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.payment_layout, container, false);

        View child = rootView.findViewById(R.id.imageButton);

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanPress();
            }
        });

        mode = getArguments().getString("MODE");
        // Must come after inflation, since initPB adds the progress bar to rootView.
        initPB();
        cardInputWidget = rootView.findViewById(R.id.cardInputWidget);
        // This code assumes you've included the CardInputWidget in a layout file.

        if("RETRY".equalsIgnoreCase(mode)){
            showErrorMsg(getArguments().getString("RETRY_MSG"));
        }

        QRData qr = getArguments().getParcelable("QR");
        // Sets up Stripe's configuration with this QR's key, so the pay button can read the key
        // back when it builds its Stripe instance.
        PaymentConfiguration.init(getContext(),qr.getPublishableKey());


        Button payButton = rootView.findViewById(R.id.payButton);

        payButton.setOnClickListener((View v) -> {

            // The toast does not stop the handler; the card check below still decides whether a
            // token is requested.
            if(!cardInputWidget.isEnabled()){
                Toast.makeText(getContext(),"Please enter validcard details", Toast.LENGTH_LONG).show();
            }
            // The card can be null if the user did not enter any card details yet.
            Card cardToSave = cardInputWidget.getCard();
            // An empty or invalid card hides the spinner and shows a toast, and the handler
            // returns before any network call.
            if (cardToSave == null || !cardToSave.validateCard()) {
                    pb.setVisibility(View.INVISIBLE);
                    Toast.makeText(getContext(),"Please enter valid card details", Toast.LENGTH_LONG).show();
                return;
            }else{
                pb.setVisibility(View.VISIBLE);
            }

            // A new Stripe instance is built on every press, using the key configured in
            // onCreateView.
            stripe = new Stripe(
                    getContext(),
                    PaymentConfiguration.getInstance(getContext()).getPublishableKey()
            );

            // The callbacks touch pb and mListener, so a result that arrives after the fragment is
            // detached reaches a null listener; onPaymentCompletion and the retry path check for that.
            stripe.createCardToken(
                    cardToSave,
                    new ApiResultCallback<Token>() {
                        @Override
                        public void onSuccess(@NonNull Token result) {
                            // Handle result.getId() here
                            Log.d("TOKEN",result.getId());
                            // The token id is what onPaymentCompletion stores on the QR data.
                            String token = result.getId();
                            onPaymentCompletion(token);
                        }

                        @Override
                        public void onError(@NonNull Exception e) {
                            // Handle the error
                            pb.setVisibility(View.INVISIBLE);
                            Log.e("ERORR","Card token failed",e);
                            // The dialog needs a context, so it is shown only while the fragment
                            // is still added.
                            if (isAdded()) {
                                showErrorMsg(e.getMessage());
                            }
                        }
                    });
        });
        return  rootView;
    }

    /**
     * rootView must be a ViewGroup, because the progress bar is appended to it as a child.
     */
    private void initPB() {

        // This progress bar is created in code, added below the form and hidden until a payment
        // starts.
        pb = new ProgressBar(getContext(),null,android.R.attr.progressBarStyleSmall);
        pb.setIndeterminate(true);
        pb.setVisibility(View.INVISIBLE);
        ((ViewGroup) rootView).addView(pb);
    }

    private void onPaymentCompletion(String token){
        QRData qrData = getArguments().getParcelable("QR");
        qrData.setStripeToken(token);
        String mode = getArguments().getString("MODE");

        // In normal mode the spinner is hidden and the QR data goes to the host if it is still
        // attached. In retry mode the spinner stays until retryPayment's answer arrives.
        if(!"RETRY".equalsIgnoreCase(mode)){
            pb.setVisibility(View.INVISIBLE);
            if (mListener != null) {
                mListener.onSuccessfullPayment(qrData);
            }
        }else{
            retryPayment(qrData);
        }


    }
    /**
     * Posts the order id and Stripe token. On success (success == 1) the completion form is shown
     * with no order number; otherwise the server's ERROR_MSG is shown. A false result from
     * HTTPClient hides the progress bar and shows that the payment failed. An answer that arrives
     * after the fragment is detached is dropped.
     */
    private void retryPayment(QRData qr){
        // Do the stripe payment here

       try {
           Map<String,Object> params = new HashMap<>();
           params.put("ORDER_ID",qr.getOrderId());
           params.put("STRIPE_TOKEN",qr.getStripeToken());
           String API = "https://merchant-api.example/json/make_payment.php";
           Log.d("API",API);
           new HTTPClient(params, new HTTPRequestListener() {
               @Override
               public void onResponseReceived(Boolean result, JSONObject response) throws JSONException {
                   if (mListener == null) {
                       return;
                   }
                   if(result.equals(Boolean.TRUE)){
                       // The "response" field holds a JSON string, so it is parsed a second time
                       // before "success" and "ERROR_MSG" are read.
                       JSONObject jsonObject = new JSONObject(response.getString("response"));
                       pb.setVisibility(View.INVISIBLE);
                       Log.d("RESPONSE",""+jsonObject.getInt("success"));
                       if(jsonObject.getInt("success") == 1) {
                           mListener.showCompletionForm(qr,null);
                       }else{
                           showErrorMsg(jsonObject.getString("ERROR_MSG"));
                       }
                   }else{
                       pb.setVisibility(View.INVISIBLE);
                       showErrorMsg("The payment could not be sent. Please try again.");
                   }
               }
           }).execute(API);
       }catch (Exception e){
           // An exception while building or starting the request is only logged and the spinner
           // hidden; the user sees no dialog.
           pb.setVisibility(View.INVISIBLE);
           Log.e("RETRY_PAY","Retry Payment failed due to "+e.getMessage());

       }
    }

    /**
     * getContext must be non-null, so callers need the fragment attached. "Try Again" clears the
     * card widget so the user re-enters or rescans the card.
     */
    private void showErrorMsg(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Payment Failed!");
        builder.setMessage(msg);
        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cardInputWidget.clear();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails at attach with a RuntimeException instead of later
        // at a callback.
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
        // Clearing the listener is how the token and payment callbacks tell that the fragment has
        // gone.
        mListener = null;
    }

    /**
     * onSuccessfullPayment receives the QR data with its token in normal mode; showCompletionForm
     * receives it with a null order number after a retry payment succeeds.
     */
    public interface OnFragmentInteractionListener {
        void onSuccessfullPayment(QRData qrData);
        void showCompletionForm(QRData qrData, String orderNo);
    }

    /**
     * Starts card.io requiring cardholder name, expiry and CVV but not postal code; the scan comes
     * back through onActivityResult.
     */
    public void onScanPress() {
        Intent scanIntent = new Intent(getContext(), CardIOActivity.class);

        // customize these values to suit your needs.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);

        // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this fragment.
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    public void setCardDetails(CreditCard scannedCard) {
        // Clearing first leaves no earlier typed field mixed into the scanned values.
        cardInputWidget.clear();
        cardInputWidget.setCardNumber(scannedCard.cardNumber);
        cardInputWidget.setCvcCode(scannedCard.cvv);
        cardInputWidget.setExpiryDate(scannedCard.expiryMonth,scannedCard.expiryYear);
        cardInputWidget.setActivated(true);
        // getCard() returns null when the scanned fields do not form a valid card; the widget then
        // marks the fields in error and the pay button refuses the card.
        Card card = cardInputWidget.getCard();
        if (card != null) {
            Log.d("CARD",card.getLast4());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("ACTIVRES",""+requestCode);
        if (requestCode == MY_SCAN_REQUEST_CODE) {
            // resultCode is not checked; the scan-result extra alone decides, so a cancelled scan
            // without it leaves the widget unchanged.
            if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
                Log.d("CARD",">>>>>>>>>>> "+scanResult.getRedactedCardNumber());

                setCardDetails(scanResult);


            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
