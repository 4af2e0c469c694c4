/*
 * Runs a step-by-step QR code registration flow inside one child container, swapping in a new
 * child screen each time one of the public to* methods is called. When the view is created, it
 * fetches display texts keyed by integer ID into messages. It then either lists the logged-in
 * account's codes or starts at the welcome screen. Later steps take their titles from that map, so
 * the map must be filled before any step runs. Answers held across steps live in one
 * RegistrationData, which is loaded from the server for an existing code or reset for a new one,
 * and completeRegistration posts it to a create or edit endpoint. A pet image with a local path
 * goes separately through a background multipart upload, while the other requests use HTTPClient
 * callbacks that show and hide the shared progress bar pb.
 */
package com.soltaro.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.soltaro.R;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;
import com.soltaro.ui.registration.AccountFragment;
import com.soltaro.ui.registration.BarCodeTypeSelectionFragment;
import com.soltaro.ui.registration.CodeCreationFragment;
import com.soltaro.ui.registration.MsgPreferenceFragment;
import com.soltaro.ui.registration.PetUserSignupCompletionFragment;
import com.soltaro.ui.registration.RegistrationCompletionFragment;
import com.soltaro.ui.registration.UserAcknowledgementFragment;
import com.soltaro.ui.registration.WelcomeFragment;
import com.soltaro.util.PreferenceUtils;
import com.soltaro.util.SNTProgressBar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RegistrationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegistrationFragment extends BaseFragment {

    private Button submissionButton;
    private boolean isEditing = false;
    /**
     * Created on the first visit to the welcome screen and reused on later visits, so its text
     * stays what it was when first built.
     */
    WelcomeFragment welcomeFragment = null;
    BarCodeTypeSelectionFragment typeSelectionFragment = null;

    /**
     * Host activity, set in onAttach and cleared in onDetach; actions that leave this fragment go
     * through it as strings.
     */
    private OnFragmentInteractionListener mListener;

    public RegistrationFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so nothing goes into a Bundle; all state is built once the view is made.
     */
    public static RegistrationFragment newInstance() {
        RegistrationFragment fragment = new RegistrationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh map each time the view is made, so texts from an earlier view are dropped before
        // loadMessages refills them.
        messages = new SparseArray<>();
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        // The progress bar needs a Context, so it is made here rather than at construction, and
        // loadMessages shows it right away.
        pb = new SNTProgressBar(getContext());
        loadMessages();
        return view;
    }

    /**
     * Fetches the text list with no request parameters, then picks the first screen; both branches
     * read from messages, so routing waits until the texts are stored.
     */
    public void loadMessages() {


        pb.show();
        HTTPRequestListener listener = new HTTPRequestListener() {
            @Override
            public void onResponseReceived(Boolean success, JSONObject response) throws JSONException {
                pb.hide();
                // A screen left before the answer came asks again when its view is made again.
                if (success.equals(true) && isAdded()) {
                    // The payload is a JSON string nested under the key response, so it is parsed
                    // a second time into an array of objects that each carry ID and TEXT.
                    String responseString = response.getString("response");
                    JSONArray jsonArray = new JSONArray(responseString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject message = (JSONObject) jsonArray.get(i);
                        // Each text is keyed by its ID, so a repeated ID overwrites the earlier
                        // text, and an ID that never arrives later reads back as null.
                        messages.put(message.getInt("ID"), message.getString("TEXT"));

                    }
                    Log.d("MESSAGE", messages.toString());

                    // A logged-in user sees the code list for the stored account; anyone else
                    // starts at the welcome screen.
                    if (PreferenceUtils.isLoggedIn(getContext())) {

                        getRegistrationData().setAccount(PreferenceUtils.getAccount(getContext()));//show the codes for that account!!
                        loadCodes();
                    } else {
                        toWelcomScreen();
                    }
                }

            }
        };
        HTTPClient httpClient = new HTTPClient(null, listener);
        httpClient.execute("https://qrtags.example/json/get_texts.php");
    }

    /**
     * Passes an action string to the host; while detached mListener is null, so the action is
     * dropped without error.
     */
    public void onButtonPressed(String callbackMsg) {
        if (mListener != null) {
            mListener.onRegistrationInteraction(callbackMsg);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that cannot take actions fails at once, so every callback has a
        // receiver while the fragment is attached.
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

    public void toTrackerScreen() {

        onButtonPressed("TRACKER");
    }

    public void toTrackerWithLogin() {

        onButtonPressed("TRACKER_LOGIN");
    }

    /**
     * The welcome text is message ID 1. Each step replaces the child in reg_container and adds the
     * transaction to the back stack, so Back returns to the step before.
     */
    public void toWelcomScreen() {
        String welcomeMessage = messages.get(1);
        if(welcomeFragment == null) {
            welcomeFragment = WelcomeFragment.newInstance(welcomeMessage);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.reg_container, welcomeFragment).addToBackStack(null).commit();
    }

    public void toSelectionScreen() {
        // Builds a new selection screen on each visit, titled with message ID 2.
        String selectionTitle = messages.get(2);
        BarCodeTypeSelectionFragment typeSelectionFragment = BarCodeTypeSelectionFragment.newInstance(selectionTitle);
        getChildFragmentManager().beginTransaction().replace(R.id.reg_container, typeSelectionFragment).addToBackStack(null).commit();
    }

    /**
     * Stores the chosen type before building the account screen, because every later step branches
     * on getQrType.
     */
    public void toAccountCreation(int type) {
        getRegistrationData().setQrType(type);
        String accountTitle = messages.get(3);
        AccountFragment accountFragment = AccountFragment.newInstance(type, accountTitle);
        getChildFragmentManager().beginTransaction().replace(R.id.reg_container, accountFragment).addToBackStack(null).commit();
    }

    public void toPetUserSignupCompletion() {
        String message = messages.get(15);
        PetUserSignupCompletionFragment completionFragment = PetUserSignupCompletionFragment.newInstance(message);
        getChildFragmentManager().beginTransaction().replace(R.id.reg_container, completionFragment).addToBackStack(null).commit();

    }

    /**
     * Type 1 takes its title and height text from IDs 4 and 5. Any other type takes its title from
     * ID 10 and passes a null height. For example, type 2 gives title messages.get(10) and height
     * null.
     */
    public void toCodeCreation() {

        String height = null;
        String title = null;
        if (getRegistrationData().getQrType() == 1) {
            title = messages.get(4);
            height = messages.get(5);
        } else {
            height = null;
            title = messages.get(10);

        }
        CodeCreationFragment codeCreationFragment = CodeCreationFragment.newInstance(title, height);
        getChildFragmentManager().beginTransaction().replace(R.id.reg_container, codeCreationFragment).addToBackStack(null).commit();

    }

    /**
     * Type 2 skips this screen and goes to toMsgPreference, which sends it straight to
     * completeRegistration, so a type 2 code sees neither screen. Type 1 shows text ID 6 and any
     * other type ID 11.
     */
    public void toUserAcknowledgement() {

        if (getRegistrationData().getQrType() == 2) {

            toMsgPreference();

        } else {

            String ackMessage = getRegistrationData().getQrType() == 1 ? messages.get(6) : messages.get(11);
            UserAcknowledgementFragment acknowledgementFragment = UserAcknowledgementFragment.newInstance(ackMessage);
            getChildFragmentManager().beginTransaction().replace(R.id.reg_container, acknowledgementFragment).addToBackStack(null).commit();
        }
    }

    public void toMsgPreference() {

        if (getRegistrationData().getQrType() == 2) {

            completeRegistration();

        } else {
            Log.d("ACCTYPE", "Not sure what it is");
            // Only types other than 2 reach here; type 1 gets text ID 7 and any other type an
            // empty string.
            String message = getRegistrationData().getQrType() == 1 ? messages.get(7) : "";
            MsgPreferenceFragment selectionScreen = MsgPreferenceFragment.newInstance(message);
            getChildFragmentManager().beginTransaction().replace(R.id.reg_container, selectionScreen).addToBackStack(null).commit();
        }

    }

    /**
     * Sends the same TRACKER action as toTrackerScreen, not TRACKER_LOGIN.
     */
    public void goToLoginScreen() {

        onButtonPressed("TRACKER");
    }

    /**
     * The completion text is ID 8 for type 1 and ID 13 for any other type. The save callback calls
     * this once the server returns the code.
     */
    public void toRegistrationCompletion() {

        String message = getRegistrationData().getQrType() == 1 ? messages.get(8) : messages.get(13);
        RegistrationCompletionFragment completionFragment = RegistrationCompletionFragment.newInstance(message);
        getChildFragmentManager().beginTransaction().replace(R.id.reg_container, completionFragment).addToBackStack(null).commit();
    }

    /**
     * Shared by every request in this fragment; each show is matched by a hide at the start of
     * that request's callback.
     */
    SNTProgressBar pb;

    /**
     * Fetches a saved code by id for the stored account, fills data through loadObject, then opens
     * code creation with those values in place. The id goes into the query string as given.
     */
    public void loadData(String id) {
        pb.show();
        String url = "https://qrtags.example/json/get_qr_code.php" + "?PK_ACCOUNT=" + PreferenceUtils.getAccount(getContext()) + "&PK_QR_MASTER=" + id;
        HTTPRequestListener listener = new HTTPRequestListener() {
            @Override
            public void onResponseReceived(Boolean success, JSONObject response) throws JSONException {

                pb.hide();
                if (success.equals(true) && isAdded()) {

                    String responseString = response.getString("response");
                    // The same nested string payload as the text list, here holding a single
                    // object.
                    JSONObject jsonObject = new JSONObject(responseString);
                    loadObject(jsonObject);
                    toCodeCreation();
                }

            }
        };
        HTTPClient httpClient = new HTTPClient(null, listener);
        httpClient.execute(url);

    }


    /**
     * Maps a text ID to display text; loadMessages fills it and every step reads from it.
     */
    SparseArray<String> messages;

    /**
     * Shows the code list in the shared container, on the back stack like the other steps.
     */
    public void loadCodes() {

        QRListFragment qrListFragment = QRListFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.reg_container, qrListFragment).addToBackStack(null).commit();

    }

    /**
     * An id of "0" (case ignored) means a new code. Its fields are reset so nothing from a code
     * opened earlier carries over. qrType is kept. Any other id is fetched from the server.
     */
    public void loadDetailsForCode(String id) {

        if ("0".equalsIgnoreCase(id)) {
            /**
             * Add the code creation screen and load the default values
             */

            data.setTrackingCode(null);
            data.setPetType(null);
            data.setPkPetType(null);
            data.setPetImage("");
            data.setPetImagePath("");
            data.setPetOtherType("");
            data.setPetBreed("");
            data.setPetColor("");
            data.setPetSex("");
            data.setPetDescription("");
            data.setEyeColors("");
            data.setPetHeight("");
            data.setFields(null);
            data.setIncludeMobileNumber(0);
            data.setIncludeAddress(0);
            data.setAcknowledgement("");
            data.setSmsMesage("");
            // A qrId of 0 sends the later save to the create endpoint rather than edit.
            data.setQrId(0);
            toCodeCreation();


        } else {

            loadData(id);
        }

    }

    /**
     * Copies a server record into data. Type 2 records supply the pet fields and other types clear
     * them. A missing key throws JSONException, which is printed and stops the copy, so fields set
     * after that point keep their earlier values.
     */
    private void loadObject(JSONObject jsonObject) {
        try {


            data.setQrType(jsonObject.getInt("QR_TYPE"));
            data.setIncludeMobileNumber(jsonObject.getInt("INCLUDE_MOBILE_NO"));
            data.setIncludeAddress(jsonObject.getInt("INCLUDE_ADDRESS"));
            data.setTrackingCode(jsonObject.getString("TRACKING_CODE"));


            if (data.getQrType() == 2) {
                //pet details
                data.setPkPetType(jsonObject.getString("PK_PET_TYPE"));
                data.setPetOtherType(jsonObject.getString("OTHER_PET_TYPE"));
                data.setPetColor(jsonObject.getString("COLOR"));
                data.setPetImage(jsonObject.getString("IMAGE"));
                // The image path is cleared because the image named here comes from the server
                // record, so saving without a new pick does not start the upload in
                // completeRegistration.
                data.setPetImagePath("");
                data.setPetSex(jsonObject.getString("SEX"));
                data.setPetBreed(jsonObject.getString("BREED"));
                data.setPetHeight(jsonObject.getString("SIZE_OF_PET"));
                data.setEyeColors(jsonObject.getString("COLOR_OF_EYES"));
                data.setPetDescription(jsonObject.getString("DESCRIPTION"));


            } else {
                data.setPkPetType(null);
                data.setEyeColors("");
                data.setPetHeight("");
                data.setPetOtherType("");
                data.setPetColor("");
                data.setPetImage("");
                data.setPetSex("");
                data.setPetBreed("");
                data.setPetSex("");
                data.setPetBreed("");
                data.setPetDescription("");
            }


            data.setAcknowledgement(jsonObject.getString("ACK_MSG"));
            data.setSmsMesage(jsonObject.getString("TEXT_MSG"));
            // Taking qrId from the record sends a later save to the edit endpoint.
            data.setQrId(jsonObject.getInt("PK_QR_MASTER"));
            data.setFields(jsonObject.getJSONArray("INPUT_FIELDS"));

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Sends the collected data to the edit endpoint when qrId > 0, otherwise to create. A pet code
     * with an image chosen on this device (a local path) also starts the image upload first. The
     * progress bar is hidden only when the save request answers.
     */
    public void completeRegistration() {

        pb.show();
        // The upload needs both a name and a local path. The path is only non-empty after a pick
        // on this device, since loadDetailsForCode and loadObject clear it. The task runs in the
        // background alongside the save request, and neither waits for the other.
        if(getRegistrationData().getQrType() == 2 && !data.petImage.isEmpty() && !data.petImagePath.isEmpty()){
            new ImageUploadTask().execute(data.getPetImagePath(),data.getPetImage());
        }
        
        String url = "";
        Map<String, Object> params = new HashMap<>();

        // A qrId above 0 marks an existing code, so its id is added and the edit endpoint is
        // chosen.
        if (getRegistrationData().getQrId() > 0) {

            params.put("PK_QR_MASTER", getRegistrationData().getQrId());
            url = "https://qrtags.example/json/edit_qr_code.php";
        } else {
            // new registration
            url = "https://qrtags.example/json/create_qr_code.php";
        }

        // Account and user come from stored preferences, not from data's account and user fields.
        params.put("PK_ACCOUNT", PreferenceUtils.getAccount(getActivity()));
        params.put("PK_USER", PreferenceUtils.getUser(getActivity()));
        params.put("QR_TYPE", data.getQrType());
        params.put("TRACKING_CODE", data.getTrackingCode());
        params.put("PK_PET_TYPE", data.getPkPetType());
        params.put("INPUT_FIELDS", data.getFields());
        params.put("ACK_MSG", data.getAcknowledgement());


        // Type 1 sends its message text and the two contact flags. Every other type sends the pet
        // fields plus empty strings under the type 1 keys.
        if (data.getQrType() == 1) {

            params.put("TEXT_MSG", data.getSmsMesage());
            params.put("INCLUDE_MOBILE_NO", data.getIncludeMobileNumber());
            params.put("INCLUDE_ADDRESS", data.getIncludeAddress());

        } else {
            //other info
            params.put("OTHER_PET_TYPE", data.getPetOtherType());
            params.put("BREED", data.getPetBreed());
            params.put("COLOR", data.getPetColor());
            params.put("SEX", data.getPetSex());
            params.put("DESCRIPTION", data.getPetDescription());
            params.put("COLOR_OF_EYES", data.getEyeColors());
            params.put("SIZE_OF_PET", data.getPetHeight());
            params.put("IMAGE",data.getPetImage());
            params.put("TEXT_MSG", "");
            params.put("INCLUDE_MOBILE_NO", "");
            params.put("INCLUDE_ADDRESS", "");
        }

        HTTPRequestListener listener = new HTTPRequestListener() {
            @Override
            public void onResponseReceived(Boolean success, JSONObject response) throws JSONException {
                pb.hide();
                // On success the code's id is stored in preferences under user.account.qr.id, and
                // its image URL is kept in data before moving to the completion screen.
                if (success) {

                    String responseString = response.getString("response");
                    JSONObject jsonObject = new JSONObject(responseString);
                    PreferenceUtils.writePreferenceValue(getContext(), "user.account.qr.id", jsonObject.getInt("PK_QR_MASTER"));
                    getRegistrationData().setQrImageUrl(jsonObject.getString("QR_IMAGE_URL"));
                    toRegistrationCompletion();

                } else {

                    Toast.makeText(getContext(), "Something went wrong, please try again later", Toast.LENGTH_LONG).show();
                }
            }
        };

        HTTPClient httpClient = new HTTPClient(params, listener);
        httpClient.execute(url);


    }

    RegistrationData data;

    /**
     * Creates the RegistrationData on the first call and returns that same instance afterwards, so
     * every step shares one object.
     */
    public RegistrationData getRegistrationData() {

        if (data == null) {
            data = new RegistrationData();
        }

        return data;
    }


    /**
     * Posts one file, then each entry of parmas, as multipart/form-data parts to urlTo and returns
     * the response body. Every exception is caught and printed, so any failure, including a
     * non-200 status thrown inside the try, returns an empty string.
     */
    public String multipartRequest(String urlTo, Map<String, String> parmas, String filepath, String name, String filefield, String fileMimeType) throws Exception {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;

        String lineEnd = "\r\n";
        String twoHyphens = "--";
        // The boundary is the current time in milliseconds between asterisks. Each part opens with
        // two hyphens plus the boundary, and the body ends with the boundary followed by two more
        // hyphens.
        String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";

        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        // The file is sent in chunks of at most 1 MiB (1024 × 1024 bytes), each sized from what
        // the stream reports as available.
        int maxBufferSize = 1024 * 1024;

        String responseFromServer = "";

        try {
            File file = new File(filepath);
            FileInputStream fileInputStream = new FileInputStream(filepath);

            URL url = new URL(urlTo);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "Android Multipart HTTP Client 1.0");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);


            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);

            outputStream.writeBytes("Content-Disposition: form-data; name=\"" + filefield + "\"; filename=\"" + name + "\"" + lineEnd);
            // Putting the name into the map here also sends it as a text part called fname,
            // because the map is written after the file part.
            parmas.put("fname", name);
            outputStream.writeBytes("Content-Type: " + fileMimeType + lineEnd);
            outputStream.writeBytes("Content-Transfer-Encoding: binary" + lineEnd);

            outputStream.writeBytes(lineEnd);

            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            buffer = new byte[bufferSize];

            // read image
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bufferSize);
                bytesAvailable = fileInputStream.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
            }
            outputStream.writeBytes(lineEnd);

            // Upload POST Data
            Iterator<String> keys = parmas.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = parmas.get(key);

                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
                outputStream.writeBytes("Content-Type: text/plain" + lineEnd);
                outputStream.writeBytes(lineEnd);
                // writeBytes keeps only the low byte of each char, so values are sent one byte per
                // character.
                outputStream.writeBytes(value);
                outputStream.writeBytes(lineEnd);
            }

            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

            // getResponseCode sends the request and waits for the reply; any code other than 200
            // becomes an exception caught below.
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                throw new Exception("Failed to upload code:" + connection.getResponseCode() + " " + connection.getResponseMessage());
            }

            InputStream responseStream = connection.getInputStream();
            responseFromServer = convertStreamToString(responseStream);
            fileInputStream.close();
            responseStream.close();
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseFromServer;
    }

    /**
     * Takes the local path and the upload name, in that order, and sends the file as the media
     * part with type image/jpeg, with fname as the only other field. The result is discarded:
     * doInBackground returns null and onPostExecute only calls super.
     */
    class ImageUploadTask extends AsyncTask<String,String,String>{

        String filePath = "";
        String name =  "";
        @Override
        protected String doInBackground(String... params) {
            try{
                filePath = params[0];
                name = params[1];
                HashMap<String, String> postDataParams = new HashMap<>();
                multipartRequest("https://qrtags.example/json/upload_images.php", postDataParams, filePath, name, "media", "image/jpeg");
            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Reads line by line and joins the lines without separators, so a multi-line body comes back
     * as one line. A read error is printed and the text read so far is returned. The stream is
     * closed either way.
     */
    private String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Mutable holder for answers across steps. String fields start empty except petType and
     * pkPetType, which start null, and fields starts null. Ints start at 0, so a fresh object has
     * qrId 0 and saves as a create.
     */
    public class RegistrationData {

        public int account;
        public int user;
        /**
         * The steps branch on 1 and 2; type 2 reads and sends the pet fields.
         */
        public int qrType;
        public String trackingCode = "";
        public JSONArray fields;
        public String acknowledgement = "";
        public String smsMesage = "";
        public int includeMobileNumber;
        public int includeAddress;
        /**
         * 0 for a code not yet saved; a value above 0 selects edit in completeRegistration.
         */
        public int qrId;
        public String petType;
        public String pkPetType;
        public String qrImageUrl = "";

        /**
         * File name sent as the IMAGE field and used as the upload name.
         */
        public String petImage = "";
        /**
         * Local file path set when an image is newly picked; empty for an image loaded from the
         * server.
         */
        public String petImagePath = "";
        public String petOtherType = "";
        public String petBreed = "";
        public String petColor = "";
        public String petSex = "";
        public String petDescription = "";
        public String eyeColors = "";
        public String petHeight = "";

        public String getPetImagePath() {
            return petImagePath;
        }

        public void setPetImagePath(String petImagePath) {
            this.petImagePath = petImagePath;
        }

        public String getEyeColors() {
            return eyeColors;
        }

        public void setEyeColors(String eyeColors) {
            this.eyeColors = eyeColors;
        }

        public String getPetHeight() {
            return petHeight;
        }

        public void setPetHeight(String petHeight) {
            this.petHeight = petHeight;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public int getUser() {
            return user;
        }

        public void setUser(int user) {
            this.user = user;
        }

        public int getQrType() {
            return qrType;
        }

        public void setQrType(int qrType) {
            this.qrType = qrType;
        }

        public String getTrackingCode() {
            return trackingCode;
        }

        public void setTrackingCode(String trackingCode) {
            this.trackingCode = trackingCode;
        }

        public JSONArray getFields() {
            return fields;
        }

        public void setFields(JSONArray fields) {
            this.fields = fields;
        }

        public String getAcknowledgement() {
            return acknowledgement;
        }

        public void setAcknowledgement(String acknowledgement) {
            this.acknowledgement = acknowledgement;
        }

        public String getSmsMesage() {
            return smsMesage;
        }

        public void setSmsMesage(String smsMesage) {
            this.smsMesage = smsMesage;
        }

        public int getIncludeMobileNumber() {
            return includeMobileNumber;
        }

        public void setIncludeMobileNumber(int includeMobileNumber) {
            this.includeMobileNumber = includeMobileNumber;
        }

        public int getIncludeAddress() {
            return includeAddress;
        }

        public void setIncludeAddress(int includeAddress) {
            this.includeAddress = includeAddress;
        }

        public int getQrId() {
            return qrId;
        }

        public void setQrId(int qrId) {
            this.qrId = qrId;
        }

        public String getPetType() {
            return petType;
        }

        public void setPetType(String petType) {
            this.petType = petType;
        }

        public String getQrImageUrl() {
            return qrImageUrl;
        }

        public void setQrImageUrl(String qrImageUrl) {
            this.qrImageUrl = qrImageUrl;
        }

        public String getPetImage() {
            return petImage;
        }

        public void setPetImage(String petImage) {
            this.petImage = petImage;
        }

        public String getPetOtherType() {
            return petOtherType;
        }

        public void setPetOtherType(String petOtherType) {
            this.petOtherType = petOtherType;
        }

        public String getPetBreed() {
            return petBreed;
        }

        public void setPetBreed(String petBreed) {
            this.petBreed = petBreed;
        }

        public String getPetColor() {
            return petColor;
        }

        public void setPetColor(String petColor) {
            this.petColor = petColor;
        }

        public String getPetSex() {
            return petSex;
        }

        public void setPetSex(String petSex) {
            this.petSex = petSex;
        }

        public String getPetDescription() {
            return petDescription;
        }

        public void setPetDescription(String petDescription) {
            this.petDescription = petDescription;
        }

        public String getPkPetType() {
            return pkPetType;
        }

        public void setPkPetType(String pkPetType) {
            this.pkPetType = pkPetType;
        }
    }


    /**
     * This fragment sends the actions TRACKER and TRACKER_LOGIN.
     */
    public interface OnFragmentInteractionListener {
        void onRegistrationInteraction(String action);
    }
}
