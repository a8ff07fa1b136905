/*
 * Eager app-wide singleton over a fixed pool of four threads; tasks beyond four wait in the pool's
 * queue.
 */
package com.cydetia.view.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求线程池
 */
public class ThreadPoolManager {

	private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

	private final ExecutorService executor = Executors.newFixedThreadPool(4);

	public static ThreadPoolManager getInstance() {
		return INSTANCE;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
