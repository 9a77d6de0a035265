// Stand-in for the TokenManager data manager: the tokens under each key, in memory.
package me.realized.tokenmanager.data;

import java.util.Map;
import java.util.OptionalLong;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class DataManager {

    private final Map<String, Long> tokens = new ConcurrentHashMap<>();

    /** Hands over the tokens under the key, empty when nothing is kept there; onError is for a failed load. */
    public void get(String key, Consumer<OptionalLong> onLoaded, Consumer<String> onError) {
        Long amount = this.tokens.get(key);
        onLoaded.accept(amount == null ? OptionalLong.empty() : OptionalLong.of(amount));
    }

    public void add(String key, long amount) {
        this.tokens.merge(key, amount, Long::sum);
    }
}
