// Stand-in for an UltraEconomy balance in one currency.
package me.TechsCode.UltraEconomy.objects;

public class Balance {

    private final double sum;

    public Balance(double sum) {
        this.sum = sum;
    }

    public double getSum() {
        return this.sum;
    }
}
