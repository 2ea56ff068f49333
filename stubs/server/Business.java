/*
 * Part of the server stand-in (see PayServer): the requests of Area 5: the business tab: profit share, withdrawal, members, merchants.
 */
package server;

final class Business {
    private Business() {
    }

    static void register(PayServer s) {
    }
}
