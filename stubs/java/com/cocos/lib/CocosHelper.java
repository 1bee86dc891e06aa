package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos engine's CocosHelper: the game thread is one thread of its own that runs
 * the posted tasks in order.
 */
public final class CocosHelper {
    private static final ExecutorService GAME_THREAD = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "GameThread");
        thread.setDaemon(true);
        return thread;
    });

    private CocosHelper() {}

    public static void runOnGameThread(Runnable task) {
        GAME_THREAD.execute(task);
    }
}
