// Stand-in for the card-reader vendor's data hub initialiser; the simulated reader needs no data hub.
package com.melvelia.oaf.datahub;

public class DatahubInit {
    private static final DatahubInit INSTANCE = new DatahubInit();

    public static DatahubInit getInstance() {
        return INSTANCE;
    }
}
