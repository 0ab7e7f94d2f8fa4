/*
 * Shows the app's about screen: a version line read from the package manager and an HTML info text
 * with tappable links. open starts it from any context. onCreate inflates the layout, binds the
 * two text views and fills them. The info string goes through linkifyHtml, so both its HTML
 * anchors and any plain addresses in it become links.
 */
package com.pelrenia.singletracker.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.SingleTrackerApplication;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.versionTextView)
    TextView versionTextView;
    @BindView(R.id.textViewInfoText)
    TextView textViewInfoText;

    public static void open(Context context) {
        Intent aboutIntent = new Intent(context, AboutActivity.class);
        context.startActivity(aboutIntent);
    }

    public static Spannable linkifyHtml(String html) {
        Spanned text;
        // FROM_HTML_MODE_LEGACY is the mode the one-argument fromHtml uses on older releases, so
        // both branches parse the text the same way.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(html);
        }

        // The anchors' spans are collected before Linkify runs, because Linkify.addLinks strips
        // existing URLSpans from the text it is given. The loop below puts each one back at the
        // same start and end offsets in the copy.
        URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);
        SpannableString buffer = new SpannableString(text);

        Linkify.addLinks(buffer, Linkify.ALL);

        for (URLSpan span : currentSpans) {
            int end = text.getSpanEnd(span);
            int start = text.getSpanStart(span);
            buffer.setSpan(span, start, end, 0);
        }
        return buffer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // Get Version info
        String versionInfo = "";
        try {
            PackageInfo packageInfo = SingleTrackerApplication.getInstance().getPackageManager().getPackageInfo(SingleTrackerApplication.getInstance().getPackageName(), 0);
            // For versionName "1.4" and versionCode 12 this gives "1.4.12". If the lookup fails,
            // the string stays empty and the label reads just "Version: ".
            versionInfo = packageInfo.versionName + "." + packageInfo.versionCode;
        } catch (Exception e) {
            // Not critical just quite - do nothing
        }
        versionTextView.setText("Version: " + versionInfo);
        setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String text = getString(R.string.about_text);

        textViewInfoText.setText(AboutActivity.linkifyHtml(text));
        textViewInfoText.setLinksClickable(true);
        // Without LinkMovementMethod the link spans are drawn, but taps on them are not turned
        // into link opens.
        textViewInfoText.setMovementMethod(LinkMovementMethod.getInstance());

    }

}
