/*
 * Builds bottom-sheet DialogPlus share dialogs in a three-column grid, listing the activities that
 * can handle an ACTION_SEND intent and starting the chosen one through an explicit component. Each
 * method queries the package manager, may filter and reorder the results by package-name substring
 * against the static arrays, and hands that same list to ShareAdapter. The item-click handler
 * indexes the list by the clicked position, so the adapter and the handler must see one order. The
 * text dialog also queries message/rfc822 handlers to decide whether a target gets subject and
 * body apart or joined. The dialogs are created here but not shown.
 */
package app.news2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ff.gg.hong.kong.news.newspaper.R;

import java.util.Collections;
import java.util.List;

import adapter.ShareAdapter;
import logging.Logger;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.GridHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;

public class ShareIntents {
    /**
     * Matched by substring, like the excluded and email lists.
     */
    public static String[] preferredPackages={"com.whatsapp","com.android.mms",".mms"
            ,"com.google.android"};
    /**
     * Used by the image and text dialogs only when the caller does not ask for custom exclusions;
     * a package is dropped if its name contains any entry.
     */
    public static String[] excludedPackages={"com.facebook.orca","com.facebook.katana"};
    /**
     * In the text dialog a target whose package name contains any of these is never treated as an
     * email client, even if it handles message/rfc822.
     */
    public static String[] emailPackages={"com.whatsapp"};

    /**
     * Lists every text/plain send handler with no filtering or reordering. Which activities match
     * depends on the action and type, not on the recipient and subject extras. The chosen target
     * receives the same recipients and subject but no body text.
     */
    public static DialogPlus showEmailShareDialog(final Context context, String title
            , String header,final String[] emails,final String subject) {
        //We get all the activities which can handle a plain-text send
        Intent baseIntentForEmail=new Intent(Intent.ACTION_SEND);
        baseIntentForEmail.setType("text/plain");
        baseIntentForEmail.putExtra(Intent.EXTRA_EMAIL,emails);
        baseIntentForEmail.putExtra(Intent.EXTRA_SUBJECT,subject);
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(baseIntentForEmail,0);
        View header1 = LayoutInflater.from(context).inflate(R.layout.dialog_header, null, false);
        ((TextView) header1.findViewById(R.id.textview_title)).setText(title);
        ((TextView) header1.findViewById(R.id.textview_header)).setText(header);
        DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(new GridHolder(3))
                .setHeader(header1)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM).setAdapter(new ShareAdapter(context,
                        true, 3, activities))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogBuilder, View view) {
                        Logger.debug("OnClick");
                    }
                }).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // position maps straight into activities, so the adapter must show items
                        // in exactly this list order.
                        final ResolveInfo resolveInfo = activities.get(position);
                        Logger.debug("onListItemClick! position: " + position + " packageName: " +
                                resolveInfo.activityInfo.applicationInfo.packageName);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // Setting the component sends the intent to the tapped activity alone
                        // instead of opening the system chooser.
                        intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                                resolveInfo.activityInfo.name));
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_EMAIL, emails);
                        context.startActivity(intent);
                    }
                }).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        Logger.debug("Dialog Plus is dismissed");
                    }
                }).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        Logger.debug("Dialog got canceled");
                    }
                })
                .create();
        return dialog;
    }
    /**
     * Both custom flags are true with null arrays, so nothing is excluded and nothing is
     * preferred: every image target appears in package manager order, and the default
     * excludedPackages and preferredPackages are not applied.
     */
    public static DialogPlus showImageShareDialog(final Context context
            , final Uri uri,String titleLabel, String headerLabel){
        return showImageShareDialogExtended(context, uri, titleLabel, headerLabel,true,null, true, null);
    }
    /**
     * Lists image share targets for the uri. With useCustomExcludedPackages set, only the custom
     * array excludes, and a null array excludes nothing. Otherwise excludedPackages applies.
     * Preference uses the custom array, or else preferredPackages, by substring.
     */
    public static DialogPlus showImageShareDialogExtended(final Context context, final Uri uri, String titleLabel
            , String headerLabel, boolean useCustomExcludedPackages, @Nullable String[] customExcludedPackages
    ,boolean useCustomPackagesPreferred, @Nullable String[] customPackagesPreferred) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The uri is also attached to each launched intent on click, so the target receives the
        // same stream that was used for the query.
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        // A single pass filters and reorders in place. After a removal, i is decremented so the
        // element that shifted into slot i is visited next. A preferred entry is rotated to the
        // front, which leaves every element after i untouched. Trace for [A, P1, B, P2] with P1
        // and P2 preferred: at i=1 the list becomes [P1, A, B, P2], and at i=3 it becomes [P2, P1,
        // A, B]. The last preferred match in query order therefore ends up first.
        for(int i = 0;i<activities.size();i++) {
            ResolveInfo info = activities.get(i);
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            // Entries with a null package name are neither removed nor moved.
            if (applicationInfo.packageName != null) {
                boolean shouldBreak=false;
                if(useCustomExcludedPackages) {
                    // With the custom flag set, only the custom array excludes: a null array
                    // removes nothing, and excludedPackages is ignored.
                    if(customExcludedPackages!=null&&containsAnyOf(applicationInfo.packageName, customExcludedPackages)) {
                        activities.remove(i);
                        i -= 1;
                        shouldBreak=true;
                    }
                }
                else {
                    if(containsAnyOf(applicationInfo.packageName, excludedPackages)) {
                        activities.remove(i);
                        i -= 1;
                        shouldBreak=true;
                    }
                }
                // A removed entry is not considered for preference; after the decrement, i no
                // longer points at it, so rotating would move the wrong element.
                if (!shouldBreak) {
                    if(useCustomPackagesPreferred&&customPackagesPreferred!=null&&containsAnyOf(applicationInfo.packageName, customPackagesPreferred)) {
                        // Rotating subList(0, i + 1) by one moves the element at i to index 0 and
                        // shifts indices 0 through i-1 right by one.
                        Collections.rotate(activities.subList(0, i + 1), 1);
                    }
                    else if(!useCustomPackagesPreferred&&containsAnyOf(applicationInfo.packageName, preferredPackages)) {
                        Collections.rotate(activities.subList(0, i + 1), 1);
                    }
                }
            }
        }
        View header = LayoutInflater.from(context).inflate(R.layout.dialog_header, null, false);
        ((TextView) header.findViewById(R.id.textview_title)).setText(titleLabel);
        ((TextView) header.findViewById(R.id.textview_header)).setText(headerLabel);
        DialogPlus builder = DialogPlus.newDialog(context).setContentHolder(new GridHolder(3))
                .setHeader(header)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM).setAdapter(new ShareAdapter(context,
                        true, 3, activities))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogBuilder, View view) {
                        Logger.debug("OnClick");
                    }
                }).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        final ResolveInfo resolveInfo = activities.get(position);
                        Logger.debug("onListItemClick! position: " + position + " packageName: " +
                                resolveInfo.activityInfo.applicationInfo.packageName);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                                resolveInfo.activityInfo.name));
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        context.startActivity(intent);
                    }
                }).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        Logger.debug("Dialog Plus is dismissed");
                    }
                }).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        Logger.debug("Dialog got canceled");
                    }
                })
                .create();
        return builder;
    }
    /**
     * Same filter-and-rotate pass as showImageShareDialogExtended, over text/plain send handlers.
     * The extra values given to the query intents do not affect which activities match; only the
     * action and type do.
     */
    public static DialogPlus showTextShareDialog(final Context context,String titleLabel, String headerLabel
            ,final String emailSubject,final String shareText ,final boolean useCustomExcludedPackages
            , @Nullable final String[] customExcludedPackages, final boolean useCustomPackagesPreferred
            , @Nullable final String[] customPackagesPreferred){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,"anything");
        final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        for(int i = 0;i<activities.size();i++) {
            ResolveInfo info = activities.get(i);
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            if (applicationInfo.packageName != null) {
                boolean shouldBreak=false;
                if(useCustomExcludedPackages) {
                    if(customExcludedPackages!=null&&containsAnyOf(applicationInfo.packageName, customExcludedPackages)) {
                        activities.remove(i);
                        i -= 1;
                        shouldBreak=true;
                    }
                }
                else {
                    if(containsAnyOf(applicationInfo.packageName, excludedPackages)) {
                        activities.remove(i);
                        i -= 1;
                        shouldBreak=true;
                    }
                }
                if (!shouldBreak) {
                    if(useCustomPackagesPreferred&&customPackagesPreferred!=null&&containsAnyOf(applicationInfo.packageName, customPackagesPreferred)) {
                        Collections.rotate(activities.subList(0, i + 1), 1);
                    }
                    else if(!useCustomPackagesPreferred&&containsAnyOf(applicationInfo.packageName, preferredPackages)) {
                        Collections.rotate(activities.subList(0, i + 1), 1);
                    }
                }
            }
        }
        // This second query is used only at click time, to classify the chosen target as an email
        // client or not.
        Intent intent1 = new Intent(Intent.ACTION_SEND);
        intent1.setType("message/rfc822");
        intent1.putExtra(Intent.EXTRA_TEXT,"anything");
        intent1.putExtra(Intent.EXTRA_SUBJECT,"anything");
        final List<ResolveInfo> emailActivities = context.getPackageManager().queryIntentActivities(intent1, 0);
        View header = LayoutInflater.from(context).inflate(R.layout.dialog_header, null, false);
        ((TextView) header.findViewById(R.id.textview_title)).setText(titleLabel);
        ((TextView) header.findViewById(R.id.textview_header)).setText(headerLabel);
        DialogPlus builder = DialogPlus.newDialog(context).setContentHolder(new GridHolder(3))
                .setHeader(header)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM).setAdapter(new ShareAdapter(context,
                        true, 3, activities))
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialogBuilder, View view) {
                        Logger.debug("OnClick");
                    }
                }).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        final ResolveInfo resolveInfo = activities.get(position);
                        Logger.debug("ResolveInfo: %s",resolveInfo);
                        boolean isEmail=false;
                        //The target counts as an email client if it also handles message/rfc822
                        for (int i = 0; i <emailActivities.size() ; i++) {
                            ResolveInfo emailResolveInfo = emailActivities.get(i);
                            Logger.debug("resolveInfo.activityInfo.name: %s packagename: %s",resolveInfo.activityInfo.name
                                    ,resolveInfo.activityInfo.packageName);
                            // Targets are matched to email handlers by activity class name only,
                            // not by package. A match whose package contains an emailPackages
                            // entry is skipped, so such a package keeps the plain-text path.
                            if(resolveInfo.activityInfo.name!=null&&emailResolveInfo.activityInfo.name!=null
                                    &&resolveInfo.activityInfo.name.equals(emailResolveInfo.activityInfo.name)) {
                                if(!containsAnyOf(resolveInfo.activityInfo.packageName, emailPackages)) {
                                    isEmail=true;
                                    break;
                                }
                            }
                        }


                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                                resolveInfo.activityInfo.name));
                        // An email target gets message/rfc822 with subject and body as separate
                        // extras. Any other target gets text/plain with the two joined by a
                        // newline: subject "Headline" and text "Body" are sent as
                        // "Headline\nBody".
                        intent.setType(isEmail?"message/rfc822":"text/plain");

                        if(isEmail) {
                            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                            intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        }
                        else {
                            String shareTextEdit = emailSubject + "\n"
                                    + shareText;
                            intent.putExtra(Intent.EXTRA_TEXT,shareTextEdit);
                        }
                        context.startActivity(intent);
                    }
                }).setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        Logger.debug("Dialog Plus is dismissed");
                    }
                }).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        Logger.debug("Dialog got canceled");
                    }
                })
                .create();

        return builder;
    }
    /**
     * Substring test: a null str gives false and null entries are skipped. For example,
     * "org.example.mms" matches the preferred entry ".mms".
     */
    private static boolean containsAnyOf(String str, String ...values) {
        if(str==null)
            return false;

        for (int i = 0; i < values.length; i++)
            if(values[i]!=null && str.contains(values[i]))
                return true;
        return false;
    }
    /**
     * Exact-equality form of containsAnyOf, with the same handling of a null str and null entries.
     */
    private static boolean equalsAnyOf(String str, String ...values) {
        if(str==null)
            return false;

        for (int i = 0; i < values.length; i++)
            if(values[i]!=null && str.equals(values[i]))
                return true;
        return false;
    }
}
