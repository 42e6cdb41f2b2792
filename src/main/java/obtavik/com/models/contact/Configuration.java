/*
 * Bundles the settings for a contact form: a title, three boolean behaviour switches, an API route
 * and the list of InputItem entries that make up the form. Each field has a plain getter and
 * setter pair, with no validation or copying of the list.
 */
package obtavik.com.models.contact;

import java.util.List;

public class Configuration {

    /**
     * A new instance starts with null strings, false switches and a null item list, so code that
     * calls getInputItems before setInputItems must handle null.
     */
    private String title = null;
    private boolean activeHeader = false;
    private boolean onClickHintDisappearBehaviour = false;
    private boolean removeFocusOnFirstElement = false;
    private String apiRoute = null;
    private List<InputItem> inputItems = null;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public void setActiveHeader(boolean _activeHeader) { activeHeader = _activeHeader; }
    public boolean isActiveHeader() { return activeHeader; }

    public void setOnClickHintDisappearBehaviour(boolean _onClickHintDisappearBehaviour) { onClickHintDisappearBehaviour = _onClickHintDisappearBehaviour; }
    public boolean isOnClickHintDisappearBehaviour() { return onClickHintDisappearBehaviour; }

    public void setRemoveFocusOnFirstElement(boolean _removeFocusOnFirstElement) { removeFocusOnFirstElement = _removeFocusOnFirstElement; }
    public boolean isRemoveFocusOnFirstElement() { return removeFocusOnFirstElement; }

    public void setApiRoute(String _apiRoute) { apiRoute = _apiRoute; }
    public String getApiRoute() { return apiRoute; }

    public void setInputItems(List<InputItem> _inputItems) { inputItems = _inputItems; }
    public List<InputItem> getInputItems() { return inputItems; }
}
