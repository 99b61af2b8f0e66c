/*
 * Shows the info layout and turns any web addresses in its tvAds text view into tappable links,
 * once, when the screen is created.
 */
package com.torbeno.catchthenote;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Info extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        TextView tvInfo = findViewById(R.id.tvAds);
        Linkify.addLinks(tvInfo, Linkify.WEB_URLS);
    }
}
