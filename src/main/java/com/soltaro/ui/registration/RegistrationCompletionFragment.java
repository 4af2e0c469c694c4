/*
 * Final registration step: loads the QR image from the parent RegistrationFragment's data and
 * shows a completion message with the pet name or tracking code filled in. It also offers a Done
 * button and an image download. The parent must be a RegistrationFragment, since every step reads
 * its registration data and Done calls back into it. A download first checks storage permission,
 * then loads the image again through a Picasso Target. That target's callback compresses the image
 * to JPEG on a worker thread and posts a toast with the result back to the main thread.
 */
package com.soltaro.ui.registration;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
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

import com.soltaro.R;
import com.soltaro.ui.BaseFragment;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.util.ImageUtil;
import com.soltaro.util.PreferenceUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RegistrationCompletionFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegistrationCompletionFragment extends BaseFragment {

    ImageView imageView;
    ProgressBar pb;
    View rootView;
    Button imgOverlay;
    /**
     * Strong reference to the pending download target; it is replaced on each download tap.
     */
    private Target qrTarget;
    private static final String MESSAGE = "MSG";
    private String message;

    /**
     * Identifies this storage request in the permission result callback.
     */
    public final int REQUEST_WRITE_STORAGE_REQUEST_CODE = 1010;

    public RegistrationCompletionFragment() {
        // Required empty public constructor
    }

    public static RegistrationCompletionFragment newInstance(String message) {
        RegistrationCompletionFragment fragment = new RegistrationCompletionFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The message template holds a [Pet Name] or [CODE] placeholder that onCreateView
            // replaces.
            message = getArguments().getString(MESSAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_registration_completion, container, false);
        imageView = rootView.findViewById(R.id.qr_image);
        imgOverlay = rootView.findViewById(R.id.qr_image_download);
        pb = rootView.findViewById(R.id.homeprogress);
        final RegistrationFragment regfrag =(RegistrationFragment) getParentFragment();
        // The cached entry is dropped and both caches are bypassed, so an image cached earlier
        // under the same URL is not shown and the result is not stored.
        Picasso.get().invalidate(regfrag.getRegistrationData().getQrImageUrl());
        Picasso.get()
                .load(regfrag.getRegistrationData().getQrImageUrl())
                .memoryPolicy(MemoryPolicy.NO_CACHE , MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .resize(500,500)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress bar is hidden only when loading succeeds.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }

                });


        String html;
        // QR type 2 fills [Pet Name] with the first non-empty LABEL from the fields; any other
        // type fills [CODE] with the tracking code.
        if(((RegistrationFragment) getParentFragment()).getRegistrationData().getQrType() == 2){
            JSONArray fields = ((RegistrationFragment) getParentFragment()).getRegistrationData().getFields();
            String label = "";
            try {
                // The first field's LABEL is the pet name; on a parse error the label stays empty.
                for (int i = 0; i < fields.length() && label.isEmpty(); i++) {
                    label = fields.getJSONObject(i).getString("LABEL");
                }
            }catch (Exception ex){
                Log.e("ERROR","Failed with JSON Parsing");
            }
            // Text before the placeholder, then the value centred in upper case, then the rest.
            // The offset 11 skips the 10 characters of [Pet Name] plus one more, so "Tag for [Pet
            // Name] is ready" gives a tail of "is ready".
            html = "</p>"+ message.substring(0,message.indexOf("[Pet Name]"))+"</p>" +
                                                 "<p style=\"text-align: center;\">"+label.toUpperCase()+"</p>"+
                                                 "<p style=\"text-align: left;\">"+message.substring(message.indexOf("[Pet Name]")+11,message.length())+"</p>";
        }else{
            // Same layout for [CODE]: 6 characters plus one gives the offset 7, so "Your code
            // [CODE] works" gives a tail of "works".
            html = "</p>"+ message.substring(0,message.indexOf("[CODE]"))+"</p>" +
                    "<p style=\"text-align: center;\">"+((RegistrationFragment) getParentFragment()).getRegistrationData().getTrackingCode().toUpperCase()+"</p>"+
                    "<p style=\"text-align: left;\">"+message.substring(message.indexOf("[CODE]")+7,message.length())+"</p>";
        }

        // From API 24 the overload with flags is used, because the single-argument form is
        // deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            ((TextView) rootView.findViewById(R.id.label)).setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else{
            ((TextView) rootView.findViewById(R.id.label)).setText(Html.fromHtml(html));
        }

        rootView.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login status is written before the parent switches screens, so it is already
                // stored when the tracker opens.
                PreferenceUtils.writePreferenceValue(getContext(), "user.login.status",1);
                regfrag.toTrackerWithLogin();
            }
        });
        imgOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDownload();
            }
        });
        return rootView;
    }
    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The permission request is asynchronous, so without storage access a tap only asks for it; a
     * tap after it is granted downloads, and the toast tells whether the file was written.
     */
    public void imageDownload(){
        if (!(hasReadPermissions() && hasWritePermissions())) {
            requestAppPermissions();
            return;
        }
        RegistrationFragment fragment =(RegistrationFragment) getParentFragment();
        // The value ImageUtil returns is used below as the full file path.
        String filename = ImageUtil.getFilename();
        // Picasso holds its target weakly, so the fragment keeps it until loading ends.
        qrTarget = getTarget(getContext().getApplicationContext(), filename);
        // This load is separate from the one shown in imageView and uses Picasso's default
        // caching.
        Picasso.get().load(fragment.getRegistrationData().getQrImageUrl()).into(qrTarget);
    }

    /**
     * Being static and given the application context, the target holds no reference to the
     * fragment, so a save that finishes after the fragment is gone still has a context for its
     * toast.
     */
    private static Target getTarget(final Context context, final String path){
        Log.d("URL",path);
        return new Target(){

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from){
                final Handler main = new Handler(Looper.getMainLooper());
                // Compression and file writing run off the main thread, since onBitmapLoaded is
                // called on it; the toast comes back to it once the file is written.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("URL",path);
                        File file = new File(path);
                        boolean saved = false;
                        try{
                            // createNewFile returns false if the file already exists; the stream
                            // below then overwrites it.
                            file.createNewFile();
                            FileOutputStream ostream = new FileOutputStream(file);
                            // JPEG at quality 100; a partly written file is deleted.
                            try {
                                // compress returns false when encoding fails; when nothing throws,
                                // that result alone decides saved.
                                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                                ostream.flush();
                            } finally {
                                // Closed in finally so the stream is released even when compress
                                // or flush throws; that exception then reaches the catch below.
                                ostream.close();
                            }
                        } catch (IOException e){
                            saved = false;
                            Log.e("IOException", "Image not saved", e);
                        }
                        if (!saved) {
                            file.delete();
                        }
                        // Copied to a final local because the posted Runnable can only capture
                        // effectively final values, and saved is assigned more than once.
                        final boolean written = saved;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (written) {
                                    Toast.makeText(context,"Image is saved in path - "+path,Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context,"The image was not saved",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable){
                // Picasso calls this on the main thread, so the toast is shown directly without a
                // Handler.
                Toast.makeText(context,"The image was not saved",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable){
            }
        };
    }

    private void requestAppPermissions() {
        // Below API 21 nothing is requested, so the tap has no further effect there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        if ((hasReadPermissions() && hasWritePermissions())) {
            return;
        }
        // Only WRITE_EXTERNAL_STORAGE is asked for; the next tap checks both permissions again.
        ActivityCompat.requestPermissions(getActivity(), new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_REQUEST_CODE); // your request code
    }

    /**
     * Both checks use getContext, so they need the fragment to be attached.
     */
    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

}
