/*
 * Builds a headline or subtitle as a stack of TextViews inside a given parent, one per line of
 * text, each with a branded background and font color. The font size comes from the stored app
 * branding, and a rough characters-per-line limit is derived from it and the screen width. Words
 * are packed greedily into the current TextView until that limit is reached, and a new one is
 * inflated for the rest. Colors depend on title versus subtitle, on the container type ("push" or
 * "vibe") and on detail versus list view, and list-view subtitles are cut to one line with an
 * ellipsis.
 */
package obtavik.com.crowdradiocore.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import obtavik.com.crowdradiocore.Helper.viewHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorConstants;
import obtavik.com.crowdradiocore.controller.colorMapper.ColorMapper;
import obtavik.com.crowdradiocore.ui.view.font.CAFonts;
import obtavik.com.helper.helper.StringHelper;
import obtavik.com.models.response.appstart.AppBranding;
import obtavik.com.sharedpreferences.ConfigSharedPreferenceManager;

public class ObtaVikTitleView {

    /**
     * @param _context          The application context
     * @param _isDetailView     Is this view in a detail view
     * @param _parent           The parent layout in which the headlines should be added
     * @param _containerType    The containerType of detail view - can be null in list view
     */
    public static void getTitleView(Context _context, boolean _isDetailView, ViewGroup _parent, String _text, String _containerType) {
        // Headline variant: black font weight, header font size, and the text is never shortened.
        getTitle(_context, false, _isDetailView, _parent, _text, _containerType);
    }

    public static void getSubtitleView(Context _context, boolean _isDetailView, ViewGroup _parent, String _text, String _containerType) {
        getTitle(_context, true, _isDetailView, _parent, _text, _containerType);
    }

    private ObtaVikTitleView() {
    }

    private static void getTitle(Context _context, boolean isSubtitle, boolean _isDetailView, ViewGroup _parent, String _text, String _containerType) {
        AppBranding appBranding = ConfigSharedPreferenceManager.getBranding(_context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance with a 3 dp top margin is shared by every line view, which
        // spaces the stacked lines apart.
        params.setMargins(0, viewHelper.convertDensityPixelToPixel(3, _context), 0, 0);

        // Clears the parent first, so calling this again replaces the previous title instead of
        // appending to it.
        _parent.removeAllViews();
        Typeface typeface;
        int textSize;
        int backgroundColor;
        int textColor;
        String[] array;
        TextView previousPartView = null;
        if (isSubtitle) {
            textSize = appBranding.getCellSubtitleLabelFontSize();
        } else {
            textSize = appBranding.getCellHeaderLabelFontSize();
        }

        // estimate how many characters fit into one line
        final float scale = viewHelper.getDisplayMetrics(_context).scaledDensity;
        int textSizePx = (int) (textSize * scale);
        // Each character is assumed to take two thirds of the pixel font size; for example 18 sp
        // at a scaled density of 3 gives 54 px, and 54 - 18 = 36 px per character.
        int textSpace = textSizePx - (textSizePx / 3);
        // Continuing the example, a 1080 px wide screen minus 10 dp (30 px) leaves 1050 px, and
        // 1050 / 36 = 29 characters per line.
        int maxCharPossible = (viewHelper.getScreenSizeForContext(_context).x - viewHelper.convertDensityPixelToPixel(10, _context)) / textSpace;

        LayoutInflater inflater = LayoutInflater.from(_context);
        if (isSubtitle) {
            typeface = CAFonts.getInstance().getFontSourceSansProBold(_context);
            textSize = appBranding.getCellSubtitleLabelFontSize();

            // customize detail view subtitle
            if("push".equals(_containerType)) {
                backgroundColor = ColorMapper.get(ColorConstants.mapSystemContainerPushFontBGColor);
                textColor = ColorMapper.get(ColorConstants.mapSystemContainerPushFontColor);
            } else {
                backgroundColor = ColorMapper.get(ColorConstants.mapDetailSubtitleBgColor);
                if (_isDetailView) {
                    textColor = ColorMapper.get(ColorConstants.mapDetailSubtitleFontColor);

                } else {
                    textColor = ColorMapper.get(ColorConstants.mapCellSubtitleFontColor);

                }
            }

            // Reserves three characters for the appended "..."; with 29 characters per line,
            // list-view subtitles longer than 26 are cut to 26 and get the ellipsis.
            int subtitleLenghtSubtractedWarningFormat = maxCharPossible - 3;
            // Detail views always show the full subtitle; only list cells are shortened.
            if (_isDetailView || _text.length() <= subtitleLenghtSubtractedWarningFormat) {
                array = _text.split("\\s+");
            } else {
                String substr = StringHelper.getStartSubstring(_text, subtitleLenghtSubtractedWarningFormat);
                String ellipsis = "...";
                String out = String.format("%s%s", substr, ellipsis);
                array = out.split("\\s+");
            }
        } else {
            typeface = CAFonts.getInstance().getFontSourceSansProBlack(_context);
            textSize = appBranding.getCellHeaderLabelFontSize();

            if("push".equals(_containerType)) {
                backgroundColor = ColorMapper.get(ColorConstants.mapSystemContainerPushFontBGColor);
                textColor = ColorMapper.get(ColorConstants.mapSystemContainerPushFontColor);
            }
            else if("vibe".equals(_containerType)){
                backgroundColor = ColorMapper.get(ColorConstants.mapSystemContainerVibeTitleBGColor);
                textColor = ColorMapper.get(ColorConstants.mapSystemContainerVibeTitleColor);
            }
            else{
                backgroundColor = ColorMapper.get(ColorConstants.mapCellHeadlineBgColor);
                textColor = ColorMapper.get(ColorConstants.mapCellHeadlineFontColor);
            }

            // Headlines are not shortened, so a long title simply produces more lines.
            array = _text.split("\\s+");
        }

        for (String currentString : array) {
            // A word joins the current line only while that line's length plus the word's length
            // stays below the limit; with a limit of 29, a 20-character line and an 8-character
            // word give 28 and become one 29-character line, while a 9-character word starts a new
            // TextView. The split collapsed whitespace runs, so words are rejoined with single
            // spaces.
            if (previousPartView != null && previousPartView.getText().length() < maxCharPossible && previousPartView.getText().length() + currentString.length() < maxCharPossible) {
                String out = String.format("%s %s", previousPartView.getText(), currentString);
                previousPartView.setText(out);
            } else {
                // Each new line is a freshly inflated TextView without a parent; it is styled and
                // then added to the parent.
                TextView newHeaderPartTextView = (TextView) inflater.inflate(R.layout.textview_title, null);
                newHeaderPartTextView.setTypeface(typeface);
                newHeaderPartTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                if (isSubtitle) {
                    // Subtitle lines get 2 dp vertical padding while keeping the layout's
                    // horizontal padding.
                    int padding = viewHelper.convertDensityPixelToPixel(2, _context);
                    newHeaderPartTextView.setPadding(newHeaderPartTextView.getPaddingLeft(), padding, newHeaderPartTextView.getPaddingRight(), padding);
                }
                newHeaderPartTextView.setBackgroundColor(backgroundColor);
                newHeaderPartTextView.setTextColor(textColor);
                newHeaderPartTextView.setText(currentString);
                newHeaderPartTextView.setLayoutParams(params);
                _parent.addView(newHeaderPartTextView);
                previousPartView = newHeaderPartTextView;
            }
        }
    }
}
