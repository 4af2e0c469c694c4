/*
 * Shows the result screen after a submission. The QRData passed in the arguments is shown through
 * data binding, along with a message whose placeholders are filled from the stored user name, the
 * order number and the first amount field, and optional business and acknowledgement images loaded
 * with Picasso. Retry and Done report false and true to the host through onFinalInteraction.
 * Tapping the acknowledgement image saves its large version as a JPEG once storage write
 * permission is held, and then adds the file to the gallery.
 */
package com.soltaro.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.soltaro.R;
import com.soltaro.databinding.FragmentCompletionBinding;
import com.soltaro.db.CustomFieldInput;
import com.soltaro.db.QRData;
import com.soltaro.util.ImageUtil;
import com.soltaro.util.PreferenceUtils;
import com.soltaro.util.SingleMediaScanner;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompletionFragment extends BaseFragment {
    private OnFragmentInteractionListener mListener;
    ProgressBar pb;
    Button doneButton;
    QRData qr;
    private Target ackTarget;
    /**
     * Used only by requestAppPermissions. verifyPermissions asks for the same permission with
     * request code 1.
     */
    final public int REQUEST_WRITE_STORAGE_REQUEST_CODE = 1010;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public CompletionFragment() {
        // Required empty public constructor
    }

    /**
     * isInvalid equal to 1 shows the Retry button; orderNo fills the "{order #}" placeholder, or
     * empties it when null.
     */
    public static CompletionFragment newInstance(QRData formFields, Integer isInvalid, String orderNo) {
        CompletionFragment fragment = new CompletionFragment();
        Bundle args = new Bundle();
        args.putParcelable("form_fields", formFields);
        args.putInt("IS_INVALID", isInvalid);
        args.putString("ORDER_NO", orderNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments must hold form_fields, which newInstance always puts there. Without it, qr
        // is null and the next lines fail.
        qr = getArguments().getParcelable("form_fields");
        FragmentCompletionBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_completion, container, false);
        View rootView = binding.getRoot();
        binding.setQr(qr);

        // The message must be non-null, because each placeholder test calls contains on it.
        String messageToDisplay = qr.getQrMessage();

        if (messageToDisplay.contains("{user name}")) {
            messageToDisplay = messageToDisplay.replace("{user name}", PreferenceUtils.getUserName(getContext()));
        }

        if (messageToDisplay.contains("{order #}")) {
            // For example, "Order {order #} placed" with order number A17 becomes "Order A17
            // placed".
            messageToDisplay = messageToDisplay.replace("{order #}", getArguments().getString("ORDER_NO", ""));
        }

        // The custom field list must be non-null whenever this placeholder appears, because it is
        // streamed directly.
        if (messageToDisplay.contains("{payment amount}")) {

            // Takes the first AMT field and strips ":::" from it, e.g. ":::12.50" gives "12.50",
            // shown as "USD12.50". Without an AMT field the placeholder is emptied, as "{order #}" is.
            String ammt = qr.getCustomFieldInputList().stream()
                    .filter(customFieldInput -> customFieldInput.getFieldType().equalsIgnoreCase("AMT"))
                    .map(CustomFieldInput::getValue).findFirst().map(value -> value.replace(":::", ""))
                    .orElse(null);
            messageToDisplay = messageToDisplay.replace("{payment amount}", ammt == null ? "" : String.format("%s%s", qr.getCurrency(), ammt));
        }

        TextView businessName = rootView.findViewById(R.id.txt_business_name);
        ImageView businessLogo = rootView.findViewById(R.id.business_logo);
        ImageView ackImage = rootView.findViewById(R.id.ack_image);
        TextView messageView = rootView.findViewById(R.id.completion_text);
        messageView.setText(messageToDisplay);
        businessName.setText(qr.getBusinessName());
        // A null or empty URL removes the logo from the layout instead of leaving an empty slot.
        if (qr.getEntityImageUrl() != null && !qr.getEntityImageUrl().isEmpty()) {
            Picasso.get().load(qr.getEntityImageUrl()).into(businessLogo);
        } else {
            businessLogo.setVisibility(View.GONE);
        }

        if (qr.getAckImageUrl() != null && !qr.getAckImageUrl().isEmpty()) {
            Picasso.get().load(qr.getAckImageUrl()).into(ackImage);
        } else {
            ackImage.setVisibility(View.GONE);
        }

        Button retry = rootView.findViewById(R.id.retry);
        // A missing IS_INVALID key reads as 0, so Retry stays hidden unless the value is exactly
        // 1.
        if (getArguments().getInt("IS_INVALID") == 1) {
            retry.setVisibility(View.VISIBLE);
        } else {
            retry.setVisibility(View.GONE);
        }

        // Retry reports false and Done reports true; the host decides what each means.
        retry.setOnClickListener(v -> onButtonPressed(false));
        doneButton = rootView.findViewById(R.id.done);
        Log.wtf("IMAGE", "File " + qr.getAckImageUrlLarge());
        ackImage.setOnClickListener(v -> {
            // The screen shows the regular acknowledgement image, but a tap saves the large one.
            imageDownload(qr.getAckImageUrlLarge());
        });
        doneButton.setOnClickListener(view -> onButtonPressed(true));
        return rootView;
    }

    /**
     * Does nothing while detached, because onDetach clears the listener.
     */
    public void onButtonPressed(boolean shouldClose) {
        if (mListener != null) {
            mListener.onFinalInteraction(shouldClose);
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

    public void imageDownload(String imageUrl) {
        // Both permission helpers may show a request; until storage may be written a tap only asks,
        // and a tap after it is granted downloads.
        verifyPermissions();
        requestAppPermissions();
        if (!hasWritePermissions()) {
            return;
        }
        // The bitmap is written to the path from ImageUtil.getFilename, which the target captures
        // below.
        String file = ImageUtil.getFilename();
        // Picasso holds its target weakly, so the fragment keeps it until loading ends.
        ackTarget = getTarget(file);
        Picasso.get().load(imageUrl).into(ackTarget);
    }

    /**
     * Asks for write permission with request code 1 when it is missing. The call returns at once
     * and does not wait for the user's answer.
     */
    public void verifyPermissions(){
        int permission = ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    getActivity(),
                    STORAGE_PERMISSIONS,
                    1);
        }
    }

    /**
     * The path is captured when the tap happens, so each load writes to the name chosen for that
     * tap.
     */
    private Target getTarget(final String path){
        // The callbacks may come after the screen has gone, so they use the application context.
        final Context context = getContext().getApplicationContext();
        Target target = new Target(){

            // A failed load writes no file, and the user is told the image was not saved.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Log.e("IMAGE", "Image download failed", e);
                Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The image is stored as a JPEG at quality 100. Once it is written the media scan
                // adds it to the gallery.
                File file = new File(path);
                FileOutputStream ostream = null;
                try {
                    // If the file already exists, createNewFile returns false and the stream below
                    // overwrites it.
                    file.createNewFile();
                    ostream = new FileOutputStream(file);
                    // compress reports a failed write by returning false
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream)) {
                        throw new IOException("Image not written");
                    }
                    ostream.flush();
                } catch (IOException e) {
                    Log.e("IOException", "Image not written", e);
                    // A partly written file is removed so that no broken image is left behind.
                    file.delete();
                    Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                } finally {
                    if (ostream != null) {
                        try {
                            ostream.close();
                        } catch (IOException e) {
                            Log.e("IOException", "Image file not closed", e);
                        }
                    }
                }
                new SingleMediaScanner(context, file);
                Toast.makeText(context,"Image will be available in your gallery", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
        return target;
    }

    /**
     * Returns early below Lollipop. It asks only for write permission, with code 1010, whenever
     * read or write is missing, so a granted write with a missing read still triggers a request.
     */
    private void requestAppPermissions() {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) return;

        if(hasReadPermissions() && hasWritePermissions()){
            return;
        }

        ActivityCompat.requestPermissions(getActivity(),
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , REQUEST_WRITE_STORAGE_REQUEST_CODE);
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Retry passes false and Done passes true.
     */
    public interface OnFragmentInteractionListener {
        void onFinalInteraction(boolean shouldClose);
    }
}
