/*
 * Lets the user write a new post or a reply to an existing one, optionally with an image from the
 * camera or the gallery, and sends it through ShoutsIntegration.create. onCreateView inflates and
 * binds the views and wires the image controls. onActivityCreated must run before any send or
 * capture, because it reads the optional parent post from the arguments, adds the length limit and
 * the send button, and builds the camera helper. The image field is shared by the camera and
 * gallery handlers, the preview close button and the send button. On a successful send the hosting
 * activity finishes with RESULT_OK and the created post. A main-looper handler shows the keyboard
 * shortly after onStart and hides it on send.
 */
package de.fenranex.obtavik.shoutsprojekt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import obtavik.com.helper.controller.camera.CameraIntentHelper;
import obtavik.com.helper.controller.camera.CameraIntentHelperCallback;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ImageHelper;
import obtavik.com.helper.helper.PermissionHelper;
import obtavik.com.helper.helper.StringHelper;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import de.fenranex.obtavik.shoutsprojekt.api.ShoutsApi;
import de.fenranex.obtavik.shoutsprojekt.api.models.Shout;
import de.fenranex.obtavik.shoutsprojekt.ui.fonts.TypefaceUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.IMMUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.utils.ViewUtils;
import de.fenranex.obtavik.shoutsprojekt.ui.views.ShoutsEditText;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;

public final class ShoutsCreateFragment extends Fragment {
    /**
     * Message codes understood by MyHandler; any other value is ignored there.
     */
    private static final int TYPE_SHOW_KEYBOARD = 0;
    private static final int TYPE_HIDE_KEYBOARD = 1;
    /**
     * Request code for the gallery picker. Camera results come back under request code 100 instead
     * and are handled separately in onActivityResult.
     */
    private static final int REQUEST_IMAGE_GALLERY = 200;
    /**
     * Boolean extra read from the hosting activity's intent in onActivityCreated; when true, the
     * camera flow starts at once.
     */
    public static final String START_CAMERA_EXTRA = "START_CAMERA_EXTRA";

    /**
     * Maximum number of characters; afterTextChanged cuts longer input back to this length and the
     * counters show what is left.
     */
    private static final int TEXT_LIMIT = 480;

    /**
     * Handler used for delayed keyboard show and immediate hide; onStop clears its queue.
     */
    private final Handler mHandler = new MyHandler(this);

    /**
     * Static class holding only a weak reference, so a queued message does not keep the fragment
     * reachable after it is gone.
     */
    private static final class MyHandler extends Handler {
        private final WeakReference<ShoutsCreateFragment> shoutsCreateFragment;

        public MyHandler(ShoutsCreateFragment fragment) {
            super(Looper.getMainLooper());
            shoutsCreateFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment may already be collected, or its activity finishing; in both cases the
            // message is dropped without touching any view.
            ShoutsCreateFragment fragment = shoutsCreateFragment.get();
            if (fragment != null) {
                Activity activity = fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    if (msg.what == TYPE_SHOW_KEYBOARD) {
                        IMMUtils.show(activity, fragment.mEditText);
                    } else if (msg.what == TYPE_HIDE_KEYBOARD) {
                        IMMUtils.hide(activity);
                    }
                }
            }
        }
    }

    ////////////////
    // Obj Data
    ////////////////
    private Shout mObj;

    ////////////////
    // UI
    ////////////////
    @BindView(android.R.id.content)
    LinearLayout mContentView;
    @BindView(android.R.id.inputArea)
    ShoutsEditText mEditText;
    @BindView(R.id.textView_remain_top)
    TextView mTextViewRemainTop;
    @BindView(R.id.textView_remain_bottom)
    TextView mTextViewRemainBottom;
    @BindView(R.id.relativeLayout_preview_outer)
    RelativeLayout relativeLayoutPreviewOuter;
    @BindView(R.id.imageView_preview_close)
    ImageView imageViewPreviewClose;
    @BindView(R.id.shout_image_preview_imageview)
    ImageView imagePreviewImageView;
    /**
     * Container whose side and bottom padding are set to zero for replies, keeping its top
     * padding.
     */
    @BindView(android.R.id.widget_frame)
    View mWidgetFrame;
    @BindView(android.R.id.button1)
    Button mButton;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.camera_outer_relativelayout)
    RelativeLayout relativeLayoutCameraOuter;
    @BindView(R.id.camera_background_imageview)
    ImageView cameraBackgroundImageView;

    ////////////////
    // Data
    ////////////////
    private Call<Shout> call;
    /**
     * Bitmap to upload with the post; null means text only. The camera and gallery results set it,
     * and the preview close button clears it.
     */
    private Bitmap image;
    /**
     * Built in onActivityCreated, so takePicture, the permission result and camera results all
     * depend on that method having run first.
     */
    private CameraIntentHelper cameraIntentHelper;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields (mObj, image, call) are kept across configuration changes,
        // while the views are inflated and bound again in onCreateView.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create, container, false);
        // Binding has to come before setup(), because setup attaches listeners to the bound views.
        ButterKnife.bind(this, view);
        setup();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The parcelable under "fragment-parcelable" is the post being answered; when there are no
        // arguments mObj stays null and isReply() is false.
        if (getArguments() != null) {
            mObj = getArguments().getParcelable("fragment-parcelable");
        } else {
            mObj = null;
        }

        if (isReply()) {
            mWidgetFrame.setPadding(0, mWidgetFrame.getPaddingTop(), 0, 0);
            mEditText.setHint(R.string.shouts_text_create_reply);
        } else {
            mEditText.setHint(R.string.shouts_text_create_post);
        }
        TypefaceUtils.apply(mEditText, "SourceSansPro-Regular.ttf");
        mEditText.setTextColor(ShoutsIntegration.getFontKeyColor1());
        mEditText.setHintTextColor(ShoutsIntegration.getFontKeyColor1());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting text that brings the length to 500 makes setText keep the first
                // 480 characters, which triggers this method again with a length of 480. The caret
                // is put at the end, and both passes show 480 - min(len, 480) = 0 remaining.
                String msg = s.toString();
                if (msg.length() > TEXT_LIMIT) {
                    mEditText.setText(msg.substring(0, TEXT_LIMIT));
                    mEditText.setSelection(TEXT_LIMIT);
                }
                // Example: 100 characters typed gives 480 - 100 = 380 remaining. Both counters get
                // the same text, whichever of them is visible.
                String remain = getString(R.string.shouts_text_limit,
                        TEXT_LIMIT - Math.min(msg.length(), TEXT_LIMIT));
                mTextViewRemainTop.setText(remain);
                mTextViewRemainBottom.setText(remain);
            }
        });
        // Back pressed while the edit text has focus cancels the whole activity instead of only
        // closing the keyboard.
        mEditText.setListener(new ShoutsEditText.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });


        mTextViewRemainTop.setTextColor(ShoutsIntegration.getFontKeyColor1());
        // Both counters start at the full limit before any text is entered.
        mTextViewRemainTop.setText(getString(R.string.shouts_text_limit, TEXT_LIMIT));
        mTextViewRemainBottom.setTextColor(ShoutsIntegration.getFontKeyColor1());
        mTextViewRemainBottom.setText(getString(R.string.shouts_text_limit, TEXT_LIMIT));
        mButton.setBackgroundColor(ShoutsIntegration.getKeyColor1());
        mButton.setTextColor(ShoutsIntegration.getColorForCellHeadline());
        // On click: track new posts, show the push alert, hide the keyboard, then send only if
        // there is text or an image.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking
                if (!isReply()) {
                    HashMap<String, String> values = new HashMap<>();
                    values.put("Category", "vibes");
                    values.put("Action", "create");
                    TrackingManager.getInstance().trackUserEventWithValues(values);
                }

                // Update push alerts
                ShoutsIntegration.sPush.showPushAlert();

                mHandler.sendEmptyMessage(TYPE_HIDE_KEYBOARD);
                final CharSequence cs = mEditText.getText();
                // An empty message with no image sends nothing; the keyboard is still hidden.
                if (!TextUtils.isEmpty(cs) || image != null) {

                    // The dialog cannot be dismissed by the user; only the callbacks close it, so
                    // input is blocked until the request ends.
                    final ProgressDialog barProgressDialog = new ProgressDialog(getContext());
                    barProgressDialog.setTitle(getString(R.string.ugc_creation_uploading));
                    barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    barProgressDialog.setIndeterminate(true);
                    barProgressDialog.setCanceledOnTouchOutside(false);
                    barProgressDialog.setCancelable(false);
                    barProgressDialog.show();

                    File file = null;
                    if (image != null) {
                        // The bitmap is written to a file named "preview_image" through
                        // ImageHelper, and that file is handed to the upload.
                        file = ImageHelper.getFileFromBitmap(getContext(), "preview_image", image);
                    }

                    // Blocks a second send while the request runs; onFailure makes the button
                    // clickable again, and success finishes the activity.
                    mButton.setClickable(false);
                    // The text goes through removeDuplicateLines before upload. The parent id is
                    // mObj.id for a reply and null for a new post. The Call is kept so onFailure
                    // can cancel it.
                    call = ShoutsIntegration.create(StringHelper.removeDuplicateLines(cs.toString()), isReply() ? mObj.id : null, file, new ShoutsApi.Callback<Shout>() {
                        @Override
                        public void onSuccess(Shout response) {
                            barProgressDialog.cancel();
                            if (isReply()) {

                                // Tracking
                                HashMap<String, String> values = new HashMap<>();
                                values.put("Category", "vibes");
                                values.put("Action", "comment");
                                // The label is the parent's description, or its image URL when the
                                // description is empty.
                                values.put("Label", Check.isEmpty(mObj.description) ? mObj.image.getUrl() : mObj.description);
                                TrackingManager.getInstance().trackUserEventWithValues(values);

                            } else {

                                // Tracking
                                HashMap<String, String> values = new HashMap<>();
                                values.put("Category", "vibes");
                                values.put("Action", "upload");
                                TrackingManager.getInstance().trackUserEventWithValues(values);

                            }
                            // The created post goes back under the same "fragment-parcelable" key
                            // used for the incoming argument.
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("fragment-parcelable", response));
                            getActivity().finish();
                        }

                        @Override
                        public void onFailure(int reason, Throwable throwable) {
                            // Cancels the request unless it is already cancelled, so it is not
                            // left running after a failure.
                            if (call != null && !call.isCanceled()) {
                                call.cancel();
                            }
                            barProgressDialog.cancel();
                            // An unauthorized response gets a normal-level "blocked user" hint.
                            // Every other reason gets an error toast worded for a reply or for a
                            // post.
                            if (reason == ShoutsIntegration.HTTP_USER_NOT_AUTHORIZED) {
                                ViewUtils.toast(mContentView, ViewUtils.Level.Normal, R.string.shouts_hint_blocked_user);
                            } else {
                                ViewUtils.toast(mContentView, ViewUtils.Level.Error, isReply() ? R.string.shouts_error_send_answer : R.string.shouts_error_send_shout);
                            }
                            mButton.setClickable(true);
                        }
                    });


                }
            }
        });
        mContentView.setBackgroundColor(ShoutsIntegration.getBackgroundColor());
        cameraIntentHelper = new CameraIntentHelper(getActivity(), new CameraIntentHelperCallback() {
            @Override
            public void onPhotoUriFound(Date _dateCameraIntentStarted, Uri _photoUri, int _rotateXDegrees) {
                // Decodes the captured photo into the shared image field that the send button
                // uploads.
                image = ImageHelper.getBitmapFromUri(getContext(), Uri.parse(_photoUri.toString()));
                // Scaling happens when either side is at least 1920 pixels; for example, a
                // 4000x3000 photo is passed to scaleBitmap with 1920.
                if (image != null && (image.getHeight() >= 1920 || image.getWidth() >= 1920)) {
                    image = ImageHelper.scaleBitmap(image, 1920);
                }
                try {
                    // Rotation is read from the photo file's EXIF data. If reading fails, the
                    // exception is printed and the image is shown and uploaded unrotated.
                    int rotation = ImageHelper.getRotation(new ExifInterface(_photoUri.getPath()));
                    image = ImageHelper.rotateBitmap(image, rotation);
                } catch (IOException _e) {
                    _e.printStackTrace();
                }
                // Swaps the camera button for the preview and moves the counter from the bottom to
                // the top.
                relativeLayoutCameraOuter.setVisibility(View.GONE);

                relativeLayoutPreviewOuter.setVisibility(View.VISIBLE);
                mTextViewRemainTop.setVisibility(View.VISIBLE);
                mTextViewRemainBottom.setVisibility(View.GONE);
                imagePreviewImageView.setImageBitmap(image);
                // Total time equals the interval, so only onFinish matters. After one second it
                // scrolls so the top counter sits 300 pixels below the top of the visible area.
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        scrollView.scrollTo(0, mTextViewRemainTop.getTop() - 300);
                    }
                }.start();
            }

            // These callbacks are empty, so a failed, cancelled or missing capture leaves the
            // screen unchanged without any message.
            @Override
            public void deletePhotoWithUri(Uri _photoUri) {

            }

            @Override
            public void onSdCardNotMounted() {

            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onCouldNotTakePhoto() {

            }

            @Override
            public void onPhotoUriNotFound() {

            }

            @Override
            public void logException(Exception _exception) {

            }
        });

        // Only a warning; writing and sending are still allowed without a connection.
        if (!networkAvailable()) {
            ViewUtils.toast(mContentView, ViewUtils.Level.Warning, R.string.shouts_warning_bad_network_connection);
        }

        // The hosting intent can ask for the camera to open right away; this still goes through
        // the permission check. The extra is taken off, so a recreated screen does not open it
        // again.
        if (getActivity().getIntent().getBooleanExtra(START_CAMERA_EXTRA, false)) {
            getActivity().getIntent().removeExtra(START_CAMERA_EXTRA);
            takePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantedResults = 0;

        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                ++grantedResults;
            }
        }

        switch (requestCode) {
            // Requested in takePicture.
            case PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA:
                if (grantResults.length > 0 && grantResults.length == grantedResults) {
                    //user granted all permissions we can perform our task.
                    cameraIntentHelper.startCameraIntent();
                }
                break;
            // Requested in openGallery.
            case PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE:
                if (grantResults.length > 0 && grantResults.length == grantedResults) {
                    //user granted all permissions we can perform our task.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Camera results are passed to cameraIntentHelper only when RESULT_OK; cancelled camera or
        // gallery results are ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            cameraIntentHelper.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {


            // Gallery images are decoded for upload without the scaling or EXIF rotation of the
            // camera path. The preview is loaded separately by Picasso from the same URI.
            image = ImageHelper.getBitmapFromUri(getContext(), Uri.parse(data.getData().toString()));
            relativeLayoutCameraOuter.setVisibility(View.GONE);
            relativeLayoutPreviewOuter.setVisibility(View.VISIBLE);
            mTextViewRemainTop.setVisibility(View.VISIBLE);
            mTextViewRemainBottom.setVisibility(View.GONE);
            Picasso.with(getContext()).load(data.getData().toString()).into(imagePreviewImageView);
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Same delayed scroll as in the camera path: after one second, the top counter
                    // ends up 300 pixels below the visible top.
                    scrollView.scrollTo(0, mTextViewRemainTop.getTop() - 300);
                }
            }.start();
        }


        // The base class is called after local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onCreateView once the views are bound.
     */
    private void setup() {
        setupImagePreview();
        setupCameraButton();
    }

    private void setupImagePreview() {
        // Plays the scale animations when the close icon is tapped.
        ViewUtils.tapAnimation(imageViewPreviewClose, R.anim.shout_scale_up, R.anim.shout_scale_down);
        imageViewPreviewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the camera button and the bottom counter, and drops the preview image.
                relativeLayoutCameraOuter.setVisibility(View.VISIBLE);
                relativeLayoutPreviewOuter.setVisibility(View.GONE);
                mTextViewRemainTop.setVisibility(View.GONE);
                mTextViewRemainBottom.setVisibility(View.VISIBLE);
                imagePreviewImageView.setImageDrawable(null);
                image = null;
            }
        });
    }

    private void setupCameraButton() {
        cameraBackgroundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes focus and the keyboard so it does not cover the choice dialog.
                mEditText.clearFocus();

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                CharSequence[] choices = {
                        getString(R.string.app_user_registration_choice_dialog_take_picture),
                        getString(R.string.app_user_registration_choice_dialog_choose_picture)
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.app_user_registration_choice_dialog_title));
                // Index 0 is the first choice (take a picture) and index 1 the second (choose from
                // the gallery), matching the order of the choices array.
                builder.setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface _dialog, int _which) {
                        switch (_which) {
                            case 0:
                                takePicture();
                                break;
                            case 1:
                                openGallery();
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        cameraBackgroundImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dims the button to 0.25 alpha on press and to 0.1 on release. Returning false
                // lets the click listener still receive the event.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        v.setAlpha(0.25f);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setAlpha(0.1f);
                        break;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the keyboard 150 ms after start through MyHandler, which skips it if the activity
        // is finishing.
        mHandler.sendEmptyMessageDelayed(TYPE_SHOW_KEYBOARD, 150);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears pending show or hide messages so none run while the fragment is stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only valid after onActivityCreated has set mObj; before that it reports false.
     */
    private boolean isReply() {
        return mObj != null;
    }

    /**
     * Camera capture goes through cameraIntentHelper when all three permissions are held.
     * Otherwise the request code that onRequestPermissionsResult maps back to the camera is used.
     */
    private void takePicture() {
        // Camera capture requests storage access as well as the camera.
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (PermissionHelper.hasPermission(getActivity(), permissions)) {
            //permission is already granted.
            cameraIntentHelper.startCameraIntent();
        } else {
            //show permission pop up.
            PermissionHelper.requestPermission(getActivity(), permissions, PermissionHelper.PERMISSION_REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Needs both storage permissions; otherwise asks for them under the storage request code
     * handled in onRequestPermissionsResult.
     */
    private void openGallery() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (PermissionHelper.hasPermission(getActivity(), permissions)) {
            //permission is already granted.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
        } else {
            //show permission pop up.
            PermissionHelper.requestPermission(getActivity(), permissions, PermissionHelper.PERMISSION_REQUEST_CODE_STORAGE);
        }
    }

    private boolean networkAvailable() {
        final ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; otherwise the active network's connected state is
        // returned.
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isConnected() : false;

    }
}
