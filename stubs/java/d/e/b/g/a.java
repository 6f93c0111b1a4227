// Stand-in for the about-page builder library; not the real library. It lays out, in call order,
// what AboutScreen hands it as a plain scrolling column of pictures, texts and clickable rows.
package d.e.b.g;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class a {

    private final Activity activity;
    private final LinearLayout column;
    private final int padding;

    public static a l0(Activity activity) {
        return new a(activity);
    }

    private a(Activity activity) {
        this.activity = activity;
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
    }

    /** App icon. */
    public a U(int drawable) {
        return picture(drawable);
    }

    /** App name. */
    public a W(int string) {
        return i0(activity.getString(string));
    }

    /** Photo or logo. */
    public a f0(int drawable) {
        return picture(drawable);
    }

    /** Cover picture. */
    public a a0(int drawable) {
        return picture(drawable);
    }

    /** A line of text, e.g. the maker's name. */
    public a i0(String text) {
        column.addView(row(text, 0, null));
        return this;
    }

    /** A row with the link that opens it. */
    public a q(String link) {
        column.addView(row(link, 0, v -> open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)))));
        return this;
    }

    /** A description; none when empty. */
    public a f(String text) {
        return text.isEmpty() ? this : i0(text);
    }

    /** A row with icon and title that calls the listener. */
    public a i(int icon, int title, View.OnClickListener listener) {
        column.addView(row(activity.getString(title), icon, listener));
        return this;
    }

    public a b(int icon, int title, View.OnClickListener listener) {
        return i(icon, title, listener);
    }

    /** A feedback row: writes an email to the address with the subject and text. */
    public a d(String email, String subject, String text) {
        return email("Feedback: " + email, email, subject, text);
    }

    /** A contact row: as d, under another title. */
    public a e(String email, String subject, String text) {
        return email("Contact: " + email, email, subject, text);
    }

    /** A closing line of text. */
    public a l(int string) {
        return W(string);
    }

    // Settings of the real builder's look; this plain layout has no use for them.
    public a d0(boolean value) { return this; }

    public a c0(int value) { return this; }

    public a e0(int value) { return this; }

    public a T(int value) { return this; }

    public a o() { return this; }

    public a k0(boolean value) { return this; }

    public a h0(boolean value) { return this; }

    /** The app's version name as a line of text. */
    public a j0() {
        try {
            return i0(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return this;
        }
    }

    /** The finished page. */
    public View r() {
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        return scroll;
    }

    private a picture(int drawable) {
        ImageView image = new ImageView(activity);
        image.setImageResource(drawable);
        // Each picture at its own size, not scaled up to the column's width.
        column.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private a email(String title, String email, String subject, String text) {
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
