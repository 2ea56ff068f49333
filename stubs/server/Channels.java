/*
 * Part of the server stand-in (see PayServer): Area 7's merchant sign-up and search for the
 * card-reader channels (ScanType, LaKaLaPay, MainModel), and the other hosts they post to.
 */
package server;

final class Channels {
    private Channels() {
    }

    static void register(PayServer s) {
    }
}
