// Stand-in for an EcoBits currency.
package com.willfp.ecobits.currencies;

public class Currency {

    private final String id;

    public Currency(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }
}
