// Stand-in for the market plugin's scheduler: tasks on the server's main thread or on another thread.
package com.obsavex.nightmarket.api.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

public class PluginScheduler {

    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Market async task");
        thread.setDaemon(true);
        return thread;
    });

    public void runTask(Runnable task) {
        Bukkit.getServer().runTask(task);
    }

    /** Runs the task off the main thread, handing it the thread it runs on. */
    public void runTaskAsync(Consumer<Thread> task) {
        this.asyncExecutor.execute(() -> task.accept(Thread.currentThread()));
    }
}
