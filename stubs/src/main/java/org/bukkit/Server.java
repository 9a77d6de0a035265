// Stand-in for the Bukkit server: its plugins, its online mode and its one main thread.
package org.bukkit;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.PluginManager;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final boolean onlineMode;
    private volatile Thread mainThread;
    private final ExecutorService mainExecutor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        this.mainThread = thread;
        return thread;
    });

    public Server(boolean onlineMode) {
        this.onlineMode = onlineMode;
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public boolean getOnlineMode() {
        return this.onlineMode;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == this.mainThread;
    }

    /** Runs the task on the main thread, after the tasks queued before it. */
    public void runTask(Runnable task) {
        this.mainExecutor.execute(task);
    }
}
