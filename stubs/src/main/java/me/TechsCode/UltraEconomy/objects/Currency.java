// Stand-in for an UltraEconomy currency.
package me.TechsCode.UltraEconomy.objects;

public class Currency {

    private final String name;

    public Currency(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
