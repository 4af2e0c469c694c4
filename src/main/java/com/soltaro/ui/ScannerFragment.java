/*
 * Runs a camera preview that decodes a single barcode and reports it, or a cancellation, to the
 * host activity through OnFragmentInteractionListener. onAttach requires the host to implement
 * that interface, and onDetach clears the reference, so results that arrive while detached are
 * dropped. The preview runs only while the camera permission is held. onResume starts it when
 * permission is already granted. After a later grant, onRequestPermissionsResult starts it if the
 * fragment is resumed by then.
 */
package com.soltaro.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.soltaro.R;

/**
 * Decodes one code from the camera and hands the zxing result to the activity; cancel or Back
 * leaves the scanner.
 */
public class ScannerFragment extends BaseFragment implements BarcodeCallback {

    /**
     * Request code that onRequestPermissionsResult uses to pick out its own answer; results for
     * any other code are ignored.
     */
    private static final int REQUEST_CAMERA = 2;
    DecoratedBarcodeView barcodeView;
    private OnFragmentInteractionListener mListener;

    public ScannerFragment() {
        // Required empty public constructor
    }

    public static ScannerFragment newInstance() {
        return new ScannerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanner, container, false);
        barcodeView = view.findViewById(R.id.preview);
        // decodeSingle arms the view for one decode, so barcodeResult fires at most once for this
        // view.
        barcodeView.decodeSingle(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The request is made here, but the preview itself is started by onResume or, after a
        // later grant, by onRequestPermissionsResult.
        if (!hasCameraPermission()) {
            askCameraPermission();
        }
        return view;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Explains first when the user has already declined once.
     */
    private void askCameraPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.permission_rationale_camera)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The request goes out only when OK is pressed; closing the dialog
                            // another way sends none and the preview stays stopped.
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        }
                    }).show();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults array, as when the request is interrupted, counts as a denial and
        // shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // If the grant lands before onResume, onResume itself sees the permission and resumes
            // the preview, so it is never started while the fragment is paused.
            if (isResumed()) {
                barcodeView.resume();
            }
        } else {
            Toast.makeText(getContext(), R.string.camera_permission_denied, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        Log.d("SCAN", result.getText());
        if (mListener != null) {
            // Passes on the zxing Result held inside the BarcodeResult; with no listener attached
            // the decode is only logged.
            mListener.onScanningCompletion(result.getResult());
        }
    }

    private void cancel() {
        if (mListener != null) {
            mListener.onScanningCancelled();
        }
    }

    @Override
    public boolean onBackPressed() {
        cancel();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCameraPermission()) {
            barcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that lacks the interface fails here with a RuntimeException rather than
        // later on a missing callback.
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

    /**
     * Implemented by the host activity: onScanningCompletion gets the decoded result, and
     * onScanningCancelled follows the cancel button or Back.
     */
    public interface OnFragmentInteractionListener {
        void onScanningCompletion(Result result);
        void onScanningCancelled();
    }
}
