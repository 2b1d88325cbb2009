/*
 * Shows a hint. The hint extra is displayed as text, and the hintObj extra, parsed from JSON,
 * decides whether a video player, an image or neither appears with it. VIDEO and AUDIO both play
 * through the VideoView with a MediaController and start at once. IMAGE is loaded with the
 * application's Picasso instance, and a null or unrecognised file type hides both media views.
 */
package com.solmetia.redquanta.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.solmetia.redquanta.R;
import com.solmetia.redquanta.models.HintObj;
import com.solmetia.redquanta.utils.RQUtil;

public class HintActivity extends BaseActivity {
    TextView tvHint;
    VideoView vvHint;
    ImageView ivHint;
    HintObj hintObj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.hint));

        tvHint = (TextView)findViewById(R.id.tv_hint);
        vvHint = (VideoView) findViewById(R.id.vv_hint);
        ivHint = (ImageView) findViewById(R.id.iv_hint);
        hintObj = new Gson().fromJson(getIntent().getStringExtra("hintObj"),HintObj.class);
        RQUtil.setText(getIntent().getStringExtra("hint"),tvHint,this);

        // With no file type there is nothing to play or show, so only the text stays visible.
        if (hintObj.getFileType()==null){
            vvHint.setVisibility(View.GONE);
            ivHint.setVisibility(View.GONE);
        } else{
            switch (hintObj.getFileType()){
                case "VIDEO":
                // AUDIO falls through to the VIDEO case, so audio also plays in the VideoView and
                // the image view is hidden.
                case "AUDIO":
                    ivHint.setVisibility(View.GONE);
                    MediaController mediaController = new MediaController(this);
                    mediaController.setAnchorView(vvHint);
                    Uri uri = Uri.parse("http://"+hintObj.getUrl());
                    vvHint.setMediaController(mediaController);
                    vvHint.setVideoURI(uri);
                    // Playback starts as soon as the screen is created, and the MediaController
                    // anchored to the view gives the user pause and seek controls.
                    vvHint.start();
                    break;
                case "IMAGE":
                    vvHint.setVisibility(View.GONE);
                    application.picasso.load("http://"+hintObj.getUrl()).into(ivHint);
                    break;
                default:
                    vvHint.setVisibility(View.GONE);
                    ivHint.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
