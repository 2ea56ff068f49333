/*
 * Displays a local image file named by the "path" extra under the "title" extra; the back button
 * closes the page.
 */
package com.lanlador.paysdk.ui.assist;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlador.paysdk.R;
import com.lanlador.paysdk.framework.ui.ExActivity;

/**
 * 图片 (pg 74): shows the image file "path" under the title "title".
 */
public class PublicImageActivity extends ExActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_image_paysdk);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String path = getIntent().getStringExtra("path");
		// No image is set when the path extra is missing; if the file cannot be decoded,
		// decodeFile returns null and the view shows nothing.
		if (path != null) {
			((ImageView) findViewById(R.id.ivIcon)).setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}
}
