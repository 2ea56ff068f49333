/*
 * Renders the url extra as a QR code for the payer to scan, with the title, name and money labels
 * taken from other extras. qrCode encodes the text with ZXing at 600 by 600 pixels and copies the
 * bit matrix into an ARGB pixel array for a Bitmap.
 */
package com.brivolix.rongzhixin.home.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolix.rongzhixin.utils.MResource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 描述：收款二维码：把支付地址 url 显示成二维码给付款人扫，标题 title、收款人 name、金额 money。
 */
public class PayCodeActivity extends com.brivolix.rongzhixin.mvp.base.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "activity_pay_code"));
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to 收款码.
        setTitle(TextUtils.isEmpty(title) ? "收款码" : title, "", true);
        String name = getIntent().getStringExtra("name");
        String money = getIntent().getStringExtra("money");
        ((TextView) findViewById(MResource.getIdByName(this, "id", "name"))).setText(name == null ? "" : name);
        ((TextView) findViewById(MResource.getIdByName(this, "id", "money"))).setText(TextUtils.isEmpty(money) ? "" : "￥" + money);
        // A missing or empty url leaves the image view as the layout defines it.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            ((ImageView) findViewById(MResource.getIdByName(this, "id", "img"))).setImageBitmap(qrCode(url, 600));
        }
    }

    @Override
    protected void initPresenters() {
    }

    /**
     * Returns null when encoding throws, and setImageBitmap(null) then leaves the image view
     * empty.
     */
    private static Bitmap qrCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // The index is row-major: pixel x=5, y=2 lands at 2*600+5 = 1205. Set modules
                    // become black and all others white.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // The array holds size*size entries, matching width times height as createBitmap
            // requires.
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }
}
