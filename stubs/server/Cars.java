/*
 * Part of the server stand-in (see PayServer): the requests of Area 6: car instalments.
 */
package server;

final class Cars {
    private Cars() {
    }

    static void register(PayServer s) {
    }
}
