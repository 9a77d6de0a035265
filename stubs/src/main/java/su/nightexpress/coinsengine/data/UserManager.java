// Stand-in for the CoinsEngine user manager: users load from, and save to, an in-memory store, one
// task at a time on its own data thread, so that a load queued after a save sees that save.
package su.nightexpress.coinsengine.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserManager {

    private final Map<UUID, Map<String, Double>> saved = new HashMap<>();
    private final ExecutorService dataThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "CoinsEngine data");
        thread.setDaemon(true);
        return thread;
    });

    /** A copy of the user's saved balances; changes to it stay unsaved until saveAsync. */
    public CompletableFuture<CoinsUser> getUserDataAsync(UUID id) {
        return CompletableFuture.supplyAsync(() -> new CoinsUser(id, new HashMap<>(this.saved.getOrDefault(id, Map.of()))), this.dataThread);
    }

    public void saveAsync(CoinsUser user) {
        Map<String, Double> balances = new HashMap<>(user.getBalances());
        this.dataThread.execute(() -> this.saved.put(user.getId(), balances));
    }
}
