/*
 * Part of the server stand-in (see PayServer): the requests of Area 4: the "me" tab and the account (also the photo upload 1009 and the levels 1061 that other areas use).
 */
package server;

final class Account {
    private Account() {
    }

    static void register(PayServer s) {
    }
}
