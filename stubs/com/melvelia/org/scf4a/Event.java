// Stand-in for the card-reader vendor's connection constants (com.melvelia.org.scf4a.Event).
package com.melvelia.org.scf4a;

public class Event {
    public enum ConnectType { SPP, BLE }

    public enum ConnectMachine { M2 }
}
