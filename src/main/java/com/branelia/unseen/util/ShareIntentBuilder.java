/*
 * Builds a share chooser that lists only installed apps matching a fixed set of package-name
 * fragments, plus an in-app copy-to-clipboard entry. Each fragment has its own text, MIME type and
 * optional subject. The texts are computed once in the constructor from shareHootURL: generic
 * texts when it is empty, texts carrying the link otherwise. build() queries the activities that
 * accept plain-text ACTION_SEND, turns each matching one into an explicit LabeledIntent and wraps
 * the list in a chooser.
 */
package com.branelia.unseen.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.branelia.unseen.R;
import com.branelia.unseen.activities.SendToClipboardActivity;

import java.util.ArrayList;
import java.util.List;

public class ShareIntentBuilder {

    private static final String PlainTextMimeType = "text/plain";
    private static final String EmailMimeType = "message/rfc822";

    private Context context;
    private String shareHootURL;
    /**
     * Order matters, because specificationForPackage returns the first entry whose fragment the
     * package name contains.
     */
    private List<ShareSpecification> specifications;

    public ShareIntentBuilder(Context context) {
        this(context, "");
    }

    public ShareIntentBuilder(Context context, String shareHootURL) {
        this.shareHootURL = shareHootURL;
        this.context = context;
        // The double-brace initializer calls the text getters, which read context and
        // shareHootURL, so both fields must be set before this point. The texts then stay fixed
        // for the builder's life.
        this.specifications = new ArrayList<ShareSpecification>() {
            {
                add(new ShareSpecification("com.whatsapp", PlainTextMimeType, getMessageAppText()));
                add(new ShareSpecification("android.gm", EmailMimeType, getEmailText(), getEmailSubject()));
                add(new ShareSpecification("mms", PlainTextMimeType, getMessageAppText()));
                add(new ShareSpecification("facebook", PlainTextMimeType, getLinkText()));
                add(new ShareSpecification("twitter", PlainTextMimeType, getTwitterText()));
                add(new ShareSpecification("android.email", EmailMimeType, getEmailText(), getEmailSubject()));
            }
        };
    }

    public Intent build() {
        List<LabeledIntent> intentList = getIntentListForSpecifications();
        // The clipboard entry is always appended, so the list is never empty. Its first item
        // becomes the chooser's target and the rest are offered as extra choices; when no app
        // matches, the clipboard entry alone is the target.
        Intent chooserIntent = Intent.createChooser(intentList.remove(0), context.getString(R.string.share_options_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[0]));
        return chooserIntent;
    }

    private List<LabeledIntent> getIntentListForSpecifications() {
        List<LabeledIntent> intentList = new ArrayList<>();
        // Candidates come from a text/plain query, so an email app is listed only if it also
        // accepts text/plain; the specific intent then takes its MIME type from the specification.
        List<ResolveInfo> intentActivities = queryActivitiesWhereSendIntentIsAllowed(getPackageManager());
        // An app with several share activities yields one entry for each activity, each aimed at
        // its own component.
        for (ResolveInfo resolveInfo : intentActivities) {
            String intentPackageName = resolveInfo.activityInfo.packageName;
            ShareSpecification matchingSpecification = specificationForPackage(resolveInfo, intentPackageName);
            if (matchingSpecification != null) {
                LabeledIntent labeledIntent = getSpecificationLabeledIntent(resolveInfo, intentPackageName, matchingSpecification);
                intentList.add(labeledIntent);
            }
        }

        intentList.add(getSendToClipboardLabeledIntent());

        return intentList;
    }

    private LabeledIntent getSpecificationLabeledIntent(ResolveInfo resolveInfo, String intentPackageName, ShareSpecification matchingSpecification) {
        Intent intent = getSpecificationIntent(matchingSpecification, resolveInfo, intentPackageName);
        return new LabeledIntent(intent, intentPackageName, resolveInfo.loadLabel(getPackageManager()), resolveInfo.icon);
    }

    private PackageManager getPackageManager() {
        return context.getPackageManager();
    }

    private List<ResolveInfo> queryActivitiesWhereSendIntentIsAllowed(PackageManager packageManager) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(PlainTextMimeType);
        return packageManager.queryIntentActivities(sendIntent, 0);
    }

    private ShareSpecification specificationForPackage(ResolveInfo resolveInfo, String intentPackageName) {
        for (ShareSpecification spec : specifications) {
            // Matching is by substring: a package such as "org.sample.mms.app" contains "mms" and
            // gets the messaging text. A package that matches no fragment is left out.
            if (intentPackageName.contains(spec.packageName)) {
                return spec;
            }
        }
        return null;
    }

    private Intent getSpecificationIntent(ShareSpecification spec, ResolveInfo resolveInfo, String intentPackageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The explicit component makes the intent open exactly the queried activity, so the MIME
        // type set below does not redirect it.
        intent.setComponent(new ComponentName(intentPackageName, resolveInfo.activityInfo.name));
        intent.putExtra(Intent.EXTRA_TEXT, spec.text);
        if (spec.subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, spec.subject);
        }
        intent.setType(spec.type);
        return intent;
    }

    /**
     * Opens this app's SendToClipboardActivity with the link text, using a label from resources
     * and a system icon.
     */
    private LabeledIntent getSendToClipboardLabeledIntent() {
        Intent intent = new Intent(context, SendToClipboardActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, getLinkText());
        return new LabeledIntent(intent, context.getPackageName(), R.string.send_to_clipboard, android.R.drawable.ic_menu_set_as);
    }

    private String getEmailText() {
        // An empty URL selects the generic string; otherwise the URL is passed as the format
        // argument of the with-hoot string. The other text getters follow the same rule.
        return shareHootURL.isEmpty() ?
                context.getString(R.string.share_email_text) :
                context.getString(R.string.share_email_text_with_hoot, shareHootURL);
    }

    private String getEmailSubject() {
        return context.getString(R.string.share_email_subject);
    }

    private String getMessageAppText() {
        return shareHootURL.isEmpty() ?
                context.getString(R.string.share_message_app_text) :
                context.getString(R.string.share_message_app_text_with_hoot, shareHootURL);
    }

    private String getTwitterText() {
        return shareHootURL.isEmpty() ?
                context.getString(R.string.share_twitter_text) :
                context.getString(R.string.share_twitter_text_with_hoot, shareHootURL);
    }

    private String getLinkText() {
        return shareHootURL.isEmpty() ?
                context.getString(R.string.share_link_text) :
                context.getString(R.string.share_link_text_with_hoot, shareHootURL);
    }

    /**
     * Sharing rule for apps whose package name contains packageName; subject stays null unless the
     * four-argument constructor sets it.
     */
    private class ShareSpecification {
        private String packageName;
        private String type;
        private String text;
        private String subject;

        private ShareSpecification(String packageName, String type, String text) {
            this.packageName = packageName;
            this.type = type;
            this.text = text;
        }

        private ShareSpecification(String packageName, String type, String text, String subject) {
            this.packageName = packageName;
            this.type = type;
            this.text = text;
            this.subject = subject;
        }
    }
}
