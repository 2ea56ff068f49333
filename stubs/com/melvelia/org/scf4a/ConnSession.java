// Stand-in for the card-reader vendor's connection session (com.melvelia.org.scf4a); the simulated reader needs no session state.
package com.melvelia.org.scf4a;

public class ConnSession {
    private static final ConnSession INSTANCE = new ConnSession();

    public static ConnSession getInstance() {
        return INSTANCE;
    }
}
