// Stand-in for the about-page builder library (MaterialAbout's AboutBuilder); not the real library.
// It lays out, in call order, what AboutScreen hands it as a plain scrolling column of pictures,
// texts and clickable rows. c0, f, l and o keep the shrunk names: their use does not show the real ones.
package com.vansuita.materialabout.builder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutBuilder {

    private final Activity activity;
    private final LinearLayout column;
    private final int padding;

    public static AboutBuilder with(Activity activity) {
        return new AboutBuilder(activity);
    }

    private AboutBuilder(Activity activity) {
        this.activity = activity;
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
    }

    /** App icon. */
    public AboutBuilder setAppIcon(int drawable) {
        return picture(drawable);
    }

    /** App name. */
    public AboutBuilder setAppName(int string) {
        return line(activity.getString(string));
    }

    /** Photo or logo. */
    public AboutBuilder setPhoto(int drawable) {
        return picture(drawable);
    }

    /** Cover picture. */
    public AboutBuilder setCover(int drawable) {
        return picture(drawable);
    }

    public AboutBuilder setSubTitle(String text) {
        return line(text);
    }

    /** A row with the link that opens it. */
    public AboutBuilder addWebsiteLink(String link) {
        column.addView(row(link, 0, v -> open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)))));
        return this;
    }

    /** A description; none when empty. */
    public AboutBuilder f(String text) {
        return text.isEmpty() ? this : line(text);
    }

    /** A row with icon and title that calls the listener. */
    public AboutBuilder addLink(int icon, int title, View.OnClickListener listener) {
        column.addView(row(activity.getString(title), icon, listener));
        return this;
    }

    public AboutBuilder addAction(int icon, int title, View.OnClickListener listener) {
        return addLink(icon, title, listener);
    }

    /** A contact row: writes an email to the address with the subject and text. */
    public AboutBuilder addEmailLink(String email, String subject, String text) {
        return email("Contact: " + email, email, subject, text);
    }

    /** A feedback row: as addEmailLink, under another title. */
    public AboutBuilder addFeedbackAction(String email, String subject, String text) {
        return email("Feedback: " + email, email, subject, text);
    }

    /** A closing line of text. */
    public AboutBuilder l(int string) {
        return setAppName(string);
    }

    // Settings of the real builder's look; this plain layout has no use for them.
    public AboutBuilder setLinksAnimated(boolean value) { return this; }

    public AboutBuilder c0(int value) { return this; }

    public AboutBuilder setLinksColumnsCount(int value) { return this; }

    public AboutBuilder setActionsColumnsCount(int value) { return this; }

    public AboutBuilder o() { return this; }

    public AboutBuilder setWrapScrollView(boolean value) { return this; }

    public AboutBuilder setShowAsCard(boolean value) { return this; }

    /** The app's version name as a line of text. */
    public AboutBuilder setVersionNameAsAppSubTitle() {
        try {
            return line(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return this;
        }
    }

    /** The finished page. */
    public View build() {
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        return scroll;
    }

    /** A line of text. */
    private AboutBuilder line(String text) {
        column.addView(row(text, 0, null));
        return this;
    }

    private AboutBuilder picture(int drawable) {
        ImageView image = new ImageView(activity);
        image.setImageResource(drawable);
        // Each picture at its own size, not scaled up to the column's width.
        column.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private AboutBuilder email(String title, String email, String subject, String text) {
        column.addView(row(title, 0, v -> open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text))));
        return this;
    }

    private TextView row(String text, int icon, View.OnClickListener listener) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        if (listener != null) row.setOnClickListener(listener);
        return row;
    }

    private void open(Intent intent) {
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
