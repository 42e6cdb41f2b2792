package obtavik.com.crowdradiocore.data;

import android.content.Context;
import android.text.InputType;

import obtavik.com.crowdradiocore.Helper.BrandHelper;
import obtavik.com.crowdradiocore.R;
import obtavik.com.crowdradiocore.ui.customization.AbstractBrandTemplate;
import obtavik.com.crowdradiocore.ui.fragment.FeedbackFragment;
import obtavik.com.models.contact.Configuration;
import obtavik.com.models.contact.InputItem;
import obtavik.com.models.response.user.User;
import obtavik.com.sharedpreferences.UserSharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This brand's template: the defaults of {@link AbstractBrandTemplate} (drawer, cross promotion,
 * tracking) plus the brand's feedback form and where it is sent.
 */
public class BrandTemplate extends AbstractBrandTemplate {

    /**
     * The brand's contact route on its own server.
     */
    @Override
    public String getFeedbackFormularApiLocation() {
        // For example, deployment URL X and brand key K give X/v1/contactForm/K. A URL ending in a
        // slash would give a double slash.
        return String.format("%s/v1/contactForm/%s", BrandHelper.getDeploymentUrl(), BrandHelper.getBrandKey());
    }

    /**
     * Name, e-mail, phone and message; the logged-in user's data fill the first three.
     */
    @Override
    public Configuration getContactConfiguration(final Context context) {
        // The default providers below keep the given context, so this configuration should not
        // outlive it.
        Configuration configuration = new Configuration();
        configuration.setTitle(context.getString(R.string.fragment_feedback_title));

        List<InputItem> inputItems = new ArrayList<>();
        inputItems.add(new InputItem(context.getString(R.string.fragment_feedback_name),
                new FeedbackFragment.IDefaultValue() {
                    @Override
                    public String set() {
                        // The user is read when the default is asked for, not when the form is
                        // built. With no stored user the default is null.
                        User user = UserSharedPreferenceManager.getUser(context);
                        return user == null ? null : user.getUsername();
                    }
                },
                true,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                context.getString(R.string.fragment_feedback_name_missing),
                0,
                "name"));
        inputItems.add(new InputItem(context.getString(R.string.fragment_feedback_email),
                new FeedbackFragment.IDefaultValue() {
                    @Override
                    public String set() {
                        User user = UserSharedPreferenceManager.getUser(context);
                        return user == null ? null : user.getEmail();
                    }
                },
                true,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                context.getString(R.string.fragment_feedback_email_missing),
                0,
                "email"));
        // Phone is the only item with false and a null missing-text; the other three pair true
        // with a missing-text.
        inputItems.add(new InputItem(context.getString(R.string.fragment_feedback_phone),
                new FeedbackFragment.IDefaultValue() {
                    @Override
                    public String set() {
                        User user = UserSharedPreferenceManager.getUser(context);
                        return user == null ? null : user.getPhone();
                    }
                },
                false,
                InputType.TYPE_CLASS_PHONE,
                null,
                0,
                "phone"));
        // The message gets no default provider, unlike the three fields taken from the user.
        inputItems.add(new InputItem(context.getString(R.string.fragment_feedback_message),
                null,
                true,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
                context.getString(R.string.fragment_feedback_message_missing),
                0,
                "message"));
        configuration.setInputItems(inputItems);

        return configuration;
    }
}
