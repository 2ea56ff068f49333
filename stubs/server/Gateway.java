/*
 * Part of the server stand-in (see PayServer): the requests of Area 7: the embedded pay SDK's gateway (log-in, user, devices, orders, pay, balance).
 */
package server;

final class Gateway {
    private Gateway() {
    }

    static void register(PayServer s) {
    }
}
