/*
 * Part of the server stand-in (see PayServer): the requests of Area 2: the home tab, messages, points, sharing, web pages and offers.
 */
package server;

final class Home {
    private Home() {
    }

    static void register(PayServer s) {
    }
}
