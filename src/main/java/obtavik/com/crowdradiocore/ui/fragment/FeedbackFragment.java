/*
 * Builds a contact form at runtime from the brand's contact Configuration and lets the user attach
 * one picked photo. It checks required fields and posts the values and photo to the feedback API.
 * setup runs once from onCreateView: base setup, configuration, colours, title, one input per
 * InputItem, default values, then visibility. Each InputItem keeps a link to its CAEditText, and
 * validation, default filling, reset and sending all iterate over those links. The picked image is
 * kept in photoFile until the form is sent, aborted or reset.
 */
package obtavik.com.crowdradiocore.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.data.BrandTemplate;
import obtavik.com.crowdradiocore.ui.custom.CAEditText;
import obtavik.com.helper.helper.Check;
import obtavik.com.helper.helper.ImageHelper;
import obtavik.com.models.contact.Configuration;
import obtavik.com.models.contact.InputItem;
import obtavik.com.network.Api;
import obtavik.com.network.IResponseCallback;
import obtavik.com.tracking.controller.tracking.TrackingManager;

import java.io.File;
import java.util.HashMap;

public class FeedbackFragment extends CAFragment {

    /**
     * File written from the picked image. Null means no photo, and it is passed as is to
     * Api.postContactForm.
     */
    private File photoFile = null;

    @BindView(R.id.linearlayout_items_container)
    LinearLayout itemsContainer;
    @BindView(R.id.textview_title)
    TextView textviewTitle;
    @BindView(R.id.imageview_photo_preview)
    ImageView imageViewPhotoPreview;
    @BindView(R.id.button_send)
    Button buttonSend;
    @BindView(R.id.button_photo_send)
    Button buttonPhotoSend;
    @BindView(R.id.button_abort)
    Button buttonAbort;

    private Configuration configuration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        ButterKnife.bind(this, rootView);
        setup(rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _imageReturnedIntent) {
        super.onActivityResult(_requestCode, _resultCode, _imageReturnedIntent);

        // 4570 is the request code onClickPhoto uses. The picker is started from the activity, so
        // the result reaches this method only if the activity passes it on to its fragments.
        switch (_requestCode) {
            // photo picked for the feedback form
            case 4570:
                if (_resultCode == Activity.RESULT_OK) {
                    Uri uriImageSelected = _imageReturnedIntent.getData();

                    imageViewPhotoPreview.setVisibility(View.VISIBLE);
                    buttonPhotoSend.setVisibility(View.GONE);
                    // The preview shows the URI directly. The upload uses a copy re-encoded from
                    // the bitmap into a file named feedback_image.
                    imageViewPhotoPreview.setImageURI(uriImageSelected);
                    Bitmap imageBitmap = ImageHelper.getBitmapFromUri(getContext(), uriImageSelected);
                    photoFile = ImageHelper.getFileFromBitmap(getContext(), "feedback_image", imageBitmap);
                } else {
                    // On cancel or error, any earlier photo is also dropped and the pick button
                    // comes back.
                    viewHelper.showNotificationShort(getActivity(), getActivity().getString(R.string.fragment_feedback_an_error_occurred));
                    imageViewPhotoPreview.setVisibility(View.GONE);
                    photoFile = null;
                    buttonPhotoSend.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // hide keyboard
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token to close the soft keyboard once the form is hidden.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Runs on every show. Only fields whose default callback returns non-empty text are
        // overwritten; all other fields keep what the user typed.
        setDefaultValues();
    }

    /**
     * The preview and the button both open the picker, so tapping the preview replaces the current
     * photo.
     */
    @OnClick({R.id.imageview_photo_preview, R.id.button_photo_send})
    public void onClickPhoto() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(i, 4570);
    }

    @OnClick(R.id.button_abort)
    public void onClickAbort() {
        resetForm();
        // resetForm empties every field, so the defaults have to be filled in again afterwards.
        setDefaultValues();
    }

    @OnClick(R.id.button_send)
    public void onClickSend() {
        // If a required field is empty, nothing is tracked or sent; formIsValid has already marked
        // those fields with their warning.
        if (formIsValid()) {
            trackUserEvent();
            sendInformation();
        }
    }

    private void setup(View _rootView) {
        // The base setupVariables is private and is not overridden, so setupBasic parses the menu
        // item and the next call only sets the log tag. The configuration must load before the
        // title, form and defaults, which read it. setupForm must link the edit texts before
        // setDefaultValues fills them. Visibility comes last, so onVisible sees a complete form.
        setupBasic();
        setupVariables();

        setupConfiguration();
        setupBranding(_rootView);
        setupTitle();
        setupForm();
        setDefaultValues();
        removeFocusOnEnter(_rootView);
        setupVisibilityOnStart();
    }

    private void setupVariables() {
        logTag = "fragment_feedback";
    }

    private void setupConfiguration() {
        // Each call to this method builds a new BrandTemplate; the result is kept for the
        // fragment's lifetime.
        this.configuration = new BrandTemplate().getContactConfiguration(getContext());
    }

    private void setupBranding(View _rootView) {
        _rootView.setBackgroundColor(ColorMapper.get(ColorConstants.mapContactBgColor));

        buttonPhotoSend.setBackground(new ColorDrawable(ColorMapper.get(ColorConstants.mapContactButtonBgColor)));
        buttonPhotoSend.setTextColor(ColorMapper.get(ColorConstants.mapContactButtonFontColor));

        buttonSend.setBackground(new ColorDrawable(ColorMapper.get(ColorConstants.mapContactButtonBgColor)));
        buttonSend.setTextColor(ColorMapper.get(ColorConstants.mapContactButtonFontColor));

        buttonAbort.setBackground(new ColorDrawable(ColorMapper.get(ColorConstants.mapContactButtonBgColor)));
        buttonAbort.setTextColor(ColorMapper.get(ColorConstants.mapContactButtonFontColor));
    }

    private void setupTitle() {
        // An empty title hides the view, so no blank space is left above the form.
        if (Check.notEmpty(this.configuration.getTitle())) {
            textviewTitle.setText(this.configuration.getTitle());
            textviewTitle.setTextColor(ColorMapper.get(ColorConstants.mapContactFontColor));
        } else {
            textviewTitle.setVisibility(View.GONE);
        }
    }

    private void setupForm() {
        // set content
        for (InputItem item : this.configuration.getInputItems()) {

            // add header if needed
            if (this.configuration.isActiveHeader()) {
                String s;
                if (item.isRequired()) {
                    // Required items get a trailing asterisk; for example, the description "Email"
                    // becomes "Email*".
                    s = String.format("%s*", item.getDescription());
                } else {
                    s = item.getDescription();
                }

                View viewHeader = LayoutInflater.from(getContext()).inflate(R.layout.include_contact_item_header, null);
                TextView header = (TextView) ButterKnife.findById(viewHeader, R.id.textview_header);
                header.setText(s);
                header.setTextColor(ColorMapper.get(ColorConstants.mapContactFontColor));
                itemsContainer.addView(viewHeader);
            }

            // use given layout, or default layout
            CAEditText editText;
            // A layout id above zero means the item brings its own layout, which must contain
            // edittext_input. The input type is set only on the default layout, so a custom layout
            // must declare its own.
            if (item.getLayout() > 0) {
                // Inflated without a parent; only the edit text is added to the container, not the
                // inflated wrapper.
                View viewInput = LayoutInflater.from(getContext()).inflate(item.getLayout(), null);
                editText = (CAEditText) ButterKnife.findById(viewInput, R.id.edittext_input);
            } else {
                View viewInput = LayoutInflater.from(getContext()).inflate(R.layout.include_contact_item_input, null);
                editText = (CAEditText) ButterKnife.findById(viewInput, R.id.edittext_input);
                editText.setInputType(item.getInputType());
            }

            editText.setBackgroundColor(ColorMapper.get(ColorConstants.mapContactContainerBgColor));
            editText.setTextColor(ColorMapper.get(ColorConstants.mapContactContainerFontColor));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10 dp bottom margin, converted to pixels for the screen's density.
            params.setMargins(0, 0, 0, viewHelper.convertDensityPixelToPixel(10, getContext()));
            editText.setLayoutParams(params);

            // Without headers, the description, with its asterisk when required, becomes the hint
            // instead.
            if (!this.configuration.isActiveHeader()) {
                String hint;
                if (item.isRequired()) {
                    hint = String.format("%s*", item.getDescription());
                } else {
                    hint = item.getDescription();
                }
                // hide hint after click
                if (this.configuration.isOnClickHintDisappearBehaviour()) {
                    setOnClickHintDisappearBehaviour(editText, hint);
                } else {
                    editText.setHint(hint);
                }
            }

            // This link is what setDefaultValues, formIsValid, resetForm and sendInformation later
            // read from.
            item.setEditText(editText);

            itemsContainer.addView(editText);
        }
    }

    private void setOnClickHintDisappearBehaviour(final CAEditText _editText, final String _defaultText) {
        // With a null field or hint, no listener is set and the field ends up with no hint at all.
        if (_editText == null || _defaultText == null) {
            return;
        }

        CAEditText.OnFocusChangeListener listener = new CAEditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The hint is cleared while the field has focus and restored when focus
                    // leaves.
                    _editText.setHint("");
                } else {
                    _editText.setHint(_defaultText);
                }
            }
        };
        _editText.setOnFocusChangeListener(listener);
    }

    private void setDefaultValues() {
        for (InputItem item : this.configuration.getInputItems()) {

            if (item.getDefaultValueCallback() != null) {

                // The callback is cast to IDefaultValue, and set() is called again when the text
                // is applied, so it runs twice per filled field.
                String defaultText = ((IDefaultValue) item.getDefaultValueCallback()).set();

                if (Check.notEmpty(defaultText)) {
                    ((CAEditText) item.getEditText()).setText(((IDefaultValue) item.getDefaultValueCallback()).set());
                }
            }
        }
    }

    private void removeFocusOnEnter(View _rootView) {
        // When enabled, the ScrollView takes focus before its children, so no input is focused on
        // entry. Each touch moves focus to the ScrollView; returning false lets the touch continue
        // to scrolling and the inputs.
        if (this.configuration.isRemoveFocusOnFirstElement()) {
            ScrollView scrollview = (ScrollView) ButterKnife.findById(_rootView, R.id.scrollview);
            scrollview.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollview.setFocusable(true);
            scrollview.setFocusableInTouchMode(true);
            scrollview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocusFromTouch();
                    return false;
                }
            });
        }
    }

    private boolean formIsValid() {
        boolean valid = true;
        for (InputItem item : this.configuration.getInputItems()) {
            // The loop does not stop at the first failure, so every empty required field shows its
            // warning at once.
            if (item.isRequired() && ((CAEditText) item.getEditText()).getText().isEmpty()) {
                valid = false;
                ((CAEditText) item.getEditText()).setError(item.getWarningText());
            }
        }

        return valid;
    }

    private void sendInformation() {
        // An indeterminate progress dialog that both callbacks dismiss.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getString(R.string.ugc_creation_uploading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        HashMap<String, String> information = new HashMap<>();
        for (InputItem item : this.configuration.getInputItems()) {
            // Keys are the items' multipart descriptions. Two items with the same key keep only
            // the later value.
            information.put(item.getMultipartDescription(), ((CAEditText) item.getEditText()).getText());
        }

        // photoFile may be null when no photo was picked.
        Api.postContactForm(new BrandTemplate().getFeedbackFormularApiLocation(), information, photoFile, new IResponseCallback() {
            @Override
            public void onResponse(Object _object) {
                // show longer notification
                if (getResources().getBoolean(R.bool.feedback_form_display_thank_you_message_longer)) {
                    viewHelper.showNotificationLong(getActivity(), getActivity().getString(R.string.fragment_feedback_thanks_for_your_message));
                } else {
                    viewHelper.showNotificationShort(getActivity(), getActivity().getString(R.string.fragment_feedback_thanks_for_your_message));
                }
                // reset form
                resetForm();
                // set defaultText
                setDefaultValues();

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(String _errorMessage) {
                // On failure, the typed values and the picked photo are kept, so the user can send
                // again.
                progressDialog.dismiss();
                viewHelper.showNotificationShort(getActivity(), getActivity().getString(R.string.fragment_feedback_an_error_occurred));
            }
        });
    }

    private void resetForm() {
        // Clears the preview image as well as hiding it, so a stale photo cannot reappear when it
        // is shown again.
        imageViewPhotoPreview.setImageBitmap(null);
        imageViewPhotoPreview.setVisibility(View.GONE);
        buttonPhotoSend.setVisibility(View.VISIBLE);
        photoFile = null;
        for (InputItem item : this.configuration.getInputItems()) {
            ((CAEditText) item.getEditText()).setText("");
        }
    }

    private void trackUserEvent() {
        // The event, Category=contactform and Action=send, is recorded before the request is made,
        // whatever its outcome.
        HashMap<String, String> map = new HashMap<>();
        map.put("Category", "contactform");
        map.put("Action", "send");
        TrackingManager.getInstance().trackUserEventWithValues(map);
    }

    /**
     * Supplies the default text for one input. It is called each time defaults are applied.
     */
    public interface IDefaultValue {
        String set();
    }
}
