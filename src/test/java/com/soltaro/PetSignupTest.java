/*
 * Drives the pet sign-up under Robolectric against StubServer, checking both the screens and the
 * JSON bodies that StubServer recorded. signUpAsPetOwner walks the Sign Up tab to the account form
 * and sets registration, which openPetForm, petForm and the Edit steps then search for child
 * screens, so it must run first. openPetForm continues from the sign-up completion screen into the
 * pet form, where choosePetType, pickFromGallery and pictureAction act. Gallery answers the media
 * queries that the gallery pick leads to, reading the static path that pickFromGallery fills
 * before registering it.
 */
package com.soltaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.soltaro.ui.QRListFragment;
import com.soltaro.ui.RegistrationFragment;
import com.soltaro.ui.registration.AccountFragment;
import com.soltaro.ui.registration.BarCodeTypeSelectionFragment;
import com.soltaro.ui.registration.CodeCreationFragment;
import com.soltaro.ui.registration.PetCodeFragment;
import com.soltaro.ui.registration.PetUserSignupCompletionFragment;
import com.soltaro.ui.registration.PictureActionListDialogFragment;
import com.soltaro.ui.registration.RegistrationCompletionFragment;
import com.soltaro.ui.registration.WelcomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubs.StubServer;

/** Sign up for a pet account and register a pet code with a picture from the gallery. */
public class PetSignupTest extends AppTest {

    /** A 1x1 PNG, the picture in the device's gallery. */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /** The device's MediaStore: one image row whose DATA column is a file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it is shared by every Gallery instance and read at query time; it stays null
         * until pickFromGallery sets it, which must happen before the picker's result is
         * delivered.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * Every uri reports image/png, whatever row it names.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Insert, delete and update change nothing and report no rows, so the provider can only be
         * read.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Host of the sign-up screens, set by signUpAsPetOwner and looked up again after moving to the
     * Edit tab; the helpers find the current step among its children.
     */
    private RegistrationFragment registration;

    @Test
    public void registersPetCodeWithGalleryPicture() throws Exception {
        // This e-mail is accepted as new, so the account step moves on to the sign-up completion
        // screen, unlike the used one in petFormRules.
        signUpAsPetOwner("pat@example.com");
        // With false, petForm waits for the five pet types before the form is touched.
        PetCodeFragment pet = openPetForm(false);
        // Choosing Other makes the free-text type box visible, which choosePetType asserts before
        // the box is filled.
        choosePetType(pet, "Other");
        ((EditText) pet.getView().findViewById(R.id.input_pet_type_other)).setText("Ferret");
        ((EditText) pet.getView().findViewById(R.id.input_pet_name)).setText("Rex");
        pickFromGallery(pet);
        // The preview action opens a dialog that should show the picture picked from Gallery.
        pictureAction(pet, R.id.preview); // View shows the picked picture
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_imageview);
        // A drawable on the dialog's image view means the picked file was read and shown.
        waitFor(() -> shown.getDrawable() != null);
        ShadowDialog.getLatestDialog().dismiss();

        // Done is the activity's button, found from the activity rather than from the pet form's
        // view.
        activity.findViewById(R.id.btn_done).performClick();
        RegistrationCompletionFragment done = waitForChild(registration, RegistrationCompletionFragment.class);
        // Whitespace runs are collapsed and trimmed before comparing; the label carries the name
        // in upper case, so Rex becomes REX.
        assertEquals("The tag for REX is ready. Print it and attach it to the collar.",
                ((TextView) done.getView().findViewById(R.id.label)).getText().toString().replaceAll("\\s+", " ").trim());
        waitFor(() -> done.getView().findViewById(R.id.homeprogress).getVisibility() == View.GONE);
        // Exactly one upload request must be recorded before the request bodies are read.
        waitFor(() -> StubServer.requests("json/upload_images.php").size() == 1);

        JSONObject created = StubServer.requests("qrtags.example/json/create_qr_code.php").get(0);
        // The expected image name is USR, the user key, _ACC, the account key and _rex.png; with
        // PK_USER 3 and PK_ACCOUNT 4 it would be USR3_ACC4_rex.png.
        String image = "USR" + created.getInt("PK_USER") + "_ACC" + created.getInt("PK_ACCOUNT") + "_rex.png";
        // QR_TYPE 2 for this pet code, where the business sign-up in RegistrationTest sends 1.
        assertEquals(2, created.getInt("QR_TYPE"));
        // The Other choice is sent as pet type "-1" with the typed type in OTHER_PET_TYPE; a
        // listed type such as Dog sends "1" and an empty OTHER_PET_TYPE.
        assertEquals("-1", created.getString("PK_PET_TYPE"));
        assertEquals("Ferret", created.getString("OTHER_PET_TYPE"));
        // The pet's name travels as the LABEL of the first INPUT_FIELDS entry.
        assertEquals("Rex", created.getJSONArray("INPUT_FIELDS").getJSONObject(0).getString("LABEL"));
        assertEquals(image, created.getString("IMAGE"));
        // The create request and the upload carry the same image name, so the saved code points at
        // the uploaded file.
        assertEquals(image, StubServer.requests("qrtags.example/json/upload_images.php").get(0).getString("media"));
        // The uploaded file is fetched back by that name and must hold exactly the bytes written
        // to the gallery file.
        try (InputStream in = new URL("https://qrtag.example/uploads/" + image).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }

        // Edit: the saved code opens with its type; Back, then "Add New" starts from an empty form
        activity.findViewById(R.id.navigation_track).performClick();
        // After a stop at the Track tab, Edit shows the registration screen again, so registration
        // and its list are looked up anew.
        activity.findViewById(R.id.navigation_edit).performClick();
        registration = waitForScreen(RegistrationFragment.class);
        GridView grid = waitForChild(registration, QRListFragment.class).getView().findViewById(R.id.gridView);
        // Two cells: the code just saved and, last, the Add New cell.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        // Opening the saved code fills the form back in, including the typed Other pet type.
        assertEquals("Ferret", ((EditText) petForm().getView().findViewById(R.id.input_pet_type_other)).getText().toString());
        // Back from the edit form returns to the code list, whose grid is found again because the
        // list fragment may be new.
        activity.onBackPressed();
        GridView list = waitForChild(registration, QRListFragment.class).getView().findViewById(R.id.gridView);
        waitFor(() -> list.getChildCount() == 2);
        // The second cell is Add New, whose form must not carry over anything from the code opened
        // before it.
        list.getChildAt(1).performClick();
        PetCodeFragment fresh = petForm();
        // Position 0 is the placeholder entry, the Select Pet type text seen in petFormRules.
        assertEquals(0, ((Spinner) fresh.getView().findViewById(R.id.input_pet_type)).getSelectedItemPosition());
        assertEquals("", ((EditText) fresh.getView().findViewById(R.id.input_pet_type_other)).getText().toString());
    }

    /** A used e-mail keeps the account screen; an incomplete pet form is not sent, not even before
     *  its types come; the camera with no room for its photo starts nothing; a listed type hides
     *  the "other" box, and a removed picture is neither uploaded nor sent. */
    @Test
    public void petFormRules() throws Exception {
        // This e-mail is already registered at StubServer, so sign-up is refused with a toast.
        signUpAsPetOwner("ann@example.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the account step on screen; the e-mail is changed in the same form and
        // sent again.
        assertTrue(child(registration) instanceof AccountFragment);
        ((EditText) activity.findViewById(R.id.input_email)).setText("sam@example.com");
        activity.findViewById(R.id.btn_done).performClick();

        // With true, Done is pressed before the pet types arrive; the form must still reject the
        // empty name and type.
        PetCodeFragment pet = openPetForm(true);
        activity.findViewById(R.id.btn_done).performClick();
        idle();
        // An empty name is flagged on the name field.
        assertEquals("Give your pet a name", ((EditText) pet.getView().findViewById(R.id.input_pet_name)).getError());
        // The spinner still shows its placeholder, so no type was picked on its own.
        assertEquals("Select Pet type", ((TextView) ((Spinner) pet.getView().findViewById(R.id.input_pet_type)).getSelectedView()).getText().toString());
        // Nothing was sent: the code creation step stays the current child.
        assertTrue(child(registration) instanceof CodeCreationFragment);
        // No room for the camera's photo (its folder cannot be made): no camera starts, the form stays
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A plain file takes the picture folder's path, so the folder cannot be created;
        // assertTrue checks that the file did not exist already.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "android.soltaro").createNewFile());
        // Permissions were granted just before, so the camera action reaches the folder step
        // instead of stopping at a permission request.
        pictureAction(pet, R.id.cam);
        // No activity was started for a result, so no camera was launched.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());

        choosePetType(pet, "Other");
        ((EditText) pet.getView().findViewById(R.id.input_pet_type_other)).setText("Ferret");
        // Switching from Other to Dog hides the box (choosePetType asserts GONE) and the typed
        // Ferret is not sent: OTHER_PET_TYPE is "" below.
        choosePetType(pet, "Dog");
        ((EditText) pet.getView().findViewById(R.id.input_pet_name)).setText("Bo");
        pickFromGallery(pet);
        // Deleting the picked picture clears it, so IMAGE is "" and no upload request is recorded.
        pictureAction(pet, R.id.del);
        activity.findViewById(R.id.btn_done).performClick();
        waitForChild(registration, RegistrationCompletionFragment.class);

        // The first create request of this test, holding the Dog form's values.
        JSONObject created = StubServer.requests("json/create_qr_code.php").get(0);
        assertEquals("1", created.getString("PK_PET_TYPE"));
        assertEquals("", created.getString("OTHER_PET_TYPE"));
        assertEquals("", created.getString("IMAGE"));
        assertTrue(StubServer.requests("json/upload_images.php").isEmpty());
    }

    /** Sign Up tab → welcome → pet → account form sent with that e-mail. */
    private void signUpAsPetOwner(String email) throws Exception {
        // Each test starts here; the sign-up button is pressed without waiting for the answer, and
        // the callers wait for the next screen.
        launch();
        activity.findViewById(R.id.navigation_signup).performClick();
        // registration is set here and read by every other helper.
        registration = waitForScreen(RegistrationFragment.class);
        waitForChild(registration, WelcomeFragment.class).getView().findViewById(R.id.btn_next).performClick();
        // The pet button leads to the pet owner's account form, which has a name field instead of
        // a business name.
        waitForChild(registration, BarCodeTypeSelectionFragment.class).getView().findViewById(R.id.pet).performClick();
        View account = waitForChild(registration, AccountFragment.class).getView();
        ((EditText) account.findViewById(R.id.input_name)).setText("Pat Owner");
        ((EditText) account.findViewById(R.id.input_email)).setText(email);
        ((EditText) account.findViewById(R.id.input_pwd)).setText("secret2");
        // The caller decides what to wait for, since a used e-mail keeps this screen and a new one
        // moves on.
        account.findViewById(R.id.btn_done).performClick();
    }

    /** Sign-up completion → "register now" (doneAtOnce: Done with no looper turn, so before the pet
     *  types come) → the pet form. */
    private PetCodeFragment openPetForm(boolean doneAtOnce) throws Exception {
        // The completion screen's first text is the question asked before going on to the pet
        // form.
        PetUserSignupCompletionFragment thanks = waitForChild(registration, PetUserSignupCompletionFragment.class);
        assertEquals("Thanks for signing up! Register your pet's tag now?", texts(thanks.getView()).get(0));
        thanks.getView().findViewById(R.id.btn_yes).performClick();
        if (doneAtOnce) {
            // Running the pending fragment transactions of both levels attaches code creation and
            // its inner form at once, so Done can be clicked before any looper turn delivers the
            // pet types.
            registration.getChildFragmentManager().executePendingTransactions();
            child(registration).getChildFragmentManager().executePendingTransactions();
            child(registration).getView().findViewById(R.id.btn_done).performClick();
        }
        // petForm then waits for the types, so the form it returns is ready in both cases.
        return petForm();
    }

    /** The pet form inside code creation, its types loaded. */
    private PetCodeFragment petForm() throws Exception {
        CodeCreationFragment code = waitForChild(registration, CodeCreationFragment.class);
        // The pet form is added inside code creation's container, not as a direct child of
        // registration.
        waitFor(() -> code.getChildFragmentManager().findFragmentById(R.id.code_container) instanceof PetCodeFragment);
        PetCodeFragment pet = (PetCodeFragment) code.getChildFragmentManager().findFragmentById(R.id.code_container);
        Spinner types = pet.getView().findViewById(R.id.input_pet_type);
        // Five spinner entries, placeholder included, count as the types being loaded.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 5);
        return pet;
    }

    /** Picture actions → gallery; the picker answers with a MediaStore row of rex.png. */
    private void pickFromGallery(PetCodeFragment pet) throws Exception {
        // The PNG bytes are written to a real file because Gallery answers with a file path, not
        // with the bytes.
        File picture = new File(activity.getFilesDir(), "rex.png");
        Files.write(picture.toPath(), PNG);
        Gallery.path = picture.getAbsolutePath();
        ContentProviderController.of(new Gallery()).create("media");
        pictureAction(pet, R.id.gal);
        ShadowActivity.IntentForResult pick = shadowOf(activity).peekNextStartedActivityForResult();
        // The started intent wraps the ACTION_GET_CONTENT request in its EXTRA_INTENT extra, so
        // the inner intent is checked.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The reply's item number is arbitrary, since Gallery answers every URI with the same row.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
    }

    private static void choosePetType(PetCodeFragment pet, String name) {
        Spinner types = pet.getView().findViewById(R.id.input_pet_type);
        // Selects each entry whose text equals name, so with duplicates the last one wins; an
        // unknown name leaves the selection as it was.
        for (int i = 0; i < types.getCount(); i++) if (types.getItemAtPosition(i).toString().equals(name)) types.setSelection(i);
        idle();
        // The other box is shown only for Other and gone for every other choice.
        assertEquals(name.equals("Other") ? View.VISIBLE : View.GONE, pet.getView().findViewById(R.id.input_pet_type_other).getVisibility());
    }

    /** Taps the picture, then an action of the sheet that opens. */
    private static void pictureAction(PetCodeFragment pet, int action) {
        pet.getView().findViewById(R.id.pet_pic).performClick();
        idle();
        // Acts only on the action sheet among the form's child fragments; if none is open, nothing
        // is clicked and nothing is asserted.
        for (Fragment f : pet.getChildFragmentManager().getFragments()) {
            if (!(f instanceof PictureActionListDialogFragment)) continue;
            // The action must be visible in the sheet before it is clicked.
            assertEquals(View.VISIBLE, f.getView().findViewById(action).getVisibility());
            f.getView().findViewById(action).performClick();
        }
        idle();
    }
}
