// Stand-in for the card-reader vendor's Bluetooth SPP library: keeps the application context for the simulated reader.
package com.melvelia.libbluetooth;

import android.content.Context;

public class SppConnectMain {
    private static final SppConnectMain INSTANCE = new SppConnectMain();
    private Context context;

    public static SppConnectMain getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
