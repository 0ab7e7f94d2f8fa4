/*
 * Shows one point of interest passed in as a PoiViewModel: title, subtitle, linkified description
 * and header image. It also offers buttons for mail, phone, web, the facebookButton link, map
 * navigation, sharing and a gallery. open puts the model in the "poiViewModel" extra and onCreate
 * reads it back; without it, the activity finishes. Contact buttons are hidden when their field is
 * empty. Each click handler builds an intent from the stored poi and logs any failure to start it
 * through Timber instead of crashing.
 */
package com.pelrenia.singletracker.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelrenia.singletracker.R;
import com.pelrenia.singletracker.data.models.PoiViewModel;
import com.pelrenia.singletracker.helpers.ShareHelper;

import timber.log.Timber;

public class PoiDetailsActivity extends BaseActivity {
    /**
     * Read by every click handler. It is set in onCreate, and the activity finishes when it comes
     * back null.
     */
    private PoiViewModel poi = null;

    @BindView(R.id.poi_image)
    ImageView imageView;
    @BindView(R.id.headerTextView)
    TextView headerTextView;
    @BindView(R.id.descTextView)
    TextView descTextView;
    @BindView(R.id.poiMailButton)
    ImageButton poiMailButton;
    @BindView(R.id.poiNavButton)
    ImageButton poiNavButton;
    @BindView(R.id.poiPhoneButton)
    ImageButton poiPhoneButton;
    @BindView(R.id.poiWebButton)
    ImageButton poiWebButton;
    @BindView(R.id.facebookButton)
    ImageButton facebookButton;

    public static void open(Context context, PoiViewModel poi) {
        // Dereferences poi, so a null model throws here in the caller instead of reaching the new
        // activity.
        poi.getName();
        Intent poiIntent = new Intent(context, PoiDetailsActivity.class);
        poiIntent.putExtra("poiViewModel", poi);
        context.startActivity(poiIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Read with the same key that open uses. A missing extra yields null, which leads to
        // finish below.
        poi = getIntent().getParcelableExtra("poiViewModel");

        // Binding must follow setContentView, because views are looked up in the inflated window.
        ButterKnife.bind(this);

        if (poi != null) {
            setVisibility(poiMailButton, !TextUtils.isEmpty(poi.getMail()));
            setVisibility(poiPhoneButton, !TextUtils.isEmpty(poi.getPhone()));
            setVisibility(poiWebButton, !TextUtils.isEmpty(poi.getWww()));
            setVisibility(facebookButton, !TextUtils.isEmpty(poi.getFacebookLink()));
            setTitle(poi.getName());
            headerTextView.setText(poi.getSubTitle());
            descTextView.setText(poi.getDescription());
            // Runs after setText so that phone numbers, mail addresses and web addresses in the
            // description become links.
            Linkify.addLinks(descTextView, Linkify.ALL);
            Glide.with(this)
                    .load(poi.getImageUrl()).into(imageView);
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home arrow finishes the screen, and the item is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    private void setVisibility(View button, boolean b) {
        button.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.poiMailButton)
    void poiMailButtonClicked() {
        // Only a non-null address containing "@" is used. The chooser lets the user pick a mail
        // app for the mailto URI.
        if ((poi.getMail() != null) && poi.getMail().contains("@")) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + poi.getMail()));
                startActivity(Intent.createChooser(intent, "Send mail"));
            } catch (Exception ex) {
                Timber.e(ex, "Exception in poiMailButtonClicked");
            }
        }
    }

    @OnClick(R.id.poiNavButton)
    void poiNavButtonClicked() {
        // With latitude 46.5, longitude 14.2 and name Hut, the URI is geo:0,0?q=46.5,14.2(Hut), a
        // query with a label in parentheses.
        String geoUri = "geo:0,0?q=" + Double.toString(poi.getLatitude()) + "," + Double.toString(poi.getLongitude()) + "(" + poi.getName() + ")";
        Uri gmmIntentUri = Uri.parse(geoUri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(mapIntent);
        } catch (Exception ex) {
            Timber.e(ex, "Exception in poiNavButtonClicked");
        }
    }

    @OnClick(R.id.shareButton)
    void shareNavButtonClicked() {
        ShareHelper shareHelper = new ShareHelper();
        shareHelper.shareLinkAndMakeDynamic(this, Uri.parse(poi.toURL()), poi.getName());
    }

    @OnClick(R.id.poiPhoneButton)
    void poiPhoneButtonClicked() {
        if (poi.getPhone() != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + poi.getPhone()));
                startActivity(intent);
            } catch (Exception ex) {
                Timber.e(ex, "Exception in poiPhoneButtonClicked");
            }
        }
    }

    @OnClick(R.id.poiWebButton)
    void poiWebButtonClicked() {
        if (poi.getWww() != null) {
            try {
                String wwwUrl = poi.getWww();
                if (wwwUrl.startsWith("www")) {
                    wwwUrl = "http://" + wwwUrl;
                }
                // Opens the page in a Custom Tab with the tilt_green toolbar and the page title
                // shown.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(this, R.color.tilt_green))
                        .setShowTitle(true)
                        .build();
                customTabsIntent.launchUrl(this, Uri.parse(wwwUrl));
            } catch (Exception ex) {
                Timber.e(ex, "Exception in poiPhoneButtonClicked");
            }
        }
    }

    @OnClick(R.id.facebookButton)
    void poiFBButtonClicked() {
        if (poi.getFacebookLink() != null) {
            try {
                String fbUrl = poi.getFacebookLink();
                // Same scheme rule as the web button, but the link goes to whatever app handles
                // ACTION_VIEW for it.
                if (fbUrl.startsWith("www")) {
                    fbUrl = "http://" + fbUrl;
                }
                Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl));
                startActivity(fbIntent);

            } catch (Exception ex) {
                Timber.e(ex, "Exception in poiFBButtonClicked");
            }
        }
    }


    @OnClick(R.id.poi_image)
    void openGallery() {
        // Hands the model's full image list to GalleryActivity, which expects it in its "images"
        // extra.
        GalleryActivity.open(this,
                poi.getAllImages());
    }

}
