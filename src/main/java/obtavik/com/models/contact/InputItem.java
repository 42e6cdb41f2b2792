/*
 * Describes one input field of a form: its label text, whether it must be filled, an integer input
 * type, a warning text, a layout value and a multipart description. The default-value callback and
 * the edit-text reference are typed as plain Object, so callers must cast them back to whatever
 * type they stored.
 */
package obtavik.com.models.contact;

public class InputItem {

    private String description;
    private Object defaultValueCallback;
    private boolean required;
    /**
     * The input type is kept as a raw int with no range check.
     */
    private int inputType;
    private String warningText;
    /**
     * The constructor does not set the edit-text reference, so it stays null until setEditText is
     * called.
     */
    private Object editText;
    /**
     * The -1 initializer never survives construction, because the only constructor always assigns
     * layout from its argument.
     */
    private int layout = -1;
    private String multipartDescription;

    public InputItem(String _description, Object _defaultValueCallback, boolean _required, int _inputType, String _warningText, int _layout, String _multipartDescription) {
        this.description = _description;
        this.defaultValueCallback = _defaultValueCallback;
        this.required = _required;
        this.inputType = _inputType;
        this.warningText = _warningText;
        this.layout = _layout;
        this.multipartDescription = _multipartDescription;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public Object getDefaultValueCallback() {
        return defaultValueCallback;
    }
    public void setDefaultValueCallback(Object _defaultValueCallback) { this.defaultValueCallback = _defaultValueCallback; }

    public boolean isRequired() {
        return required;
    }
    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getInputType() { return inputType; }
    public void setInputType(int inputType) { this.inputType = inputType; }

    public String getWarningText() {
        return warningText;
    }
    public void setWarningText(String warningText) {
        this.warningText = warningText;
    }

    public Object getEditText() {
        return editText;
    }
    public void setEditText(Object editText) {
        this.editText = editText;
    }

    public int getLayout() {
        return layout;
    }
    public void setLayout(int layout) {
        this.layout = layout;
    }

    public String getMultipartDescription() { return multipartDescription; }
    public void setMultipartDescription(String multipartDescription) { this.multipartDescription = multipartDescription; }
}
