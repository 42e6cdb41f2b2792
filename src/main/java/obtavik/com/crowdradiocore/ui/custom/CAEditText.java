/*
 * Wraps an EditText together with a bottom border, a clear/validation icon and a password
 * show/hide icon. These are configured at construction from android attributes and custom styles.
 * Setup runs in a fixed order: inflate, find children by position, apply styles, then attach the
 * focus listener, which is only attached if the field is still focusable after styling. Focus gain
 * highlights the border and offers a clear button. Focus loss runs the optional IValidation and
 * marks the field valid or invalid.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import obtavik.com.crowdradiocore.Helper.AttributeHelper;
import obtavik.com.crowdradiocore.Helper.CustomElementHelper;
import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.helper.helper.Check;

import java.util.Calendar;

public class CAEditText extends LinearLayout {
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Static

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    // endregion Static
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Variables

    private EditText editText;
    private View border;

    /**
     * Optional. Without it, or when validation is not enabled in the styles, isValid returns true.
     */
    private IValidation validation;

    /**
     * Serves two roles: a clear button while focused or after a date is picked, and the
     * valid/invalid indicator after validation.
     */
    private ImageView validationClearIcon;
    private ImageView passwordShowHideIcon;
    private boolean activeValidation = false;
    /**
     * True while the password is shown as plain text; showHidePassword flips it.
     */
    private boolean passwordIsVisible = false;

    // endregion Variables
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Constructors

    public CAEditText(Context _context) {
        super(_context);
        setup(_context, null);
    }

    public CAEditText(Context _context, AttributeSet _attributes) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    public CAEditText(Context _context, AttributeSet _attributes, int _style) {
        super(_context, _attributes);
        setup(_context, _attributes);
    }

    // endregion Constructors
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Imperative

    private void setup(Context _context, AttributeSet _attributes) {
        // setupStyles must run after setupElements, since it writes to the views found there. It
        // must also run before setupOnFocusChangedListener, because the date branch makes the
        // field non-focusable and that listener is skipped for non-focusable fields.
        setupView();
        setupElements();
        setupStyles(_context, _attributes);
        setupOnFocusChangedListener();
        setupOnPasswordShowHideListener(_context);
    }

    private void setupView() {
        inflate(getContext(), R.layout.include_edittext, this);
    }

    private void setupElements() {
        // Views are found by child position, not by id. The first child is a FrameLayout holding
        // the EditText at 0, a LinearLayout with the clear and password icons at 1, and the border
        // at 2. Reordering the layout breaks these casts.
        FrameLayout frameLayout = (FrameLayout) getChildAt(0);
        editText = (EditText) frameLayout.getChildAt(0);
        validationClearIcon = (ImageView) ((LinearLayout) frameLayout.getChildAt(1)).getChildAt(0);
        passwordShowHideIcon = (ImageView) ((LinearLayout) frameLayout.getChildAt(1)).getChildAt(1);
        border = frameLayout.getChildAt(2);
    }

    private void setupStyles(Context _context, AttributeSet _attributes) {
        if(_attributes != null) {
            // -1 marks an absent inputType. The raw value is also compared below to choose the
            // password or date branch.
            int inputType = _attributes.getAttributeIntValue(ANDROID_NAMESPACE, "inputType", -1);
            if (inputType >= 0) {
                editText.setInputType(inputType);
            }

            TypedArray fontStyles = AttributeHelper.getFontStyle(_context, _attributes);
            TypedArray editTextStyles = AttributeHelper.getCaEdittextStyles(_context, _attributes);
            activeValidation = editTextStyles.getBoolean(0, false);
            boolean activeBorderBottom = editTextStyles.getBoolean(1, true);

            Typeface face = CustomElementHelper.getTypeFace(_context, fontStyles.getString(0), fontStyles.getString(1));
            if (face != null) {
                editText.setTypeface(face, Typeface.NORMAL);
            }

            // A result of 0 is taken to mean no colour was configured, so the EditText keeps its
            // own text colour.
            int fontKeyColor = CustomElementHelper.getCustomColor(fontStyles.getString(7));
            if (fontKeyColor != 0) {
                editText.setTextColor(fontKeyColor);
            }

            // Expects the hint as a resource reference, whose raw value is '@' followed by the
            // numeric id. Stripping '@' and parsing gives the id to look up. A literal text hint
            // makes parseInt throw.
            String hint = _attributes.getAttributeValue(ANDROID_NAMESPACE, "hint");
            if (hint != null) {
                hint = hint.replace("@", "");
                hint = this.getResources().getString(Integer.parseInt(hint));
                editText.setHint(hint);
            }

            int maxLines = _attributes.getAttributeIntValue(ANDROID_NAMESPACE, "maxLines", -1);
            // Only positive values are applied; -1 means the attribute is absent.
            if (maxLines >= 1) {
                editText.setMaxLines(maxLines);
            }

            int nextId = _attributes.getAttributeIntValue(ANDROID_NAMESPACE, "nextFocusForward", 0);
            if (nextId != 0) {
                editText.setNextFocusForwardId(nextId);
            }

            // For this input type, the right padding becomes 128 dp in pixels so the text stays
            // clear of the icons. The eye icon is shown and toggles masking.
            if (inputType == 129) {
                editText.setPadding(editText.getPaddingLeft(), 0, viewHelper.convertDensityPixelToPixel(128, _context), 0);
                passwordShowHideIcon.setVisibility(VISIBLE);
                passwordShowHideIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHidePassword();
                    }
                });
            } else   if (inputType == 524309) {
                // For this input type, a click opens the date picker instead of the keyboard. The
                // field is made non-focusable, so the focus listener is never attached. Input is
                // limited to digits and dots, the characters the picker writes.
                editText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog();
                    }
                });
                editText.setPadding(editText.getPaddingLeft(), 0, viewHelper.convertDensityPixelToPixel(128, _context), 0);
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
            }

            // Index 1 of the custom styles, default true. When false, the border is removed and
            // takes no space.
            if (!activeBorderBottom) {
                border.setVisibility(GONE);
            }
        }
    }

    private void setupOnFocusChangedListener() {
        if (editText.isFocusable()) {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View _view, boolean _hasFocus) {
                    // On focus, the border turns blue and the icon becomes a clear button that
                    // empties the text. On focus loss, the clear action is removed and validation
                    // sets the icon and border colour.
                    if (_hasFocus) {
                        border.setBackgroundColor(getResources().getColor(R.color.blue));
                        validationClearIcon.setVisibility(VISIBLE);
                        validationClearIcon.setImageResource(R.drawable.ic_registration_dismiss);
                        validationClearIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editText.setText("");
                            }
                        });
                    } else {
                        validationClearIcon.setOnClickListener(null);
                        isValidIntern();
                    }
                }
            });
        }
    }

    private void setupOnPasswordShowHideListener(Context _context) {
        viewHelper.setButtonFeedback(_context, passwordShowHideIcon);
    }

    /**
     * Returns true when validation is inactive or no validator is set; in that case it hides the
     * icon and resets the border to grey. Otherwise it shows the icon, draws the validator's
     * verdict on the current text through setIsValidIntern, and returns that verdict.
     */
    private boolean isValidIntern() {
        if (activeValidation && validation != null) {
            validationClearIcon.setVisibility(VISIBLE);
            if (validation.isValid(editText.getText().toString())) {
                setIsValidIntern(true);
                return true;
            } else {
                setIsValidIntern(false);
                return false;
            }
        } else {
            validationClearIcon.setVisibility(GONE);
            border.setBackgroundColor(getResources().getColor(R.color.light_grey));
        }
        return true;
    }

    /**
     * Only changes the icon image and the border colour, not the icon's visibility.
     */
    private void setIsValidIntern(boolean _isValid) {
        if (_isValid) {
            validationClearIcon.setImageResource(R.drawable.ic_validation_correct);
            border.setBackgroundColor(getResources().getColor(R.color.light_grey));

        } else {
            validationClearIcon.setImageResource(R.drawable.ic_validation_wrong);
            border.setBackgroundColor(getResources().getColor(R.color.red_warning));
        }
    }

    private void showHidePassword() {
        // If the text is currently shown, masking is restored and the icon offers "show".
        // Otherwise the null transformation removes masking and the icon offers "hide". The flag
        // flips after either branch.
        if(passwordIsVisible){
            passwordShowHideIcon.setImageResource(R.drawable.ic_registration_eye_show);
            editText.setTransformationMethod(new PasswordTransformationMethod());
        }else {
            passwordShowHideIcon.setImageResource(R.drawable.ic_registration_eye_hide);
            editText.setTransformationMethod(null);
        }
        passwordIsVisible = !passwordIsVisible;
    }

    private void showDatePickerDialog() {
        Calendar calendar;
        int year;
        int month;
        int day;
        calendar = Calendar.getInstance();
        // By default the picker opens on the first day of the first month, eighteen years before
        // the current year. The month is 0-based, as in Calendar.
        year = calendar.get(Calendar.YEAR) - 18;
        month = 0;
        day = 1;

        if(editText.getText()!=null &&  Check.notEmpty(editText.getText().toString())) {
            // Reads back day.month.year text. With exactly three parts the picker starts there,
            // with the month made 0-based (a month part of 3 becomes index 2). Each part must
            // parse as an integer, or Integer.valueOf throws. Any other text keeps the defaults.
            String[] splits = editText.getText().toString().split("\\.");
            if(splits.length==3) {
                year = Integer.valueOf(splits[2]);
                month = Integer.valueOf(splits[1]) - 1;
                day = Integer.valueOf(splits[0]);
            }
        }

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog _datePicker, int _year, int _month, int _day) {
                // Writes the day and 1-based month, each zero-padded to two digits, then the year.
                // For example, day 5, month index 0 and year Y give "05.01.Y".
                editText.setText(String.format("%02d.%02d.%s", _day, _month + 1, _year));
                validationClearIcon.setVisibility(VISIBLE);
                validationClearIcon.setImageResource(R.drawable.ic_registration_dismiss);

                /*Clear birthday button*/
                validationClearIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing hides the icon with INVISIBLE, which keeps its space, and
                        // removes the listener until the next pick.
                        editText.setText("");
                        validationClearIcon.setVisibility(INVISIBLE);
                        validationClearIcon.setOnClickListener(null);
                    }
                });
            }
        }, year, month, day);
        // No date after today can be chosen.
        datePickerDialog.setMaxDate(Calendar.getInstance());
        // The view must sit in an Activity context; any other Context fails this cast.
        datePickerDialog.show(((Activity) getContext()).getFragmentManager(), "DatePickerDialog");
    }

    // endregion Imperative
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Functional

    public void setValidation(IValidation _validation) {
        validation = _validation;
    }

    public void setText(String _text) {
        editText.setText(_text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Draws the valid or invalid state directly, without running the validator.
     */
    public void setIsValid(boolean _isValid) {
        setIsValidIntern(_isValid);
    }

    public boolean isValid() {
        return isValidIntern();
    }

    public void setFilters(InputFilter[] _inputFilters){
        editText.setFilters(_inputFilters);
    }

    public void addTextChangedListener(TextWatcher _textWatcher) {
        editText.addTextChangedListener(_textWatcher);
    }

    public void setInputType(int _inputType) {
        editText.setInputType(_inputType);
    }

    public void setTextColor(int _color) {
        editText.setTextColor(_color);
    }

    public void setHint(String _hint) {
        editText.setHint(_hint);
    }

    public void setError(CharSequence _error) {
        editText.setError(_error);
    }

    // endregion Functional
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
    // region Innerclasses

    public interface IValidation {
        /**
         * Receives the current text. Returning false marks the field invalid on focus loss and in
         * isValid().
         */
        boolean isValid(String _editText);
    }

    // endregion Innerclasses
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - --
}
