/*
 * Runs the second step of user registration: it collects names, a phone number or birthday
 * depending on the brand, a gender and an optional avatar, then registers the user with the
 * server. The User arrives as JSON under KEY_USER and is edited in place by setGenderInput and
 * setUserInformation. On back press it goes back to the caller as JSON. Avatar images come from
 * the camera or the gallery, pass through CropImageActivity and end up in the static
 * ImageHelper.bitmap, which both the avatar view and the upload read. Registering posts the user,
 * stores the returned bearer token with the user in shared preferences, uploads the avatar if one
 * is held, then refreshes the user through callGetUserMe before finishing with RESULT_OK.
 */
package obtavik.com.crowdradiocore.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import obtavik.com.crowdradiocore.Helper.ApiHelper;
import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.Helper.ErrorCodeHelper;
import obtavik.com.crowdradiocore.Helper.ImageHelper;
import obtavik.com.crowdradiocore.Helper.JodaTimeHelper;
import obtavik.com.crowdradiocore.Helper.ToolbarHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.crowdradiocore.ui.custom.CALoaderOverlay;
import obtavik.com.crowdradiocore.ui.custom.CANotification;
import obtavik.com.crowdradiocore.ui.view.font.CAFonts;
import obtavik.com.helper.controller.camera.CameraIntentHelper;
import obtavik.com.helper.controller.camera.CameraIntentHelperCallback;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.DeviceHelper;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.helper.helper.ValidationHelper;
import obtavik.com.models.response.user.ResponseError;
import obtavik.com.models.response.user.User;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseErrorCallback;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import java.util.Date;

public class UserRegistrationAdditionalActivity extends AppCompatActivity
{
    /**
     * Intent extra key for the JSON user in both directions: it is read in setupVariables and
     * written in onBackPressed.
     */
    public static final String KEY_USER = "KEY_USER";

    /**
     * Request code offered to callers that start this activity for a result.
     */
    public static final int REQUEST_REGISTRATION_ADDITIONAL = 500;

    /**
     * These views are assigned by the binding class from the layout set in setupView, so they are
     * null before ButterKnife.bind runs and after unbind.
     */
    @BindView (R.id.scrollview_outer)
    ScrollView scrollViewOuter;
    @BindView (R.id.obtavik_toolbar)
    Toolbar toolbar;
    @BindView (R.id.imageview_avatar)
    ImageView imageViewAvatar;
    @BindView (R.id.imageview_avatar_plus)
    ImageView imageViewAvatarPlus;
    @BindView (R.id.edittext_forename)
    CAEditText editTextForename;
    @BindView (R.id.edittext_surename)
    CAEditText editTextSurename;
    @BindView (R.id.edittext_phone)
    CAEditText editTextPhone;
    @BindView (R.id.edittext_birthday)
    CAEditText editTextBirthday;
    @BindView (R.id.button_male)
    Button buttonMale;
    @BindView (R.id.button_female)
    Button buttonFemale;
    @BindView (R.id.framelayout_loader_outer)
    CALoaderOverlay loader;
    @BindView (R.id.linearlayout_notification_outer)
    CANotification notification;

    /**
     * Created in setupCameraIntentHelper. The avatar dialog, the permission callback and
     * onActivityResult all use it, so setup must have run before any of them.
     */
    private CameraIntentHelper cameraIntentHelper;
    /**
     * Working copy of the user parsed from the KEY_USER extra. Form values are written back into
     * it before it is sent to the server or returned to the caller.
     */
    private User user;

    /**
     * These request codes route onActivityResult: capture goes to the camera helper, gallery leads
     * to cropping, and cropping sets the avatar.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private static final int REQUEST_IMAGE_GALLERY = 200;
    private static final int REQUEST_IMAGE_CROP = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // All view binding, form filling and helper creation happen here, in the fixed order that
        // setup defines.
        setup();
    }

    @Override
    public void onBackPressed()
    {
        // Copies the current field values into user, so the caller receives the edits even though
        // the result code is RESULT_CANCELED.
        setUserInformation();

        Intent intent = new Intent();
        intent.putExtra(KEY_USER, new Gson().toJson(user));
        setResult(Activity.RESULT_CANCELED, intent);

        super.onBackPressed();

        // Called after super.onBackPressed, so the fade and push-out animation applies to this
        // activity as it finishes.
        overridePendingTransition(android.R.anim.fade_in, R.anim.push_out_to_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Capture results always go to the camera helper, which decides between onPhotoUriFound
        // and its other callbacks. Gallery and crop results are acted on only when they are
        // RESULT_OK.
        switch (requestCode)
        {
            case REQUEST_IMAGE_CAPTURE:
                cameraIntentHelper.onActivityResult(requestCode, resultCode, intent);
                break;
            case REQUEST_IMAGE_GALLERY:
                if (resultCode == Activity.RESULT_OK)
                {
                    Intent cropIntent = new Intent(this, CropImageActivity.class);

                    // The picked image URI is passed to the cropper as a string under "KEY_URI",
                    // the same extra the camera path uses.
                    Uri photoUri = intent.getData();
                    cropIntent.putExtra("KEY_URI", photoUri.toString());

                    startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
                }
                break;
            case REQUEST_IMAGE_CROP:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The cropped image is read from the static ImageHelper.bitmap, not from the
                    // result intent.
                    setAvatar(ImageHelper.bitmap);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Counts the granted entries so that a request succeeds only when every permission in it
        // was granted. For example, three results with two granted leave the deferred action
        // unstarted.
        int grantetResults = 0;
        for (int result : grantResults)
        {
            if (result == PackageManager.PERMISSION_GRANTED)
            {
                grantetResults++;
            }
        }

        switch (requestCode)
        {
            // camera permission request
            case PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA:
            {
                // The length check treats an empty result array, which Android delivers when a
                // permission request is interrupted, as a denial.
                if (grantResults.length > 0 && grantResults.length == grantetResults)
                {
                    // Resumes the camera step that onClickAvatar deferred while it requested
                    // permissions.
                    cameraIntentHelper.startCameraIntent();
                }
                break;
            }
            // gallery permission request
            case PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE:
            {
                if (grantResults.length > 0 && grantResults.length == grantetResults)
                {
                    // Resumes the gallery pick that onClickAvatar deferred while it requested
                    // storage permissions.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
                }
                break;
            }
        }
    }


    @OnClick({R.id.button_male, R.id.button_female})
    public void onClickButtonGender(View view)
    {
        Button button = (Button) view;
        // Each gender button's tag holds the gender value. setGenderInput treats any value other
        // than "male" as female.
        setGenderInput(button.getTag().toString());
    }

    @OnClick(R.id.framelayout_avatar)
    public void onClickAvatar()
    {
        // The dialog offers two choices by default. A third choice, delete, appears only when an
        // avatar bitmap is already held.
        CharSequence[] helperTexts = new CharSequence[2];
        helperTexts[0] = getString(R.string.app_user_registration_choice_dialog_take_picture);
        helperTexts[1] = getString(R.string.app_user_registration_choice_dialog_choose_picture);

        if (ImageHelper.bitmap != null)
        {
            helperTexts = new CharSequence[3];
            helperTexts[0] = getString(R.string.app_user_registration_choice_dialog_take_picture);
            helperTexts[1] = getString(R.string.app_user_registration_choice_dialog_choose_picture);
            helperTexts[2] = getString(R.string.app_user_delete_picture);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(UserRegistrationAdditionalActivity.this);
        builder.setTitle(this.getString(R.string.app_user_registration_choice_dialog_title));
        builder.setItems(helperTexts, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The index follows the order of helperTexts: 0 is the camera, 1 is the gallery
                // and 2 deletes the avatar.
                switch (which)
                {
                    case 0:
                    {
                        if (cameraIntentHelper == null || cameraIntentHelper == null)
                        {
                            return;
                        }

                        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // The camera path also needs storage access. When permissions are missing
                        // they are requested and this returns; onRequestPermissionsResult starts
                        // the camera once all are granted.
                        if (!PermissionHelper.hasPermission(UserRegistrationAdditionalActivity.this, permissions))
                        {
                            PermissionHelper.requestPermission(UserRegistrationAdditionalActivity.this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA);
                            return;
                        }

                        cameraIntentHelper.startCameraIntent();
                        break;
                    }
                    case 1:
                    {
                        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (!PermissionHelper.hasPermission(UserRegistrationAdditionalActivity.this, permissions))
                        {
                            PermissionHelper.requestPermission(UserRegistrationAdditionalActivity.this, permissions, PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE);
                            return;
                        }

                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
                        break;
                    }
                    case 2:
                    {
                        // Clearing the static bitmap also means onClickButtonRegister will skip
                        // the image upload.
                        ImageHelper.bitmap = null;

                        setAvatar(null);
                        break;
                    }
                }
            }
        });

        builder.show();
    }

    private void hideSoftKeyBoard()
    {
        // Hides the keyboard only while an input is accepting text. The focused view's window
        // token tells the manager which window to act on.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isAcceptingText())
        {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @OnClick(R.id.button_register)
    public void onClickButtonRegister()
    {
        hideSoftKeyBoard();

        // Each field is validated in its own statement, so isValid runs on all four instead of
        // stopping at the first failure as a chained && would.
        boolean validForename = editTextForename.isValid();
        boolean validSurename = editTextSurename.isValid();
        boolean validPhone = editTextPhone.isValid();
        boolean validBirthday = editTextBirthday.isValid();
        if (!(validForename && validSurename && validPhone && validBirthday))
        {
            notification.showMessageWarning(getString(R.string.app_user_error_mandatory_fields));
            return;
        }

        // The loader stays visible until one of the callbacks below hides it or the activity
        // finishes.
        loader.visible(true);

        // Writes the form into user before Api.postUserRegister serializes it.
        setUserInformation();

        IResponseErrorCallback callback = new IResponseErrorCallback()
        {
            @Override
            public void onResponse(Object obj)
            {
                // A successful register response carries the bearer token as a String. It is
                // stored with the user in preferences before any later call that needs it.
                String bearerToken = (String) obj;
                user.setBearerToken(bearerToken);

                UserSharedPreferenceManager.putUser(UserRegistrationAdditionalActivity.this, user);

                // With an avatar the order is upload, then refresh the user. Without one, only the
                // refresh runs.
                if (ImageHelper.bitmap != null)
                {
                    IResponseErrorCallback imageUploadCallback = new IResponseErrorCallback()
                    {
                        @Override
                        public void onResponse(Object obj)
                        {
                            // Refreshes the user from the server once the upload succeeds. Only
                            // this refresh's success finishes the activity with RESULT_OK.
                            ApiHelper.callGetUserMe(UserRegistrationAdditionalActivity.this, new IResponseErrorCallback()
                            {
                                @Override
                                public void onResponse(Object obj)
                                {
                                    loader.visible(false);

                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onResponseError(Object error)
                                {
                                    loader.visible(false);
                                    notification.showMessageWarning(ErrorCodeHelper.getMessage(UserRegistrationAdditionalActivity.this, (ResponseError) error));
                                }

                                @Override
                                public void onFailure(String message)
                                {
                                    loader.visible(false);
                                    notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                                }
                            });
                        }

                        @Override
                        public void onResponseError(Object error)
                        {
                            loader.visible(false);
                            notification.showMessageWarning(ErrorCodeHelper.getMessage(UserRegistrationAdditionalActivity.this, (ResponseError) error));
                        }

                        @Override
                        public void onFailure(String message)
                        {
                            loader.visible(false);
                            notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                        }
                    };
                    // Turns the held bitmap into a file with the helper-package ImageHelper, then
                    // posts it with the new bearer token and the brand key.
                    Api.postUserImage(bearerToken, BrandHelper.getBrandKey(), obtavik.com.helper.helper.ImageHelper.getFileFromBitmap(UserRegistrationAdditionalActivity.this, "avatar", ImageHelper.bitmap), imageUploadCallback);
                }
                else
                {
                    // No avatar is held, so the user is refreshed straight after registration. On
                    // success the activity finishes with RESULT_OK.
                    ApiHelper.callGetUserMe(UserRegistrationAdditionalActivity.this, new IResponseErrorCallback()
                    {
                        @Override
                        public void onResponse(Object obj)
                        {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onResponseError(Object error)
                        {
                            loader.visible(false);
                            notification.showMessageWarning(ErrorCodeHelper.getMessage(UserRegistrationAdditionalActivity.this, (ResponseError) error));
                        }

                        @Override
                        public void onFailure(String message)
                        {
                            loader.visible(false);
                            notification.showMessageWarning(getString(R.string.general_could_not_send_request));
                        }
                    });
                }
            }

            // Registration itself failed or was rejected. The form stays open, the loader is
            // hidden and the mapped server message is shown.
            @Override
            public void onResponseError(Object error)
            {
                loader.visible(false);
                notification.showMessageWarning(ErrorCodeHelper.getMessage(UserRegistrationAdditionalActivity.this, (ResponseError) error));
            }

            @Override
            public void onFailure(String message)
            {
                loader.visible(false);
                notification.showMessageWarning(getString(R.string.general_could_not_send_request));
            }
        };
        // Starts the chain. Every nested callback above runs after this method has returned.
        Api.postUserRegister(BrandHelper.getBrandKey(), user, callback);
    }

    private void setup()
    {
        // setupView binds the views that every later step touches, so it must run first.
        // setupVariables creates user, which setGenderInput and all later clicks rely on.
        setupView();
        setupBackground();
        setupToolbar();
        setupForm();
        setupVariables();
        setupCameraIntentHelper();
        setupFormValidation();
    }

    private void setupView()
    {
        setContentView(R.layout.activity_user_registration_additional);
        ButterKnife.bind(this);
        // Text the loader overlay shows while registration is in progress.
        loader.setMessage(getString(R.string.app_user_registering_process));
    }

    private void setupBackground()
    {
        // Uses a background bitmap shared through ImageHelper when one is set. Otherwise the
        // layout's own background stays.
        if (ImageHelper.background != null)
        {
            scrollViewOuter.setBackground(new BitmapDrawable(getResources(), ImageHelper.background));
        }
    }

    private void setupToolbar()
    {
        ToolbarHelper.brandDetailViewToolbar(this, toolbar);
    }

    private void setupForm()
    {
        // The ObtaVik brand asks for phone and hides birthday; other brands do the reverse.
        // setUserInformation still copies both fields.
        if (BrandHelper.isObtaVik())
        {
            editTextBirthday.setVisibility(View.GONE);
        }
        else
        {
            editTextPhone.setVisibility(View.GONE);
        }
    }

    private void setupVariables()
    {
        // The caller must supply KEY_USER, because the fields below are read from the parsed user
        // straight away.
        String json = getIntent().getStringExtra(KEY_USER);
        user = new Gson().fromJson(json, User.class);

        editTextForename.setText(user.getForename());
        editTextSurename.setText(user.getSurename());

        // Only the field that setupForm left visible for the brand is filled.
        if (BrandHelper.isObtaVik())
        {
            editTextPhone.setText(user.getPhone());
        }
        else
        {
            // The birthday is shown in the readable form that convertFromReadable turns back into
            // a date in setUserInformation.
            editTextBirthday.setText(JodaTimeHelper.convertDateToReadable(user.getBirthday()));
        }

        // An avatar still held in the static ImageHelper.bitmap, for example from an earlier visit
        // to this screen, is shown again.
        if (ImageHelper.bitmap != null)
        {
            setAvatar(ImageHelper.bitmap);
        }

        Typeface font = CAFonts.getInstance().getFont(this, "source_sans_regular");
        buttonMale.setTypeface(font, Typeface.NORMAL);
        buttonFemale.setTypeface(font, Typeface.NORMAL);

        // Falls back to "male" when Check.notEmpty rejects the stored gender, so after setup user
        // always carries a gender value.
        String gender = Check.notEmpty(user.getGender()) ? user.getGender() : "male";
        setGenderInput(gender);
    }

    private void setupCameraIntentHelper()
    {
        // Only onPhotoUriFound acts. Like the gallery path, it sends the photo URI to
        // CropImageActivity. The other callbacks do nothing.
        cameraIntentHelper = new CameraIntentHelper(this, new CameraIntentHelperCallback()
        {
            @Override
            public void onPhotoUriFound(Date dateCameraIntentStarted, Uri photoUri, int rotateXDegrees)
            {
                Intent cropIntent = new Intent(UserRegistrationAdditionalActivity.this, CropImageActivity.class);
                cropIntent.putExtra("KEY_URI", photoUri.toString());

                startActivityForResult(cropIntent, REQUEST_IMAGE_CROP);
            }

            @Override
            public void onCouldNotTakePhoto()
            {
            }

            @Override
            public void onPhotoUriNotFound()
            {
            }

            @Override
            public void deletePhotoWithUri(Uri photoUri)
            {
            }

            @Override
            public void onSdCardNotMounted()
            {
            }

            @Override
            public void onCanceled()
            {
            }

            @Override
            public void logException(Exception e)
            {
            }
        });
    }

    private void setupFormValidation()
    {
        // Forename and surname must each hold at least one character.
        editTextForename.setValidation(new CAEditText.IValidation()
        {
            @Override
            public boolean isValid(String value)
            {
                return value.length() >= 1;
            }
        });
        editTextSurename.setValidation(new CAEditText.IValidation()
        {
            @Override
            public boolean isValid(String value)
            {
                return value.length() >= 1;
            }
        });
        // Phone is optional: an empty value passes, and any other value must satisfy
        // ValidationHelper.validPhone.
        editTextPhone.setValidation(new CAEditText.IValidation()
        {
            @Override
            public boolean isValid(String value)
            {
                return ValidationHelper.validPhone(value) || value.isEmpty();
            }
        });
        // Birthday is optional in the same way: an empty value passes, and any other value must
        // satisfy ValidationHelper.validBirthday.
        editTextBirthday.setValidation(new CAEditText.IValidation()
        {
            @Override
            public boolean isValid(String value)
            {
                return ValidationHelper.validBirthday(value) || value.isEmpty();
            }
        });
    }

    /**
     * null shows the placeholder image and the plus marker. A bitmap is drawn as a circle and the
     * marker is hidden.
     */
    private void setAvatar(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            imageViewAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.avatar_placeholder_big));
            imageViewAvatarPlus.setVisibility(View.VISIBLE);
        }
        else
        {
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedBitmapDrawable.setCircular(true);

            imageViewAvatarPlus.setVisibility(View.GONE);
            imageViewAvatar.setImageDrawable(roundedBitmapDrawable);
        }
    }

    private void setGenderInput(String gender)
    {
        // Only the exact string "male" selects the male style. Anything else, including "female",
        // selects the female button. The selected button gets a dark grey background with white
        // text, and the other gets white with black text.
        if (gender.equals("male"))
        {
            buttonMale.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey));
            buttonMale.setTextColor(Color.parseColor("#ffffff"));

            buttonFemale.setBackgroundColor(Color.parseColor("#ffffff"));
            buttonFemale.setTextColor(Color.parseColor("#000000"));
        }
        else
        {
            buttonFemale.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey));
            buttonFemale.setTextColor(Color.parseColor("#ffffff"));

            buttonMale.setBackgroundColor(Color.parseColor("#ffffff"));
            buttonMale.setTextColor(Color.parseColor("#000000"));
        }

        // Also records the choice in user, so each button press updates the object that register
        // sends.
        user.setGender(gender);
    }

    private void setUserInformation()
    {
        // The birthday is stored as whatever convertFromReadable returns for the field text. The
        // account type comes from a string resource, and the locale comes from the device.
        user.setForename(editTextForename.getText());
        user.setSurename(editTextSurename.getText());
        user.setPhone(editTextPhone.getText());
        user.setBirthday(JodaTimeHelper.convertFromReadable(editTextBirthday.getText()));
        user.setAccountType(getString(R.string.account_type_crowd_architects));
        user.setLocale(DeviceHelper.getLocale(this));
    }
}
