/*
 * Shows a single image: it reads the "url" extra, loads it into a pinch-zoomable view, and closes
 * the activity when the image is tapped.
 */
package com.drarerex.organization;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerex.widget.imagepager.PinchImageView;

import app.common.base.util.image.ImageLoader;

public class ImageActivity extends AppCompatActivity {
    @BindView(R.id.head_pv) public PinchImageView mHeadPv;

    public String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        // Binding must follow setContentView so head_pv exists before mHeadPv is used below.
        ButterKnife.bind(this);

        url = getIntent().getStringExtra("url");
        ImageLoader.load(this, url, mHeadPv);

        mHeadPv.setOnClickListener(v -> {
            finish();
        });
    }
}
