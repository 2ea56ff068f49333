/*
 * Part of the server stand-in (see PayServer): the requests of Area 7: the embedded pay SDK's gateway and the sign-up hosts of the card-reader channels.
 */
package server;

final class Gateway {
    private Gateway() {
    }

    static void register(PayServer s) {
    }
}
