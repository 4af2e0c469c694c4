/*
 * A pet-details step in code creation. Its values are read from and written back to the
 * RegistrationData owned by the parent CodeCreationFragment. onCreateView fills the pet-type
 * spinner from a server list and copies the stored values into the fields. The parent uses
 * hasValidData to check the form and saveFragment to write the fields back. Tapping the picture
 * opens an action dialog, which answers through onPictureActionClicked. The camera path then needs
 * permissions and a temp file, and the gallery path a resolved file path. onActivityResult turns
 * either result into an upload name and a local path stored on the registration data.
 */
package com.soltaro.ui.registration;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.soltaro.R;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.util.ImageUtil;
import com.soltaro.util.PreferenceUtils;
import com.soltaro.util.RealPathUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * A simple {@link Fragment} subclass.
 */
public class PetCodeFragment extends Fragment implements FormFragment, PictureActionListDialogFragment.Listener  {
    /**
     * Request code for the camera intent; onActivityResult matches it to treat the result as a
     * capture.
     */
    public int CAMERA_REQUEST = 102;
    /**
     * Request code for the gallery chooser, matched in onActivityResult.
     */
    public int PICK_IMAGE = 201;
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    private int MY_CAMERA_PERMISSION_CODE = 101;
    View root;
    /**
     * Holds the "file:"-prefixed path of the temp file last made by createImageFile.
     * onActivityResult reads it after the camera returns, so it must not change in between.
     */
    String currentPath = "";
    Spinner petType;
    public PetCodeFragment() {
        // Required empty public constructor
    }

    public static PetCodeFragment newInstance() {
        PetCodeFragment fragment = new PetCodeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root= inflater.inflate(R.layout.pet_fields, container, false);
        loadPetTypes();
        petType = root.findViewById(R.id.input_pet_type);
        final CircleImageView petPic = root.findViewById(R.id.pet_pic);
        petPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the dialog whether a picture name is set; the chosen action comes back
                // through onPictureActionClicked. getPetImage() must not be null here.
                PictureActionListDialogFragment actions = PictureActionListDialogFragment.newInstance(!getRegData().getPetImage().isEmpty());
                actions.show(getChildFragmentManager(), actions.getTag());
            }
        });
        enableEditing();
        return root;
    }
    /**
     * Every read and write of form data goes through the parent's RegistrationData. The parent
     * must be a CodeCreationFragment, or this cast throws.
     */
    RegistrationFragment.RegistrationData getRegData(){
        return ((CodeCreationFragment)getParentFragment()).getRegData();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Copies the view values into the registration data. Only while the "other" box is visible (a
     * type with a negative id) does its text replace the pet type name set by the spinner
     * listener; otherwise the other-type value is cleared.
     */
    @Override
    public void saveFragment() {
        if((root.findViewById(R.id.input_pet_type_other).getVisibility()==View.VISIBLE)){
            getRegData().setPetType(((EditText)root.findViewById(R.id.input_pet_type_other)).getText().toString());
            getRegData().setPetOtherType(((EditText)root.findViewById(R.id.input_pet_type_other)).getText().toString());
        }else{
            getRegData().setPetOtherType("");
        }
        getRegData().setPetBreed(((EditText)root.findViewById(R.id.input_pet_breed)).getText().toString());
        getRegData().setPetColor(((EditText)root.findViewById(R.id.input_pet_color)).getText().toString());
        getRegData().setPetDescription(((EditText)root.findViewById(R.id.input_pet_description)).getText().toString());

        getRegData().setPetHeight(((EditText)root.findViewById(R.id.input_pet_height)).getText().toString());
        getRegData().setEyeColors(((EditText)root.findViewById(R.id.input_pet_eye_color)).getText().toString());
        // With nothing checked the id is -1, and findViewById returns null for it, so sex is
        // cleared. Otherwise the checked button's tag is stored as text, which enableEditing later
        // parses as a number.
        Integer selectedId = ((RadioGroup)root.findViewById(R.id.rg_sex)).getCheckedRadioButtonId();
        if((selectedId==null)||(root.findViewById(selectedId)==null)){
            getRegData().setPetSex(null);
        }else {
            getRegData().setPetSex((((RadioButton) root.findViewById(selectedId)).getTag())+"");
        }
        // The pet name is stored as a one-element array of {"LABEL": name}, the shape
        // enableEditing reads back.
        JSONArray array = new JSONArray();
        try {

            JSONObject object = new JSONObject();
            object.put("LABEL",((EditText)root.findViewById(R.id.input_pet_name)).getText().toString());
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getRegData().setFields(array);

    }

    /**
     * Checks every rule instead of stopping at the first failure, so the spinner and name errors
     * can show together. The result is true only if a real pet type is chosen and the name is not
     * empty.
     */
    @Override
    public Boolean hasValidData() {
        Log.d("PETTYPE",petType.isSelected()+"");
        Log.d("PETTYPE",petType.getSelectedItem()+"");
        Boolean isValid = true;
        // Id 0 is the "Select Pet type" placeholder added first in loadPetTypes. No item at all
        // means the types have not come (yet), so there is no type to choose.
        if(petType.getSelectedItem()==null){
            isValid=false;
        }else if(((PetType)petType.getSelectedItem()).getId()==0){
            // The selected view is the TextView from the spinner item layout, so its text and
            // colour can be changed in place to flag the placeholder.
            TextView errorText = (TextView)petType.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText("Select Pet type");//changes the selected item text to this
            isValid=false;
        }
        EditText nameInput = ((EditText)root.findViewById(R.id.input_pet_name));
        if(nameInput.getText().toString().isEmpty()){
            nameInput.setError("Give your pet a name");
            isValid=false;
        }
        return isValid;
    }

    /**
     * Fills the form from the registration data. It runs once per view creation, after the layout
     * is inflated.
     */
    private void enableEditing() {
        ((EditText)root.findViewById(R.id.input_pet_name)).setHint("Pet name");
        ((EditText)root.findViewById(R.id.input_pet_breed)).setText(getRegData().getPetBreed());
        ((EditText)root.findViewById(R.id.input_pet_color)).setText(getRegData().getPetColor());
        ((EditText)root.findViewById(R.id.input_pet_description)).setText(getRegData().getPetDescription());
        ((EditText)root.findViewById(R.id.input_pet_type_other)).setText(getRegData().getPetOtherType());
        ((EditText)root.findViewById(R.id.input_pet_eye_color)).setText(getRegData().getEyeColors());
        ((EditText)root.findViewById(R.id.input_pet_height)).setText(getRegData().getPetHeight());

        // Sex is stored as "1" or "2" and mapped to the male or female button. Empty, null or
        // non-positive values leave the group unchecked.
        if(!(getRegData().getPetSex()==null)&&(!getRegData().getPetSex().isEmpty())){
            int checkedId= 0;
            if(Integer.parseInt(getRegData().getPetSex())>0) {
                checkedId= Integer.parseInt(getRegData().getPetSex()) == 1 ? R.id.rb_male : Integer.parseInt(getRegData().getPetSex()) == 2 ? R.id.rb_female : 0;
                ((RadioGroup)root.findViewById(R.id.rg_sex)).check(checkedId);
            }
        }
        // Each entry overwrites the name field, so the last LABEL wins. A null array or a missing
        // LABEL is caught and only logged, which leaves the name blank.
        JSONArray array = getRegData().getFields();
        JSONObject obj;

        try{
            for (int i = 0; i <array.length(); i++) {
                obj= array.getJSONObject(i);
                ((EditText)root.findViewById(R.id.input_pet_name)).setText(obj.getString("LABEL"));
            }
        }catch (Exception e){
            Log.e("ERROR","Failed with JSON Parsing");
        }

        CircleImageView petPic = root.findViewById(R.id.pet_pic);
        // The stored image value is handed to Picasso as is; the launcher icon shows until it
        // loads.
        if((getRegData().getPetImage()!=null)&&(!getRegData().getPetImage().isEmpty())){
            Picasso.get().load(getRegData().getPetImage()).placeholder(R.mipmap.ic_launcher).into(petPic);
        }
    }

    /**
     * Builds the spinner list with the id-0 placeholder first and the server types after it. That
     * is why a match at index i selects i+1: a stored type 5 found at i=2 selects position 3. With
     * no match, the placeholder stays selected.
     */
    private void loadPetTypes() {
        new HTTPClient(null, new HTTPRequestListener() {

            @Override
            public void onResponseReceived(Boolean success, JSONObject outputObject) throws JSONException {
                // A form left before the answer came asks again when its view is made again.
                if (success.equals(Boolean.TRUE) && isAdded()) {
                    ArrayList<PetType> petTypes = new ArrayList<PetType>();
                    JSONArray resultArr = null;



                    String result = outputObject.getString("response");

                        resultArr = new JSONArray(result);
                        int selectedIndex = 0;
                        petTypes.add(new PetType(0,"Select Pet type"));
                        for (int i = 0; i < resultArr.length(); i++) {
                            JSONObject obj = (JSONObject) resultArr.get(i);
                            // Parses the stored type id on each pass. A null id skips the match
                            // and leaves the placeholder selected.
                            if(!(getRegData().getPkPetType()==null) && (Integer.parseInt(getRegData().getPkPetType())==obj.getInt("PK_PET_TYPE"))){
                                selectedIndex = i+1;
                            }
                            petTypes.add(new PetType(obj.getInt("PK_PET_TYPE"),obj.getString("PET_TYPE")));
                        }
                    // The isAdded check above means the fragment is still attached, so getContext
                    // is available for the adapter.
                    ArrayAdapter<PetType> petTypeAdapter = new ArrayAdapter<PetType>(getContext(), android.R.layout.simple_spinner_dropdown_item, petTypes);
                    petType.setAdapter(petTypeAdapter);

                    petType.setSelection(selectedIndex);
                    petType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {
                            PetType type = ((PetType)parent.getSelectedItem());

                                // A negative id marks the free-text "other" type and shows its
                                // box. Any other choice hides the box and clears it, so
                                // saveFragment cannot pick up stale text.
                                if(type.getId()<0){
                                    root.findViewById(R.id.input_pet_type_other).setVisibility(View.VISIBLE);
                                }else{
                                    root.findViewById(R.id.input_pet_type_other).setVisibility(View.GONE);
                                    ((EditText)root.findViewById(R.id.input_pet_type_other)).setText("");

                                }
                            // Any selection is written at once, including the placeholder, which
                            // stores id "0" and its prompt text as the type.
                            getRegData().setPkPetType(type.getId()+"");
                            getRegData().setPetType(type.getName());

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {

                        }
                    });
                }
            }
        }).execute("https://qrtag.example/json/pet_type.php");
    }

    /**
     * Action codes 1 to 4 map to camera, gallery, remove and view; any other value only gets
     * logged.
     */
    @Override
    public void onPictureActionClicked(int actionType) {
        switch (actionType){
            case 1:launchCamera();                            break;
            case 2:launchGallery();                           break;
            case 3:removePicture();   break;
            case 4:viewPicture();     break;
        }
        Log.d("PET_PIC", "Selected value is {}"+actionType);

    }

    /**
     * Sets the name to an empty string rather than null, because other code calls isEmpty on it.
     * The logo is shown in place of the picture.
     */
    private void removePicture() {
        getRegData().setPetImage("");
        CircleImageView petPic = root.findViewById(R.id.pet_pic);
        Picasso.get().load(R.mipmap.logo).into(petPic);

        showSnackBar();
    }
    /**
     * Shows a long snackbar on the form root, with a CLOSE action that dismisses it.
     */
    private void showSnackBar()
    {
        Log.d("HI","HI");
        final Snackbar snackbar = Snackbar.make(root, "Picture has been removed.", Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", new View.OnClickListener(){
            @Override
            public void onClick(View v){ snackbar.dismiss();
            }
        });
        snackbar.setActionTextColor(Color.GREEN);
        View snackBarView = snackbar.getView();
        TextView textView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }
    /**
     * Opens the current picture in a cancelable dialog. The wrap-content size is applied to the
     * window after show().
     */
    private void viewPicture() {
        final AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogImageEdit = inflater.inflate(R.layout.dialog_image_edit, null);
        AlertDialog imageDialog = builder.setView(dialogImageEdit).create();
        imageDialog.setCancelable(true);
       //Grab the window of the dialog, and change its size
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = imageDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        imageDialog.show();
        window.setAttributes(lp);

        ImageView imageView = dialogImageEdit.findViewById(R.id.dialog_imageview) ;
        String finalPath;
        // Images on the qrtag.example host are loaded as URLs; anything else is a picture chosen
        // here, whose local path (the image holds only its upload name) needs the "file:" scheme.
        if(getRegData().getPetImage().contains("qrtag.example")) {

            finalPath = getRegData().getPetImage();

        }else{
            finalPath = "file:"+getRegData().getPetImagePath();
        }
        Picasso.get().load(finalPath).into(imageView);
    }

    /**
     * The system chooser returns the picked image under PICK_IMAGE.
     */
    private void launchGallery(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);

    }
    /**
     * Capture needs both camera and storage-write permission. If either is missing, all three
     * permissions are requested, and the answer arrives in onRequestPermissionsResult.
     */
    private void launchCamera(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if ((getActivity().checkSelfPermission(Manifest.permission.CAMERA)  == PackageManager.PERMISSION_GRANTED)
                    && (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                captureImage();
            } else {
                requestPermissions( new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, MY_CAMERA_PERMISSION_CODE);
            }
        } else {
            // Below API 23 the permissions are granted at install.
            captureImage();
        }
    }

    /**
     * Creates the temp file and wraps it in a FileProvider URI, using the authority from
     * resources. The ClipData and write-grant flag let the camera app write to that URI.
     */
    private void captureImage() {
        Uri photoURI =null;
        File imgFile = null;
        try {
            imgFile = createImageFile();
            photoURI = FileProvider.getUriForFile(getContext(), getString(R.string.file_provider_authority),imgFile);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("IMG","IOException");
            // No file for the camera to write its photo to.
            return;
        }
        Log.d("PHOTT",imgFile.getAbsolutePath());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            intent.setClipData(ClipData.newRawUri("", photoURI));
        }
        intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST);
    }
    /**
     * Only the first result, for the camera, decides: a grant starts capture, and a refusal shows
     * a toast. Other request codes are only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("CAM_REQ",MY_CAMERA_PERMISSION_CODE+""+grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                captureImage();
            } else {
                Toast.makeText(getContext(), "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }else{
            Log.d("Storage","Granted");
        }
    }

    /**
     * Makes a name like JPEG_yyyyMMdd_HHmmss_ plus the random part added by createTempFile, ending
     * in .jpg, in a temp folder on external storage. If the folder cannot be created,
     * createTempFile throws and captureImage stops.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStorageDirectory().toString() + "/android.soltaro/Images/temp");
        if(!storageDir.exists()){
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        currentPath = "file:" + image.getAbsolutePath();
        Log.d("PATH",currentPath);
        return image;
    }
    /**
     * For a capture, the temp file is compressed and the original deleted. For a pick, the file
     * path is resolved. The upload name joins user, account and file name: user 7, account 3 and
     * ".../IMG_1.jpg" give "USR7_ACC3_IMG_1.jpg".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //this Code looks for Image pick option or capture image using device camera
        String finalpath ="";
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            try {
                ImageUtil util = new ImageUtil(getContext());
                // The returned path replaces the temp file as the picture. The "file:" prefix is
                // then stripped from currentPath to delete the original.
                finalpath = util.compressImage(currentPath);
                new File(currentPath.replace("file:","")).delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
                Log.d("PICKEDIMG", data.getData().toString());
                finalpath = getPath(data);
            }
        }
        // Nothing was captured or picked, keep the current picture
        if (finalpath == null || finalpath.isEmpty()) {
            return;
        }
        CircleImageView petPic = root.findViewById(R.id.pet_pic);
        Log.d("FILENAME",finalpath.substring(finalpath.lastIndexOf("/")+1,finalpath.length()));
        Picasso.get().load("file:"+finalpath).placeholder(R.mipmap.logo).into(petPic);
        // The last path segment is the bare file name used in the upload name.
        String[] urlSegs = finalpath.split("/");
        String fileName = urlSegs[urlSegs.length-1];
        String imageName = "USR"+ PreferenceUtils.getUser(getActivity())+"_ACC"+PreferenceUtils.getAccount(getActivity())+"_"+fileName;
        getRegData().setPetImage(imageName);
        getRegData().setPetImagePath(finalpath);
    }

    /**
     * Picks the RealPathUtil helper by API level: below 11, from 11 to 18, and 19 or later.
     */
    private String getPath(Intent data) {
        String selectedImagePath;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
            selectedImagePath = RealPathUtil
                    .getRealPathFromURI_BelowAPI11(getContext(), data.getData());
        else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT)
            selectedImagePath = RealPathUtil
                    .getRealPathFromURI_API11to18(getContext(), data.getData());
        else
            selectedImagePath = RealPathUtil
                    .getRealPathFromURI_API19(getContext(), data.getData());
        return selectedImagePath;
    }


}
