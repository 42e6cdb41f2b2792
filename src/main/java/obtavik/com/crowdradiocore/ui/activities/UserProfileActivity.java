/*
 * Lets the signed-in user view and edit their profile. The user is read from shared preferences
 * into the `user` field, and that field fills the form, feeds the validators and holds the avatar
 * state. Editing any field reveals the save button; saving validates the fields, sends the edited
 * user, then reloads it and refills the form. The avatar comes from the camera or the gallery,
 * goes through the crop screen, and is uploaded from the static `ImageHelper.bitmap`. It can also
 * be deleted on the server. Other actions resend email verification, log out, change the password
 * or open profile deletion, and a child screen can close this one.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import obtavik.com.crowdradiocore.Helper.ApiHelper;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ErrorCodeHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.JodaTimeHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.pushService.PushService;
import obtavik.com.crowdradiocore.ui.custom.CAButton;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CALoaderOverlay;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.custom.CATextView;
import obtavik.com.helper.controller.camera.CameraIntentHelper;
import obtavik.com.helper.controller.camera.CameraIntentHelperCallback;
import obtavik.com.helper.helper.FormsHelper;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.helper.helper.ValidationHelper;
import obtavik.com.models.response.user.ProfilePic;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import de.fenranex.obtavik.shoutsprojekt.ShoutsIntegration;

import java.util.Date;

/**
 * Lifecycle callbacks, button handlers and setup helpers all work on the `user` field, so its
 * contents decide the avatar options, the upload method and the verification hint.
 */
public class UserProfileActivity extends AppCompatActivity {

    /**
     * Request codes that onActivityResult routes: capture results go to the camera helper, gallery
     * picks go on to cropping, and crop results start the upload.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private static final int REQUEST_IMAGE_GALLERY = 200;
    private static final int REQUEST_IMAGE_CROP = 300;

    public final static int REQUEST_USER_PROFILE = 500;
    /**
     * Intent extra key that showDialog reads; a caller sets it to true to show the registration
     * email dialog.
     */
    public final static String SHOW_EMAIL_ALERT = "SHOW_EMAIL_ALERT";

    /**
     * Set to false while setupForm fills the fields from code, so those setText calls do not count
     * as user edits and do not reveal the save button.
     */
    private boolean textWatcherActive = true;
    /**
     * Created in setupCameraIntentHelper during setup; both the avatar dialog and the camera
     * permission result use it to start the camera.
     */
    private CameraIntentHelper cameraIntentHelper;
    private TextWatcher textWatcher;
    /**
     * Loaded in setupAvatar. setUserFromForm, showAvatar and resetAvatar change it, and it is
     * replaced by the stored copy after a successful profile update.
     */
    private User user;

    // XML ELEMENTS
    @BindView(R.id.obtavik_toolbar)
    Toolbar toolbar;

    @BindView(R.id.imageview_avatar)
    ImageView imageViewAvatar;
    @BindView(R.id.imageview_avatar_plus)
    ImageView imageViewAvatarPlus;

    @BindView(R.id.edittext_username)
    CAEditText editTextUsername;
    @BindView(R.id.edittext_email)
    CAEditText editTextEmail;
    @BindView(R.id.edittext_forename)
    CAEditText editTextForename;
    @BindView(R.id.edittext_surename)
    CAEditText editTextSurename;
    @BindView(R.id.edittext_birthday)
    CAEditText editTextBirthday;
    @BindView(R.id.edittext_phone)
    CAEditText editTextPhone;

    @BindView(R.id.button_save_user)
    CAButton buttonSaveUser;

    @BindView(R.id.framelayout_loader_outer)
    CALoaderOverlay loader;
    @BindView(R.id.linearlayout_notification_outer)
    CANotification notification;

    @BindView(R.id.linearlayout_email_verification)
    LinearLayout linearLayoutEmailVerification;

    @BindView(R.id.textview_header_email)
    TextView textViewHeaderEmail;

    @BindView(R.id.textview_phone_birthday)
    CATextView textviewPhoneBirthday;

    // SETUP
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _intent) {
        super.onActivityResult(_requestCode,_resultCode,_intent);
        // Result code 66 from any child screen closes this screen before the request code is
        // looked at. The second setResult replaces the first, so the caller receives 55.
        if ( _resultCode == 66) {
            setResult(66);
            setResult(55);
            finish();
        }
        else {
            switch (_requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    // The helper reports the photo through the callback built in
                    // setupCameraIntentHelper, and its onPhotoUriFound opens the crop screen.
                    cameraIntentHelper.onActivityResult(_requestCode, _resultCode, _intent);
                    break;

                case REQUEST_IMAGE_GALLERY:
                    if (_resultCode == Activity.RESULT_OK) {
                        Intent intent = new Intent(this, CropImageActivity.class);
                        // The picked image's URI goes to the crop screen as a string under
                        // KEY_URI, the same key the camera path uses.
                        intent.putExtra("KEY_URI", _intent.getData().toString());
                        startActivityForResult(intent, REQUEST_IMAGE_CROP);
                    }
                    break;
                case REQUEST_IMAGE_CROP:
                    if (_resultCode == Activity.RESULT_OK) {
                        // The cropped image is taken from the static ImageHelper.bitmap, not from
                        // the result intent. The circular drawable is built now so that the
                        // success callback can show it only after the server accepts the upload.
                        final RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getResources(), ImageHelper.bitmap);
                        roundedBitmap.setCircular(true);

                        IResponseErrorCallback imageCallback = new IResponseErrorCallback() {
                            @Override
                            public void onResponse(Object _object) {
                                notification.showMessageSuccess(getString(R.string.app_user_profile_image_success));
                                showAvatar(roundedBitmap);
                            }

                            @Override
                            public void onResponseError(Object _object) {
                                notification.showMessageWarning(ErrorCodeHelper.getMessage(UserProfileActivity.this, (ResponseError) _object));
                            }

                            @Override
                            public void onFailure(String _errorMessage) {
                                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                            }
                        };

                        // If user has no picture, then post it - otherwise put.
                        if (user.getProfilPic() != null) {
                            // Both branches write the same bitmap to a file named "avatar"; only
                            // the HTTP method differs, and it is chosen by whether the
                            // profile-picture marker exists.
                            Api.putUserImage(user.getBearerToken(), BrandHelper.getBrandKey(), obtavik.com.helper.helper.ImageHelper.getFileFromBitmap(this, "avatar", ImageHelper.bitmap), imageCallback);
                        } else {
                            Api.postUserImage(user.getBearerToken(), BrandHelper.getBrandKey(), obtavik.com.helper.helper.ImageHelper.getFileFromBitmap(this, "avatar", ImageHelper.bitmap), imageCallback);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The exit animation is set right after the activity starts finishing, so the screen
        // slides out to the right.
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    @Override
    protected void onDestroy() {
        // The cropped bitmap lives in a static field, so it is recycled and cleared here. Later
        // reads then see null instead of a recycled bitmap.
        if (ImageHelper.bitmap != null) {
            ImageHelper.bitmap.recycle();
            ImageHelper.bitmap = null;
        }
        super.onDestroy();
    }
    
    // EVENT
    @OnClick(R.id.imageview_avatar)
    public void onClickAvatar() {
        // Can chose between taking a picture, choosing one from library and deleting the current one.
        CharSequence[] options = {getString(R.string.app_user_registration_choice_dialog_take_picture),
                                  getString(R.string.app_user_registration_choice_dialog_choose_picture)};
        // User already has a picture, so delete option is necessary
        if (user.getProfilPic() != null) {
            // The position of each option is its index in the click listener: 0 is camera, 1 is
            // gallery and 2 is delete, so the order must match the switch below.
            options = new CharSequence[] {getString(R.string.app_user_registration_choice_dialog_take_picture),
                    getString(R.string.app_user_registration_choice_dialog_choose_picture),
                    getString(R.string.app_user_delete_picture)};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_user_registration_choice_dialog_title));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface _dialog, int _which) {
                switch (_which) {
                    // Open camera
                    case 0:
                        if (cameraIntentHelper != null) {
                            // The camera path also asks for storage permissions, because the photo
                            // has to be read back from storage for cropping.
                            String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                            if ( PermissionHelper.hasPermission( UserProfileActivity.this, permissions)) {
                                cameraIntentHelper.startCameraIntent();
                            }
                            else {
                                // onRequestPermissionsResult starts the camera once every
                                // permission is granted.
                                PermissionHelper.requestPermission( UserProfileActivity.this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA );
                            }
                        }
                        break;

                    // Open the gallery
                    case 1:
                        String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                        // Without the storage permissions, the request is sent with the storage
                        // code, and onRequestPermissionsResult then opens the gallery.
                        if ( PermissionHelper.hasPermission( UserProfileActivity.this, permissions)) {
                            // Open the gallery -> after having an image chosen and cropped, make a request to server
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
                        }
                        else {
                            PermissionHelper.requestPermission( UserProfileActivity.this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE);
                        }
                        break;

                    // Only exists, if the user has a profile pic.
                    // Delete image (on server and in app)
                    case 2:
                        final IResponseErrorCallback callback = new IResponseErrorCallback() {
                            @Override
                            public void onResponse(Object _object) {
                                notification.showMessageSuccess(getString(R.string.app_user_profile_image_success_delete));
                                resetAvatar();
                            }

                            @Override
                            public void onResponseError(Object _object) {
                                notification.showMessageWarning(ErrorCodeHelper.getMessage(UserProfileActivity.this, (ResponseError) _object));
                            }

                            @Override
                            public void onFailure(String _errorMessage) {
                                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                            }
                        };
                        // On success resetAvatar clears the local marker, so the next upload uses
                        // post and the dialog offers two options again.
                        Api.deleteUserImage(user.getBearerToken(), BrandHelper.getBrandKey(), callback);
                        break;
                }
            }
        });

        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Counts the granted permissions so they can be compared with the number requested.
        int grantetResults = 0;
        for ( int result : grantResults) {
            if ( result == PackageManager.PERMISSION_GRANTED) { grantetResults++; }
        }
        switch (requestCode) {
            case PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA:
                // The action runs only if every requested permission was granted. With three
                // camera permissions of which two are granted, 2 differs from 3 and nothing
                // starts; an empty result array also does nothing.
                if ( grantResults.length > 0 && grantResults.length == grantetResults ) {
                    cameraIntentHelper.startCameraIntent();
                }
                break;

            case PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE:
                if ( grantResults.length > 0 && grantResults.length == grantetResults ) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
                }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.textview_resend_email_verification)
    public void onClickResendEmailVerification() {
        // Api call to resend the email to verify the user's email adress
        IResponseErrorCallback callback = new IResponseErrorCallback() {
            @Override
            public void onResponse(Object _object) {
                // The confirmation names the address the mail was sent to, taken from the current
                // user.
                notification.showMessageInfo(String.format(getString(R.string.app_user_resend_email_verification_message), user.getEmail()));
            }

            @Override
            public void onResponseError(Object _object) {
                notification.showMessageWarning(ErrorCodeHelper.getMessage(UserProfileActivity.this, (ResponseError) _object));
            }

            @Override
            public void onFailure(String _errorMessage) {
                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
            }
        };
        Api.getUserVerify(user.getBearerToken(), BrandHelper.getBrandKey(), callback);
    }


    @OnClick(R.id.button_save_user)
    public void onClickSaveUser() {
        // The six checks do not stop at the first failure, and any failure blocks the save. The
        // phone or birthday field that setupForm hides stays empty, and its validator accepts
        // empty text.
        boolean hasError = false;

        // Check unlimited fields
        if ( !editTextUsername.isValid() ) { hasError = true; }
        if ( !editTextEmail.isValid() ) { hasError = true; }
        if ( !editTextForename.isValid() ) { hasError = true; }
        if ( !editTextSurename.isValid() ) { hasError = true; }

        // Check phone/birthday
        if ( !editTextPhone.isValid() ) { hasError = true; }
        if ( !editTextBirthday.isValid() ) { hasError = true; }

        if ( hasError ) {
            notification.showMessageWarning(getString(R.string.app_user_error_mandatory_fields));
            return;
        }

        // The in-memory user takes the edited values before the request is sent, so it keeps them
        // even if the request fails.
        setUserFromForm();

        // Request to update the user's profile. Afterwards the local user object is reloaded
        IResponseErrorCallback callback = new IResponseErrorCallback() {
            @Override
            public void onResponse(Object _object) {
                // Hiding the save button marks the form as unedited again, and the next text
                // change shows it anew.
                showEditState(false);

                // Fetch the user again and repopulate the form from the stored user
                IResponseErrorCallback callbackUpdate = new IResponseErrorCallback() {
                    @Override
                    public void onResponse(Object _object) {
                        // The form is refilled from the copy in shared preferences, not from the
                        // response object passed to this callback.
                        user = UserSharedPreferenceManager.getUser(UserProfileActivity.this);
                        setupForm();
                    }

                    @Override
                    public void onResponseError(Object _object) {
                        notification.showMessageWarning(ErrorCodeHelper.getMessage(UserProfileActivity.this, (ResponseError) _object));
                    }

                    @Override
                    public void onFailure(String _errorMessage) {
                        notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                    }
                };
                // The toast appears right after the reload starts, without waiting for it to
                // finish.
                ApiHelper.callGetUserMe(UserProfileActivity.this, callbackUpdate);
                viewHelper.showNotificationShort(UserProfileActivity.this, getString(R.string.app_user_profile_process));
            }

            @Override
            public void onResponseError(Object _object) {
                notification.showMessageWarning(ErrorCodeHelper.getMessage(UserProfileActivity.this, (ResponseError) _object));
            }

            @Override
            public void onFailure(String _errorMessage) {
                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
            }
        };
        // Sends the whole user object as changed by setUserFromForm.
        Api.putUserMe(user.getBearerToken(), BrandHelper.getBrandKey(), user, callback);
    }

    @OnClick(R.id.button_change_password)
    public void onClickChangePassword() {
        Intent userPassword = new Intent(this, UserPasswordChangeActivity.class);
        startActivity(userPassword);
        // Same slide-in transition as the delete-profile screen.
        overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    @OnClick(R.id.button_logout)
    public void onClickLogout() {
        // Show confirmation dialog before actually logging out
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_user_logout))
                .setMessage(getString(R.string.app_user_logout_message))
                .setNegativeButton(getString(R.string.general_cancel), null)
                .setPositiveButton(getString(R.string.app_user_logout), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The local user is removed only after the server confirms the logout; on
                        // an error the user stays signed in on this device.
                        IResponseErrorCallback callback = new IResponseErrorCallback() {
                            @Override
                            public void onResponse(Object _object) {
                                // The loader shows the logout message set in setupView while the
                                // local data is cleared.
                                loader.visible( true );
                                UserSharedPreferenceManager.removeUser(UserProfileActivity.this);
                                ShoutsIntegration.setUserLoggedOut();
                                // Passes the push service an address built from "a" and the
                                // email_suffix string resource.
                                PushService.getInstance().sendEmail( String.format("a%s", getString(R.string.email_suffix)) );
                                finish();
                            }

                            @Override
                            public void onResponseError(Object _object) {
                                notification.showMessageWarning(ErrorCodeHelper.getMessage(UserProfileActivity.this, (ResponseError) _object));
                            }

                            @Override
                            public void onFailure(String _errorMessage) {
                                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                            }
                        };
                        Api.getUserLogout(user.getBearerToken(), BrandHelper.getBrandKey(), callback);
                    }})
                .show();
    }

    @OnClick(R.id.button_delete_profile)
    public void onClickDeleteProfile() {
        Intent startActivityIntent = new Intent(this, UserDeleteActivity.class);
        // This request code has no case in onActivityResult. This screen reacts to
        // UserDeleteActivity only through result code 66, checked first there.
        startActivityForResult(startActivityIntent, UserDeleteActivity.REQUEST_CODE);
        // Same transition as the password screen.
        overridePendingTransition(R.anim.pull_left_from_right, R.anim.fade_out_slow);
    }

    private void setup(){
        // The order matters. The watcher must exist before setupTextWatcher attaches it, and views
        // must be bound before they are used. setupAvatar loads `user`, which setupForm,
        // showDialog and the validators read afterwards.
        setupVariables();
        // Inflate and bind view
        setupView();

        setupToolbar();

        // Setup the camera interface
        setupCameraIntentHelper();
        // Setup the avatar of the user - if exists on server
        setupAvatar();
        // Populate the my data form
        setupForm();
        // Setup event listeners for form -  once a value gets entered, the save button is made visible
        setupTextWatcher();
        // Show the email dialog (after registration) when boolean is set in intent
        showDialog();
        // Setup custom component validation
        setupValidation();
    }

    private void setupVariables(){
        // One watcher is shared by all six fields. The first edit while the button is hidden
        // reveals it, and the isShown check keeps later keystrokes from setting it again.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if ( textWatcherActive && !buttonSaveUser.isShown()) {
                    showEditState(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
    }

    private void setupView(){
        setContentView(R.layout.activity_user_profile);
        // ButterKnife binding has to follow setContentView. Until it runs, every @BindView field
        // is null.
        ButterKnife.bind(this);
        // The loader is only shown during logout, so its message is set once here.
        loader.setMessage(getString(R.string.app_user_logout_process));
    }

    // TOOLBAR
    private void setupToolbar(){
        ToolbarHelper.brandDetailViewToolbar(this, toolbar);
    }

    private void setupAvatar() {
        // The whole screen works with this copy of the user from here on.
        user = UserSharedPreferenceManager.getUser(this);
        // Without a profile picture, or with only the mark that one exists, the placeholder from the
        // layout stays and nothing is loaded.
        if ( user.getProfilPic() != null && user.getProfilPic().getImageObj() != null) {
            // If more width than 750 pixel available, then take higher resolution image
            String avatarUrl = viewHelper.getDisplayMetrics(UserProfileActivity.this).widthPixels >= 750
                    ? user.getProfilPic().getImageObj().getVersion640() : user.getProfilPic().getImageObj().getVersion320();
            // Picasso only holds a weak reference to the target. So it may get GC.
            Picasso.with(this).load(avatarUrl).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // The loaded bitmap is shown as a circle, like the freshly uploaded one in
                    // onActivityResult.
                    RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    roundedBitmap.setCircular(true);
                    showAvatar(roundedBitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // On a failed load only a warning is shown, and the layout's placeholder
                    // stays.
                    notification.showMessageWarning(getString(R.string.app_user_profile_image_could_not_load));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {}
            });
        }
    }

    private void setupForm() {
        // Switched off for the programmatic setText calls below and back on once the form is
        // filled.
        textWatcherActive = false;
        editTextUsername.setText(user.getUsername());
        editTextEmail.setText(user.getEmail());
        // setFilters replaces the field's filter array, so the space filter becomes the only
        // filter on it.
        editTextEmail.setFilters(new InputFilter[] { FormsHelper.getSpaceFilter()});
        editTextForename.setText(user.getForename());
        editTextSurename.setText(user.getSurename());

        // Display the phone number for ObtaVik
        if ( BrandHelper.isObtaVik() ) {
            textviewPhoneBirthday.setText(R.string.fragment_feedback_phone);
            editTextBirthday.setVisibility(View.GONE);
            editTextPhone.setText(user.getPhone());
            editTextPhone.setFilters(new InputFilter[] { FormsHelper.getSpaceFilter()});
        } else {
            textviewPhoneBirthday.setText(R.string.birthday);
            editTextPhone.setVisibility(View.GONE);
            // Shown in readable form; setUserFromForm turns it back with convertFromReadable
            // before saving.
            editTextBirthday.setText(JodaTimeHelper.convertDateToReadable(user.getBirthday()));
        }
        textWatcherActive = true;

        // EditText can not contain blanks as input
        editTextUsername.setFilters(new InputFilter[] { FormsHelper.getSpaceFilter()});

        // Verified user already?
        if ( !user.isVerified() || !user.isEmailVerified() ) {
            textViewHeaderEmail.setTextColor(getResources().getColor(R.color.red_warning));
            linearLayoutEmailVerification.setVisibility( View.VISIBLE );
            editTextEmail.setIsValid(false);
        }
    }

    private void setupValidation(){
        editTextUsername.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String _text) {
                // A username needs at least one character; spaces cannot occur because of the
                // filter set in setupForm.
                return _text.length() >= 1;
            }
        });
        editTextEmail.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String _text) {
                // Reads the field's own text instead of the argument, and passes whenever the
                // current user's email is already verified, even if the text is not a valid
                // address.
                return ValidationHelper.validEmail(editTextEmail.getText()) || user.isEmailVerified();
            }
        });
        editTextForename.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String _text) {
                // At least one character, with no space at either end: "Anna" passes, while "
                // Anna" and "Anna " fail.
                return _text.length() >= 1 && !_text.startsWith(" ") && !_text.endsWith(" ");
            }
        });
        editTextSurename.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String _text) {
                return _text.length() >= 1 && !_text.startsWith(" ") && !_text.endsWith(" ");
            }
        });
        editTextPhone.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String _text) {
                // An empty phone number counts as valid, so the phone field is optional and passes
                // while hidden for other brands.
                return ValidationHelper.validPhone(_text) || _text.isEmpty();
            }
        });
        editTextBirthday.setValidation(new CAEditText.IValidation() {
            @Override
            public boolean isValid(String _text) {
                // An empty birthday is allowed, so the field passes while hidden for ObtaVik.
                return ValidationHelper.validBirthday( _text ) || _text.isEmpty();
            }
        });
    }

    private void setupTextWatcher(){
        // All six fields share the watcher built in setupVariables, so an edit in any of them
        // shows the save button.
        editTextUsername.addTextChangedListener(textWatcher);
        editTextEmail.addTextChangedListener(textWatcher);
        editTextForename.addTextChangedListener(textWatcher);
        editTextSurename.addTextChangedListener(textWatcher);
        editTextPhone.addTextChangedListener(textWatcher);
        editTextBirthday.addTextChangedListener(textWatcher);
    }

    private void setupCameraIntentHelper() {
        // Only onPhotoUriFound acts; cancels, missing photos and other camera outcomes are ignored
        // without any message.
        cameraIntentHelper = new CameraIntentHelper(this, new CameraIntentHelperCallback() {
            @Override
            public void onPhotoUriFound(Date dateCameraIntentStarted, Uri photoUri, int rotateXDegrees) {
                Intent intent = new Intent(UserProfileActivity.this, CropImageActivity.class);
                // Passes the URI under the same KEY_URI extra as the gallery path, so the crop
                // screen handles both sources the same way.
                intent.putExtra("KEY_URI", photoUri.toString());
                startActivityForResult(intent, REQUEST_IMAGE_CROP);
            }

            @Override
            public void deletePhotoWithUri(Uri photoUri) {}

            @Override
            public void onSdCardNotMounted() {}

            @Override
            public void onCanceled() {}

            @Override
            public void onCouldNotTakePhoto() {}

            @Override
            public void onPhotoUriNotFound() {}

            @Override
            public void logException(Exception e) {}
        });
    }

    /**
     * True reveals the save button after an edit, and false hides it again after a successful
     * save.
     */
    private void showEditState(boolean _state) {
        if ( _state ) {
            buttonSaveUser.setVisibility(View.VISIBLE);
        }
        else {
            buttonSaveUser.setVisibility(View.GONE);
        }
    }

    private void setUserFromForm() {
        user.setUsername(editTextUsername.getText());
        user.setEmail(editTextEmail.getText());
        user.setForename(editTextForename.getText());
        user.setSurename(editTextSurename.getText());
        // Only the brand's visible field is copied, so the hidden phone or birthday value on the
        // user is left as it was.
        if ( BrandHelper.isObtaVik() ) { user.setPhone(editTextPhone.getText()); }
        else { user.setBirthday(JodaTimeHelper.convertFromReadable(editTextBirthday.getText())); }
    }

    private void showDialog() {
        boolean showEmailAlert = false;

        // The dialog opens after registration, when the intent extra flag is set
        if ( getIntent() != null ) {
            showEmailAlert = getIntent().getBooleanExtra(SHOW_EMAIL_ALERT, false);
        }

        // The dialog appears only when the flag is set and the email is still unverified, naming
        // the address the confirmation went to.
        if ( showEmailAlert && !user.isEmailVerified()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_user_registered_dialog_title))
                    .setMessage(String.format(getString(R.string.app_user_registered_dialog_text), user.getEmail()))
                    .setPositiveButton(getString(R.string.general_unterstand), null);
            builder.show();
        }
    }

    private void showAvatar(Drawable _image) {
        imageViewAvatar.setImageDrawable(_image);
        // The plus overlay is hidden once a real picture is shown and shown again in resetAvatar.
        imageViewAvatarPlus.setVisibility(View.GONE);
        // Mark that the user has a profile pic; the picture data itself is not stored here
        if (user.getProfilPic() == null) {
            // An empty ProfilePic only marks that a picture exists. The next upload then uses put,
            // the avatar dialog offers delete, and setupAvatar loads nothing because it has no
            // image object.
            user.setProfilPic(new ProfilePic());
            UserSharedPreferenceManager.putUser(this, user);
        }
    }

    private void resetAvatar() {
        // Restores the placeholder and the plus overlay, then clears and stores the marker, so the
        // next upload uses post and the dialog offers two options.
        imageViewAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.avatar_placeholder_big));
        imageViewAvatarPlus.setVisibility(View.VISIBLE);
        user.setProfilPic(null);
        UserSharedPreferenceManager.putUser(this, user);
    }
}
