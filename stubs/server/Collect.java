/*
 * Part of the server stand-in (see PayServer): the requests of Area 3: collecting a payment.
 */
package server;

final class Collect {
    private Collect() {
    }

    static void register(PayServer s) {
    }
}
