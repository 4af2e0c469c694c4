/*
 * Hosts the app's single screen and drives the whole scan-to-submit flow by swapping fragments in
 * one content frame, with each replacement pushed onto the back stack. A check-in choice, a typed
 * code, a camera scan or a picked image each ends in a code that is sent with the current
 * coordinates to a details endpoint, though an offline camera scan is stored locally instead. The
 * reply fills a QRData, may schedule a delayed background ping job, and either opens a custom or
 * order form or posts the data at once. Forms lead through optional payment screens to
 * postToQRDataAPI, whose reply opens the completion screen or the payment web view again. Location
 * fixes are kept in the lattitude and longitude strings, which both request builders read, and a
 * waiting dialog resumes the chosen action when a fix arrives.
 */
package com.soltaro;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.Room;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.soltaro.db.CustomFieldInput;
import com.soltaro.db.OrderItem;
import com.soltaro.db.OrderTax;
import com.soltaro.db.QRCodeJOB;
import com.soltaro.db.QRCodeRepository;
import com.soltaro.db.QRData;
import com.soltaro.db.QRJobRepository;
import com.soltaro.db.SNTDatabase;
import com.soltaro.db.UsedQRCode;
import com.soltaro.db.UsedQRCodeRepository;
import com.soltaro.rest.HTTPClient;
import com.soltaro.rest.HTTPRequestListener;
import com.soltaro.result.ResultHandlerFactory;
import com.soltaro.service.BackgroundAPIWorker;
import com.soltaro.ui.BaseFragment;
import com.soltaro.ui.CheckInFragment;
import com.soltaro.ui.CompletionFragment;
import com.soltaro.ui.CustomFormFragment;
import com.soltaro.ui.LoginFragment;
import com.soltaro.ui.PaymentFragment;
import com.soltaro.ui.PaymentWebFragment;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.ui.ScannerFragment;
import com.soltaro.ui.order.OrderPreviewFragment;
import com.soltaro.util.InternetBroadcastReceiver;
import com.soltaro.util.NetworkUtil;
import com.soltaro.util.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of the fragments it shows, so those fragments report user
 * actions back here and the activity decides the next screen.
 */
public class MainActivity extends AppCompatActivity implements RegistrationFragment.OnFragmentInteractionListener, CheckInFragment.OnFragmentInteractionListener,
    ScannerFragment.OnFragmentInteractionListener,
        CompletionFragment.OnFragmentInteractionListener, CustomFormFragment.OnFragmentInteractionListener,
        LoginFragment.OnFragmentInteractionListener, PaymentFragment.OnFragmentInteractionListener, OrderPreviewFragment.OnFragmentInteractionListener, PaymentWebFragment.OnPaymentWebViewFragmentInteractionListener {

    public int getSelectionType() {
        return selectionType;
    }

    public void setSelectionType(int selectionType) {
        this.selectionType = selectionType;
    }

    /**
     * Steers both request builders: 1 or 3 selects the nearby endpoints, 2 selects the by-code
     * endpoints and parameter name, and the value is also stored on each scheduled job. Defaults
     * to 1 until setSelectionType is called.
     */
    private int selectionType=1;
    SNTDatabase db = null;

    /**
     * Cached fragments are reused across navigation; registrationFragment is cleared whenever
     * check-in is opened through the track item or the completion screen, so the next edit or
     * signup gets a new instance.
     */
    RegistrationFragment registrationFragment = null;
    private CheckInFragment checkInFragment;
    private ScannerFragment scannerFragment;
    private BottomNavigationView bottomNavigationView;
    /**
     * Set from the completion screen's answer in onFinalInteraction and exposed through isRetry;
     * false until the first completion.
     */
    private boolean retry=false;
    /**
     * True only while the location wait dialog is up; the location listener calls
     * performNavigation only when it is set, which links a pending action to the next fix.
     */
    boolean isDialogBeingPresent = false;
    LoginFragment loginFragment;
    ProgressDialog progressdialog;
    /**
     * Pending choice: 1 opens the scanner, 2 submits the text held in code, 3 opens the image
     * picker; any other value makes performNavigation do nothing.
     */
    int action;
    /**
     * Coordinates are kept as decimal strings, for example 12.5 becomes "12.5", and stay null
     * until the first fix.
     */
    String code,lattitude,longitude;
    private Location userLocation;
    private static final int REQUEST_LOCATION = 1;
    LocationManager locationManager;
    /**
     * Non-null once the no-GPS alert has been built, which keeps that alert from being built or
     * shown again for this activity instance.
     */
    AlertDialog.Builder gpsDialogBuilder;
    /**
     * Created once per activity, registered with three providers on each resume and removed again
     * in onPause.
     */
    LocationListener  localLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = Room.databaseBuilder(getApplicationContext(), SNTDatabase.class, "snt-db").build();
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationListener(this));
        // Location is requested before the first screen appears, so a fix may already be known
        // when the user picks an action.
        enableLocation();

        // Opens the check-in screen directly, without changing the selected bottom item.
        handleBottomNavigation(R.id.navigation_track);
    }

     /**
      * Maps a bottom-bar item id to a screen: edit and signup share one registration fragment,
      * login is cached too, logout wipes stored account data and rebuilds the activity, and track
      * opens check-in; an unknown id does nothing.
      */
     final void handleBottomNavigation(int itemId) {
        switch (itemId) {
            case R.id.navigation_edit: {
                if (registrationFragment == null)
                    registrationFragment = RegistrationFragment.newInstance();
                replaceFragment(registrationFragment);
                break;
            }
            // recreate runs onCreate again, which lands on check-in with the account cleared.
            case R.id.navigation_logout: {
                PreferenceUtils.clearAccount(getApplicationContext());
                recreate();
                break;
            }
            case R.id.navigation_login: {
                if (loginFragment == null) {
                    loginFragment = LoginFragment.newInstance();
                }
                replaceFragment(loginFragment);
                break;
            }
            case R.id.navigation_signup: {
                if (registrationFragment == null)
                    registrationFragment = RegistrationFragment.newInstance();
                replaceFragment(registrationFragment);
                break;
            }
            case R.id.navigation_track: {
                registrationFragment= null;
                presentCheckInScreen();
                break;
            }
        }
    }
    /**
     * Each call pushes an unnamed back-stack entry, so Back returns to the previous screen.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.replace(R.id.contentframe, fragment);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Same as replaceFragment but tags the fragment; used for the payment web screen under the tag
     * PAYMENT.
     */
    public void replaceFragmentWithTag(Fragment fragment,String tag) {
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.replace(R.id.contentframe, fragment,tag);
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Matching is case-insensitive. LOGIN and any unmatched value go through setSelectedItemId,
     * which fires the navigation listener and so reaches handleBottomNavigation.
     */
    @Override
    public void onRegistrationInteraction(String action) {
        if("LOGIN".equalsIgnoreCase(action)){
            bottomNavigationView.setSelectedItemId(R.id.navigation_login);
        } else if("TRACKER_LOGIN".equalsIgnoreCase(action))
        {
            // TRACKER_LOGIN pops the current screen and rebuilds the activity, so onCreate runs
            // again and opens check-in.
            getSupportFragmentManager().popBackStack();
            recreate();
        } else {
            bottomNavigationView.setSelectedItemId(R.id.navigation_track);
        }

    }

    /**
     * Reuses one CheckInFragment for the life of the activity and pushes it again on each call.
     */
    private void presentCheckInScreen() {
        Log.d("PRESENT CHECK IN","TRUE");
        if(checkInFragment == null)
            checkInFragment = CheckInFragment.newInstance();
        replaceFragment(checkInFragment);
    }

    /**
     * Reports whether the last completion screen asked to continue rather than close.
     */
    public boolean isRetry() {
        return retry;
    }

    /**
     * Stores the chosen action and clears any earlier text code. If no location is known yet, it
     * only shows a dialog and waits; the location listener later calls performNavigation, unless
     * Back has cancelled the wait.
     */
    @Override
    public void onCheckInInteraction(int action) {
        this.action=action;
        code=null;
        if(lattitude!=null && longitude!=null) {
            isDialogBeingPresent = false;
            performNavigation();
        }
        else {
            progressdialog = new ProgressDialog(this);
            // Back leaves the wait, since no fix comes while GPS is off or location is denied.
            progressdialog.setCancelable(true);
            progressdialog.setOnCancelListener(dialog -> isDialogBeingPresent = false);
            progressdialog.setMessage("Fetching your current location..");
            progressdialog.show();
            isDialogBeingPresent=true;
        }
    }

    /**
     * Runs the pending action once a location is known; it is called both directly and from the
     * location listener, and first closes the wait dialog if that dialog is still open.
     */
    void performNavigation(){
        if(isDialogBeingPresent && progressdialog.isShowing()){
            progressdialog.dismiss();
            isDialogBeingPresent = false;
        }
        if (action==1) {
            if (scannerFragment == null)
                scannerFragment = ScannerFragment.newInstance();
            replaceFragment(scannerFragment);
        }
        else if (action==2){
            // The typed or decoded text becomes the QRData id, with empty second id and message,
            // and goes straight to the details request without the online check used for camera
            // scans.
            QRData qr=new QRData(code,"","");
            qr.setLattitude(lattitude);
            qr.setLongitude(longitude);
            postQRIdToAPIForFields(qr);
        }
        else if (action==3){
            imageChooser();
        }
    }

    /**
     * Same wait logic as onCheckInInteraction, but it forces action 2 and keeps the given text, so
     * a code read from an image follows this path too.
     */
    @Override
    public void onTextCodeInteraction(String code) {
        this.action=2;
        this.code=code;
        if(lattitude!=null && longitude!=null) {
            isDialogBeingPresent = false;
            performNavigation();
        }
        else {
            progressdialog = new ProgressDialog(this);
            // Back leaves the wait, since no fix comes while GPS is off or location is denied.
            progressdialog.setCancelable(true);
            progressdialog.setOnCancelListener(dialog -> isDialogBeingPresent = false);
            progressdialog.setMessage("Fetching your current location..");
            progressdialog.show();
            isDialogBeingPresent=true;
        }
    }

    /**
     * Turns a scan result into QRData. Text holding all three key names is parsed as JSON; other
     * text becomes SNTCodeID, with QRCodeID taken from a QR_ID query value. Offline, the code is
     * stored and shown as complete; online, its details are fetched.
     */
    @Override
    public void onScanningCompletion(Result result) {
        Log.d("SCAN_RESULT", result.toString());
        JSONObject qrResult = null;

        try {
            String scanText = result.toString();
            String message = result.toString();
            Log.d("CONTAINS", scanText.contains("SNTCodeID") + " && " + scanText.contains("QRCodeID") + " && " + scanText.contains("RETURN_MSG"));
            // The check is on substrings, so the key names may appear anywhere; a scan of
            // {"SNTCodeID":"7","QRCodeID":"9","RETURN_MSG":"ok"} passes and is parsed as it is.
            if (scanText.contains("SNTCodeID") && scanText.contains("QRCodeID") && scanText.contains("RETURN_MSG")) {
                // When the whole text is a valid URL, the JSON is expected in its query parameter
                // a rather than in the text itself.
                if (URLUtil.isValidUrl(scanText)) {
                    Uri myUri = Uri.parse(scanText);
                    message = myUri.getQueryParameter("a");
                }
                qrResult = new JSONObject(message);
            } else {
                qrResult = new JSONObject();
                qrResult.put("SNTCodeID", message);
                // For text that is not a URL, getQueryParameter yields null, and an opaque URI
                // such as "tel:" has no query at all. put with a null value removes the key, so
                // getString("QRCodeID") below throws and control falls into the generic result
                // handler.
                Uri scanUri = Uri.parse(scanText);
                qrResult.put("QRCodeID", scanUri.isHierarchical() ? scanUri.getQueryParameter("QR_ID") : null);
                qrResult.put("RETURN_MSG", "");
            }
            Log.i("MESSAGE", message);

            String sntId = qrResult.getString("SNTCodeID");
            // An empty SNTCodeID leaves the scan without any reaction on screen.
            if (sntId != null && !sntId.isEmpty()) {
                String qrId = qrResult.getString("QRCodeID");
                String returnMessage = qrResult.getString("RETURN_MSG");



                QRData qr = new QRData(qrId, sntId, returnMessage);
                qr.setLattitude(lattitude);
                qr.setLongitude(longitude);
                // Offline, the code is saved locally, the connectivity receiver is enabled, and
                // the completion screen opens in mode 0 with no order number.
                if (!NetworkUtil.getInstance(this).isOnline()) {
                    Log.d("NETWORK", "OFFLIEN");
                    QRCodeRepository repo = new QRCodeRepository(getApplication());
                    repo.insert(qr);

                    enableBroadcastReceiver();

                    replaceFragment(CompletionFragment.newInstance(qr, 0, null));

                } else {
                    Log.d("NETWORK", "ONLINE");
                    postQRIdToAPIForFields(qr);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON failure above hands the raw scan to the generic result handler instead of
            // the QR flow.
            ResultHandlerFactory.makeResultHandler(this, result);
        }
    }

    /**
     * The enabled state is kept by the package manager across restarts, and DONT_KILL_APP keeps
     * this process running while the setting changes.
     */
    public void enableBroadcastReceiver() {
        //Enable Broadcast Receiver to listen for internet connectivity
        ComponentName receiver = new ComponentName(this, InternetBroadcastReceiver.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Fetches details for a code and then picks the flow. The reply fills qr, removes any job that
     * has this code as stop code, records the code as used, refuses a code that already started a
     * job, may schedule a ping job, and then opens the form or posts the data.
     */
    private void postQRIdToAPIForFields(final QRData qr) {

        String apiURL = "";
        // Selection 1 or 3 uses the nearby endpoint and 2 the by-code endpoint; for any other
        // value apiURL stays empty.
        if (getSelectionType() == 1 || getSelectionType() == 3) {
            //Nearby flow
            apiURL = "https://backend.example/json/get_qr_details.php?" + "id=" + qr.getId();
        } else if (getSelectionType() == 2) {
            //Code flow
            apiURL = "https://backend.example/json/get_qr_details_by_code.php?" + "id=" + qr.getId();
        }
        Map<String,Object> requiredParameters=new HashMap<>();
        requiredParameters.put("id",qr.getId());
        requiredParameters.put("MOBILE_NO",PreferenceUtils.getContactNumber(this));
        // Local device time at minute precision in the pattern yyyy-MM-dd HH:mm; no seconds or
        // time zone are sent.
        String date = (String) DateFormat.format("yyyy-MM-dd HH:mm", new Date());
        Log.d("*****DATE****",date);
        requiredParameters.put("USER_DATE_TIME", date);
        requiredParameters.put("lat",qr.getLattitude());
        requiredParameters.put("lng",qr.getLongitude());
        Log.d("API", apiURL);
        HTTPClient client = new HTTPClient(requiredParameters, new HTTPRequestListener() {
            @Override
            public void onResponseReceived(Boolean success, JSONObject data) throws JSONException {

                if(success.equals(true)){
                    // The response field is itself a JSON string and is parsed a second time;
                    // getString on any of the following keys throws when that key is missing.
                    String response = data.getString("response");
                    JSONObject object = new JSONObject(response);
                    qr.setQrMessage(object.getString("RETURN_MSG"));
                    qr.setFormTitle(object.getString("FORM_TITLE"));
                    qr.setEntityImageUrl(object.getString("LOGO"));
                    qr.setAckImageUrl(object.getString("ACK_IMAGE"));
                    qr.setAckImageUrlLarge(object.getString("ACK_IMAGE_LARGE"));
                    qr.setEntityName(object.getString("BUSINESS_NAME"));
                    qr.setCurrency(object.getString("CURRENCY"));
                    // A missing or null ENABLE_COD counts as 0.
                    if(object.has("ENABLE_COD") && !object.isNull("ENABLE_COD")){
                        qr.setCOD(object.getInt("ENABLE_COD"));
                    } else {
                        qr.setCOD(0);
        }
        // The payment settings object is read only when present and not null, and each of its two
        // values is applied only when not null, so otherwise qr keeps its earlier values.
        if (!object.isNull("STRIPE")){
            JSONObject stripe=object.getJSONObject("STRIPE");
            if(!stripe.isNull("ENABLED"))
                qr.setStripeEnabled(stripe.getInt("ENABLED"));
            if (!stripe.isNull("PUBLISHABLE_KEY"))
                qr.setPublishableKey(stripe.getString("PUBLISHABLE_KEY"));
        }


                    qr.setBusinessName(object.getString("BUSINESS_NAME"));

                    // IS_INVALID_CODE equal to 1 stops the flow with a toast; a missing or
                    // non-integer value throws, is caught, and the flow goes on.
                    try {
                        if (object.getInt("IS_INVALID_CODE") == 1) {
                            if(progressdialog!=null && progressdialog.isShowing())
                                progressdialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Invalid QR / Bar Code", Toast.LENGTH_LONG).show();
                            return;
                        }
                    } catch (JSONException error) {
                        Log.d("INVALID CODE NOT EXIST", "It's Okay");
                    }
                    //If not invalid code, proceed with next steps
                    Log.d("CHECK_CODE", "Is it text code / qr code " + qr.getId() + "--------" + qr.getSntId());
                    QRJobRepository repository = new QRJobRepository(getApplication());
                    QRCodeJOB oldJob = repository.findByStopCode(qr.getId());

                    //Check and delete any old job linked to the same code
                    if (oldJob != null && oldJob.getPingInterval() != null) {
                        // A job found with this code as stop code and a ping interval is deleted,
                        // and its WorkManager request is cancelled through the work id saved in
                        // scheduleWork.
                        repository.delete(oldJob);
                        UUID workId = UUID.fromString(oldJob.getJobID());
                        WorkManager wm = WorkManager.getInstance();
                        wm.cancelWorkById(workId);
                        Log.d("JOB", "Deleted JOB with ID " + oldJob.getId());
                    }


                    //Update already used codes table
                    updateCode(qr.getId());


                    // Defaults to 0 when missing; it is stored as the skip-completion flag, and 1
                    // makes the post reply return to check-in instead of showing the completion
                    // screen.
                    int shouldSkipCompletion = 0;
                    try {
                        shouldSkipCompletion = object.getInt("ALLOW_MULTIPLE_SCAN");
                    } catch (JSONException e) {

                    }
                    //Check if scan is already in progress
                    QRCodeJOB job = repository.findByStartCode(qr.getId());
                    // A job already started by this code stops the flow with a toast, after the
                    // code has been recorded as used.
                    if (job != null) {
                        Log.d("JOB", "Exist!");
                        Toast.makeText(getApplicationContext(), "The process has been initiated already...", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (object.has("PING_SETTINGS")) {
                        JSONObject settings = object.getJSONObject("PING_SETTINGS");
                        if (settings.has("PING_FREQUENCY_IN_MIN")) {
                            // Scheduling needs a frequency that is neither empty nor the text 0;
                            // for example "15" schedules, while "0" or "" does not.
                            if (settings.getString("PING_FREQUENCY_IN_MIN") != null && !settings.getString("PING_FREQUENCY_IN_MIN").isEmpty() && !settings.getString("PING_FREQUENCY_IN_MIN").equalsIgnoreCase("0")) {
                                scheduleWork(settings,qr);
                        }
                    }
                    }

                    qr.setSkipScanningCompletionScreen(shouldSkipCompletion);

                    // Either flag equal to 1 leads to the form screen and skips the immediate
                    // post.
                    if (object.getInt("HAS_USER_INPUT_FIELDS") == 1 || object.getInt("IS_ORDER_FORM") == 1) {

                        if (object.has("INPUT_FIELDS")) {
                            JSONArray arrayInput = object.getJSONArray("INPUT_FIELDS");
                            for (int i = 0; i < arrayInput.length(); i++) {
                                JSONObject qrDataObject = arrayInput.getJSONObject(i);
                                // Each field needs an OPTIONS array, possibly empty; the
                                // LinkedHashMap keeps server order, and a repeated LABEL keeps
                                // only its last VALUE.
                                JSONArray optionsArray = qrDataObject.getJSONArray("OPTIONS");
                                LinkedHashMap<String, String> options = new LinkedHashMap<String, String>();
                                if (optionsArray.length() > 0) {
                                    for (int j = 0; j < optionsArray.length(); j++) {
                                        JSONObject valueObject = (JSONObject) optionsArray.get(j);
                                        options.put(valueObject.getString("LABEL"), valueObject.getString("VALUE"));
                                    }
                                }
                                // Fields are appended to the input list already held by qr.
                                CustomFieldInput input = new CustomFieldInput(qrDataObject.getInt("PK_QR_USER_INPUT_FIELD"), qrDataObject.getString("DATA_TYPE"), qrDataObject.getString("LABEL"), options);
                                qr.getCustomFieldInputList().add(input);
                            }
                    }
                        qr.setHasOrderForm(object.getInt("IS_ORDER_FORM"));

                        // ORDER and TAX each replace any earlier list on qr with a fresh one;
                        // PK_CATEGORY falls back to 0 through optInt, and a null CATEGORY_NAME
                        // stays null.
                        if (object.has("ORDER")) {
                            qr.setOrderItems(new ArrayList<>());
                            JSONArray orderArray = object.getJSONArray("ORDER");
                            for (int j = 0; j < orderArray.length(); j++) {
                                OrderItem menuItem = new OrderItem();
                                JSONObject orderItem = orderArray.getJSONObject(j);
                                menuItem.setId(orderItem.getInt("PK_QR_USER_INPUT_FIELD"));
                                menuItem.setItemName(orderItem.getString("ITEM_NAME"));
                                menuItem.setPrice(orderItem.getDouble("ITEM_PRICE"));
                                menuItem.setItemDescription(orderItem.getString("ITEM_DESCRIPTION"));
                                menuItem.setCategoryId(orderItem.optInt("PK_CATEGORY"));
                                menuItem.setCategoryName(orderItem.isNull("CATEGORY_NAME")?null:orderItem.getString("CATEGORY_NAME"));
                                qr.getOrderItems().add(menuItem);
                            }

                        }

                        if (object.has("TAX")) {
                            qr.setTaxes(new ArrayList<>());
                            JSONArray taxArray = object.getJSONArray("TAX");
                            for (int j = 0; j < taxArray.length(); j++) {
                                OrderTax tax = new OrderTax();
                                JSONObject taxObject = taxArray.getJSONObject(j);
                                tax.setId(taxObject.getInt("PK_QR_TAX"));
                                tax.setType(taxObject.getInt("TYPE"));
                                tax.setName(taxObject.getString("NAME"));
                                tax.setValue(taxObject.getDouble("VALUE"));
                                qr.getTaxes().add(tax);
                            }
                        }

                        // The dialog is dismissed only on this branch.
                        if(progressdialog!=null && progressdialog.isShowing())
                        progressdialog.dismiss();
                        // On the form path, the next request waits for the form's submission,
                        // which comes back through onFormSubmission.
                        showCustomForm(qr);

                    } else {
                        // Without a form, the data is posted at once with what qr holds now.
                        postToQRDataAPI(qr);
                    }

                }
            }
        });
        client.execute(apiURL);
    }

    private void showCustomForm(QRData qr) {
        replaceFragment(CustomFormFragment.newInstance(qr));
    }

    /**
     * Enqueues one delayed background request and saves a job row with this code as start code and
     * the stop codes from the settings. With PING_FREQUENCY_IN_MIN of 15, the work runs once after
     * 15 minutes; the saved work id lets a later scan of the stop code cancel it.
     */
    private void scheduleWork(JSONObject settings,QRData qr) throws JSONException {
        QRCodeJOB job;
        Integer pingInterval = Integer.valueOf(settings.getString("PING_FREQUENCY_IN_MIN"));
        String stopCode = settings.getString("SCAN_STOP_CODE");
        String stopText = settings.getString("TEXT_STOP_CODE");
        Log.d("PINGSCAN", "Recvd new pingable scan with interval " + pingInterval + ", stop values " + stopText + " : " + stopCode);
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(BackgroundAPIWorker.class).setInitialDelay(pingInterval, TimeUnit.MINUTES).build();
        WorkManager.getInstance().enqueue(workRequest);
        //Save information for JOB
        job = new QRCodeJOB();
        job.setJobID(workRequest.getId().toString());
        job.setPingInterval(pingInterval);
        job.setStopQRCode(stopCode);
        job.setStopTextCode(stopText);
        job.setStartTextCode(qr.getSntId());
        job.setStartQRCode(qr.getId());
        job.setType(getSelectionType());
        QRJobRepository repository = new QRJobRepository(getApplication());
        repository.insert(job);
    }

    /**
     * Records the code in the used-codes table; the repository created here replaces the one held
     * in repo.
     */
    private void updateCode(String id) {
        Log.d("TATGGGG", "Capturing" + id);
        repo = new UsedQRCodeRepository(getApplication());
        repo.insert(new UsedQRCode(id));
    }

    UsedQRCodeRepository repo;

    /**
     * Routes a submitted form by its order-form flag: 1 shows the order preview, 2 forces payment
     * and goes through onFragmentInteraction with mode 1, and any other value posts at once.
     */
    @Override
    public void onFormSubmission(QRData qr) {
        if(qr.getHasOrderForm()==1){
        replaceFragment(OrderPreviewFragment.newInstance(qr));}
        else if(qr.getHasOrderForm()==2){
            // Example: with flag 2, payment becomes enabled; mode 1 then leaves COD at 0, so the
            // payment web screen opens.
            qr.setStripeEnabled(1);
            onFragmentInteraction(qr,1);
        }
        else{
            postToQRDataAPI(qr);
        }
    }

    @Override
    public void onSuccessfullPayment(QRData qr) {
        postToQRDataAPI(qr);
    }

    /**
     * Builds the final submission from qr and the current fields and posts it. The reply ends
     * quietly for scheduled jobs, returns to check-in, reopens payment, or shows completion with
     * the order number.
     */
    public void postToQRDataAPI(QRData qr) {

            //Nearby flow
            String apiURL = "https://backend.example/json/data.php";
            // Only selection 2 switches to the by-code endpoint; every other value, including 1
            // and 3, posts to the nearby endpoint.
            if (getSelectionType() == 2) {
                //Code flow
                apiURL = "https://backend.example/json/data_by_code.php";
            }
        try {
        Map<String,Object> requiredParameter=new HashMap<>();
        requiredParameter.put("MOBILE_NO",PreferenceUtils.getContactNumber(this));
        requiredParameter.put("USER_NAME",PreferenceUtils.getUserName(this));
        requiredParameter.put("COD",qr.getCOD());
        String date = (String) DateFormat.format("yyyy-MM-dd HH:mm", new Date());
        Log.d("*****DATE****",date);
        requiredParameter.put("USER_DATE_TIME", date);
        // The payment token is sent only when present and non-empty.
        if(qr.getStripeToken()!=null && !qr.getStripeToken().isEmpty())
        requiredParameter.put("STRIPE_TOKEN",qr.getStripeToken());
        requiredParameter.put("TIP_AMOUNT",qr.getTipAmount());
        // The activity's current coordinates are sent, not those stored on qr; qr is updated to
        // match afterwards.
        requiredParameter.put("LATITUDE", lattitude);
        requiredParameter.put("LONGITUDE",longitude);


        // The code goes under QRCodeID for selection 1 or 3 and under QR_CODE for 2; other values
        // send no code at all.
        if (getSelectionType() == 1 || getSelectionType() == 3) {
//Nearby flow
            requiredParameter.put("QRCodeID", qr.getId());
        } else if (getSelectionType() == 2) {
//Code flow
            requiredParameter.put("QR_CODE", qr.getId());
        }
        qr.setLattitude(lattitude);
        qr.setLongitude(longitude);
            if (qr.getCustomFieldInputList() != null && !qr.getCustomFieldInputList().isEmpty()) {
                JSONArray inputs = new JSONArray();
                for (CustomFieldInput input : qr.getCustomFieldInputList()) {
                    JSONObject field = new JSONObject();
                    field.put("LABEL",input.getLabel());
                    field.put("PK_QR_USER_INPUT_FIELD",input.getFieldId());
                    // A field with a null value is left out of the payload entirely.
                    if(input.getValue() == null )
                        continue;
                    // Values are packed as VALUE:::OPTIONAL_VALUE. Red:::Large sends VALUE Red and
                    // OPTIONAL_VALUE Large, Red sends only VALUE, and three or more parts send
                    // only the first; the text null in either part sends no value for that key.
                    String[] values = input.getValue().split(":::");
                    Log.d("VLAUR","Value Recieved is " + input.getValue() + " and converted valyes is " + values);
                    if(values.length > 0){
                        Log.d("VALUEESS","Field " + input.getLabel() + " values = " + input.getValue());
                        if("null".equalsIgnoreCase(values[0])){
                            field.put("VALUE",null);
                        } else {
                            field.put("VALUE",values[0]);
                        }
                    }
                    if(values.length == 2){
                        if("null".equalsIgnoreCase(values[1])){
                            field.put("OPTIONAL_VALUE",null);
                        } else {
                            field.put("OPTIONAL_VALUE", values[1]);
                        }
                    }
                    inputs.put(field);
                    // The same array is put on each pass, so the map ends up holding every field
                    // collected.
                    requiredParameter.put("INPUT_FIELDS",inputs);
                }
            }

            // Item and tax arrays are sent whenever either list has entries; TAX goes as an empty
            // array when only items exist.
            if ((qr.getOrderItems() != null && !qr.getOrderItems().isEmpty()) || (qr.getTaxes() != null && !qr.getTaxes().isEmpty())) {
                JSONArray orderItems = new JSONArray();
                for (OrderItem item : qr.getOrderItems()) {
                    JSONObject orderItem = new JSONObject();
                    orderItem.put("ITEM_NAME",item.getItemName());
                    orderItem.put("PK_QR_USER_INPUT_FIELD",item.getId());
                    orderItem.put("ITEM_PRICE",item.getPrice());
                    orderItem.put("QUANTITY",item.getQuantity());
                    orderItems.put(orderItem);
                }
                requiredParameter.put("ORDER",orderItems);

                JSONArray tax = new JSONArray();
                if (qr.getTaxes() != null && !qr.getTaxes().isEmpty()) {
                    for (OrderTax itemTax : qr.getTaxes()) {
                        JSONObject newTax = new JSONObject();
                        newTax.put("NAME",itemTax.getName());
                        newTax.put("PK_QR_TAX",itemTax.getId());
                        newTax.put("TAX_TYPE",itemTax.getType());
                        newTax.put("TAX_VALUE",itemTax.getValue());
                        tax.put(newTax);
                    }
                }
                requiredParameter.put("TAX",tax);
            }

        HTTPClient client = new HTTPClient(requiredParameter, new HTTPRequestListener() {
            @Override
            public void onResponseReceived(Boolean success, JSONObject data) throws JSONException {
            Log.d("POST_DATA",data.toString());
                // A scheduled job's post ends here without touching the UI.
                if(qr.getScheduledJob()!=null && qr.getScheduledJob()) {
                    return;
                }
                // Skip flag 1 returns to check-in without reading the reply; a reply without a
                // response field changes nothing on screen.
                if(qr.getSkipScanningCompletionScreen() == 1){
                    presentCheckInScreen();
                } else if(data.has("response")){
                String response = data.getString("response");
                JSONObject object = new JSONObject(response);
                // A reply with success 0 reopens the payment web screen with ERROR_MSG only
                // logged; any other reply must carry ORDER_NO, which the completion screen
                // receives.
                if(object.has("success") && object.getInt("success") == 0){
                    retryPayment(qr,object.getString("ERROR_MSG"));
                } else {
                    showCompletionForm(qr,object.getString("ORDER_NO"));}
                }
            }
        });
        client.execute(apiURL);

        } catch (JSONException e) {
            // A JSON error while building the payload is only logged; no request is sent and the
            // screen stays as it is.
            JSONObject err = new JSONObject();
            try {
                err.put("ERR", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    /**
     * The message is only logged; the payment web screen is pushed again under the PAYMENT tag.
     */
    private void retryPayment(QRData qr, String message) {
        Log.d("MESSAGE",message);
        replaceFragmentWithTag(PaymentWebFragment.newInstance(qr,getSelectionType()),"PAYMENT");
    }

    @Override
    public void showCompletionForm(QRData qr,String orderNo) {
        replaceFragment(CompletionFragment.newInstance(qr, 0,orderNo));
    }

    private void createToast(String sUrl, JSONObject o) {
        Toast.makeText(this, "Called URL " + sUrl + " And Reponse is " + o.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens completion in mode 1 with no order number, unlike the normal completion in mode 0.
     */
    private void takeUserToCompletionFragmentAndAskForRetry(QRData qr) {
        replaceFragment(CompletionFragment.newInstance(qr, 1,null));
    }

    /**
     * Cancelling the scan returns to check-in and also drops the cached registration fragment.
     */
    @Override
    public void onScanningCancelled() {
        handleBottomNavigation(R.id.navigation_track);
    }

    @Override
    public void onFinalInteraction(boolean shouldClose) {
Log.d("SHOULD CLOSE ",""+shouldClose);
        // shouldClose true clears retry and false sets it; either way the registration fragment is
        // dropped and check-in is shown again.
        if(shouldClose)
            retry=false;
        else
            retry=true;
        registrationFragment= null;
        presentCheckInScreen();

    }
    /**
     * Asks for fine location only when neither fine nor coarse permission is held. With either one
     * granted, it checks GPS, shows the no-GPS alert when GPS is off, and otherwise registers the
     * listener. Running again on each resume lets a new grant or GPS switch take effect.
     */
    private void enableLocation() {
        MyApplication app = (MyApplication) getApplication();
        if ((ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) ) {
            Log.d("LOCATION", "NEED PERMISSION");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION );
            Log.d("LOCATION", "AWAITS PERMISSION");
        }
        else{
            Log.d("LOCATION","HAVE PERMISSION");

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // While GPS is off, no provider is registered, including network, so no fix arrives
            // until GPS is on and the activity resumes.
            if ( !locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                Log.d("LOCATION","HAVE NO GPS");
                buildAlertMessageNoGps();
            }
            else if ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
                Log.d("LOCATION", "HAVE GPS ENABLED ");

                // Creating the listener once means removeUpdates in onPause detaches the same
                // object that is registered here.
                if (localLocationListener == null) {

                    localLocationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // Each non-null fix updates the shared app location and both
                            // coordinate fields, then resumes a waiting action; later fixes keep
                            // overwriting them.
                            if(location!=null)
                            {
                                app.setLocation(location);
                                double lat = location.getLatitude();
                                double lon = location.getLongitude();
                                lattitude =String.valueOf(lat);
                                longitude = String.valueOf(lon);
                                Log.d("LAT_n_LON",lattitude + "-n-"+ longitude);
                                if(isDialogBeingPresent){
                                    performNavigation();
                                }
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {

                        }

                        @Override
                        public void onProviderEnabled(String provider) {

                        }

                        @Override
                        public void onProviderDisabled(String provider) {

                        }
                    };
                }
                    // Zero interval and zero distance ask each provider for updates as often as it
                    // delivers them; registering the same listener again replaces its earlier
                    // request for that provider.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, localLocationListener);
                    locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0.0f, localLocationListener);
                    locationManager.requestLocationUpdates( LocationManager.PASSIVE_PROVIDER, 0, 0.0f, localLocationListener);
            }
                }
    }


    /**
     * After the first call, the builder field makes this return at once, so the alert shows at
     * most once per activity instance. Yes opens the system location settings and No just closes
     * it.
     */
    protected void buildAlertMessageNoGps(){
        if(gpsDialogBuilder!=null)
            return;
        gpsDialogBuilder = new AlertDialog.Builder( this );
        gpsDialogBuilder.setMessage( "Please Turn ON your GPS Connection" )
                .setCancelable( false )
                .setPositiveButton( "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ) );
                    }
                } )
                .setNegativeButton( "No", new DialogInterface.OnClickListener() {
                    public void onClick( final DialogInterface dialog, final int id ) {
                        dialog.cancel();
                    }
                } );
        final AlertDialog alert = gpsDialogBuilder.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared database instance before the activity goes away.
        SNTDatabase.destroyInstance();
        super.onDestroy();
    }

    @Override
    public void onSuccessfulLogin() {
        recreate();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance to consume Back; only when it declines does
        // the activity pop the back stack or finish.
        if (!BaseFragment.handleBackPressed(getSupportFragmentManager())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the permission, GPS and listener setup each time the activity returns to the
        // front.
        enableLocation();
    }

    @Override
    protected void onPause() {
        // Location updates stop while the activity is away; onResume registers them again.
        if (locationManager != null && localLocationListener != null)
            locationManager.removeUpdates(localLocationListener);
        super.onPause();
    }

    @Override
    public void onFragmentInteraction(QRData qr, int mode) {

    // Mode 0 sets COD to 1 and any other mode leaves it at 0. Payment opens only when it is
    // enabled and COD is 0; otherwise the data is posted at once.
    qr.setCOD(0);
    if(mode==0)
        qr.setCOD(1);
    if(qr.getStripeEnabled()==1 && qr.getCOD()==0)
    { replaceFragmentWithTag(PaymentWebFragment.newInstance(qr,getSelectionType()),"PAYMENT");}
    else {
        postToQRDataAPI(qr);
    }
    }

    @Override
    public void onPaymentWebViewFragmentInteraction(QRData qr) {
        postToQRDataAPI(qr);

    }

    //Image Picker
    int SELECT_PICTURE = 200;
    /**
     * Opens a chooser for any image type; the pick comes back through onActivityResult under
     * SELECT_PICTURE.
     */
    void imageChooser() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);

        // pass the constant to compare it
        // with the returned requestCode
        startActivityForResult(Intent.createChooser(i, "Select Picture"), SELECT_PICTURE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Date now = new Date();
        Log.d("DATE1", now.toString());
        // Only a successful result with this request code and a non-null URI is read; a cancelled
        // pick does nothing.
        if (resultCode == RESULT_OK) {

            // compare the requestCode with the
            // SELECT_PICTURE constant
            if (requestCode == SELECT_PICTURE) {
                // Get the url of the image from data
                Uri selectedImageUri = data.getData();
                if (null != selectedImageUri) {
                    readCodeFromImage(selectedImageUri);
                }
            }
        }
    }

    /**
     * Decodes a barcode from the picked image on the main thread and feeds its text into the
     * typed-code flow.
     */
    private void readCodeFromImage(Uri uri) {

        // An existing dialog is reused as it is, keeping its earlier message and cancel setting;
        // only a new one gets the processing text.
        if (progressdialog == null) {
            progressdialog = new ProgressDialog(this);
            progressdialog.setMessage("Processing QR");
            progressdialog.setCancelable(false);
        }

        progressdialog.show();

        Date now = new Date();
        Log.d("DATE2", now.toString());
        Bitmap bMap = null;
        try {
            // try-with-resources closes the stream right after decoding; a null bitmap means the
            // content could not be decoded as an image.
            try (InputStream stream = getContentResolver().openInputStream(uri)) {
                bMap = BitmapFactory.decodeStream(stream);
            }
            if (bMap == null) {
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                Log.e("TAG", "uri is not a bitmap," + uri.toString());
                return;
            }
            int width = bMap.getWidth(), height = bMap.getHeight();
            // One int per pixel: a 1000 by 800 image needs 800000 ints, about 3.2 MB, which is why
            // the bitmap is recycled right after its pixels are copied.
            int[] pixels = new int[width * height];
            bMap.getPixels(pixels, 0, width, 0, 0, width, height);
            bMap.recycle();
            bMap = null;
            // The ARGB pixels become a luminance source, HybridBinarizer turns it into black and
            // white, and MultiFormatReader tries its supported formats with default hints.
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            try {
                Result result = reader.decode(bitmap);
                // Decoding is done; the text-code flow shows its own dialog if it waits for a
                // location.
                progressdialog.dismiss();
                onTextCodeInteraction(result.getText());
                return;
            } catch (NotFoundException e) {
                if (progressdialog != null && progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
                Log.e("TAG", "decode exception", e);
                Toast.makeText(this, "Invalid QR / Bar code", Toast.LENGTH_SHORT).show();
            }

        } catch (IOException e) {
            // An unreadable URI closes the dialog and is only logged, with no message shown to the
            // user.
            if (progressdialog != null && progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            Log.e("TAG", "can not open file" + uri.toString(), e);
        }

    }


}
