/*
 * Shows the interpretation of one hexagram, given as a string of line digits in the "hexagram"
 * extra. A "hexagram_<lines>" string resource maps that string to a number. The number then picks
 * the name, preceding text, explanation, summary and icon resources, all named
 * "h<number>_<category>". The six line images are drawn straight from the digits, and a banner ad
 * is loaded last.
 */
package com.zalrera.gulaoshenxuan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

// hexagram detail: descrição explicativa sobre intepretação do hexagrama
public class DetailActivity extends Activity {

    AdView adView;

    ImageView[] hexagramImages;

    /**
     * Uses the same naming as BookActivity, with the category in place: ("name", "12") gives
     * "h12_name".
     */
    private int getHexagramStringId(String category, String hexaNumber) {
        String s = String.format("h%2$s_%1$s", category, hexaNumber);
        return getResources().getIdentifier(s, "string", getPackageName());
    }

    private void setHexagramImages(String hexagram) {
        // Draws line i from character i: '1' gives h_1 and any other character gives h_0. The
        // string must have at most six characters, one per ImageView.
        for (int i = 0; i < hexagram.length(); i++) {
            hexagramImages[i]
                    .setImageResource((hexagram.charAt(i) == '1') ? R.drawable.h_1
                            : R.drawable.h_0);
        }
    }

    private String getHexagramNumber(String hexagram) {
        // For example, lines "101010" look up "hexagram_101010", whose string value is the
        // hexagram number used for every other lookup.
        int i = getResources().getIdentifier("hexagram_" + hexagram, "string",
                getPackageName());
        return getResources().getString(i);
    }

    private int getTrigramDrawableId(String hexaNumber) {
        // Makes two lookups: the string "h<number>_char" holds a drawable name, which is then
        // resolved to a drawable id, or 0 if no such drawable exists.
        return getResources().getIdentifier(
                getResources().getString(
                        getHexagramStringId("char", hexaNumber)), "drawable",
                getPackageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_desc);

        // get hexagram to show
        String hexagram = getIntent().getStringExtra("hexagram");

        // get views from layout
        TextView name = findViewById(R.id.name);
        TextView prev = findViewById(R.id.prev);
        TextView desc = findViewById(R.id.desc);
        TextView resumeName = findViewById(R.id.resume_name);

        hexagramImages = new ImageView[6];
        hexagramImages[0] = findViewById(R.id.hexDesc0);
        hexagramImages[1] = findViewById(R.id.hexDesc1);
        hexagramImages[2] = findViewById(R.id.hexDesc2);
        hexagramImages[3] = findViewById(R.id.hexDesc3);
        hexagramImages[4] = findViewById(R.id.hexDesc4);
        hexagramImages[5] = findViewById(R.id.hexDesc5);

        // format
        String hexaNumber = getHexagramNumber(hexagram);
        name.setText(hexaNumber + ". "
                + getResources().getString(getHexagramStringId("name",
                hexaNumber)));
        prev.setText(getHexagramStringId("prev", hexaNumber));
        prev.setCompoundDrawablesWithIntrinsicBounds(
                getTrigramDrawableId(hexaNumber), 0, 0, 0);
        desc.setText(getHexagramStringId("explaination", hexaNumber));
        resumeName.setText(getHexagramStringId("resume", hexaNumber));
        // Must come after the array above is filled, since it writes into hexagramImages.
        setHexagramImages(hexagram);

        // load banner ad
        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
