package com.xyz.wubixuexi.util;

import app.ui.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Second pool with the same settings as ThreadPoolManager, so work sent here runs separately from
 * it; 5 core and 10 maximum threads over a queue with no bound, so it never grows past 5 threads.
 */
public class ThreadPoolManager2 {

    private static ThreadPoolManager2 mInstance;
    // 最小并发数----核心线程数
    private int corePoolSize = 5;
    // 最大并发数
    private int maximumPoolSize = 10;
    // 当前线程数大于核心线程数时，线程存活的时间
    private long keepAliveTime = 60;
    // 时间单位，这里代表为：秒
    private TimeUnit unit = TimeUnit.SECONDS;

    private ThreadPoolExecutor executor;

    private ThreadPoolManager2() {

        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());

    }

    public static ThreadPoolManager2 getInstance() {
        if (mInstance == null) {
            synchronized (ThreadPoolManager2.class) {
                if (mInstance == null) {
                    mInstance = new ThreadPoolManager2();
                }
            }
        }
        return mInstance;
    }

    /**
     * 执行任务
     */
    public void execute(Runnable runnable) {
        // Null tasks are ignored rather than passed to the executor.
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }

    /**
     * 移除任务
     */
    public void remove(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.remove(runnable);
    }

    /**
     * 获取活动的个数
     */
    public int getActiveCount() {

        return executor.getActiveCount();
    }


    public void clearRunnable() {

        BlockingQueue<Runnable> queue = executor.getQueue();
        try {
            LogUtil.printLog("-----clearRunnable  queue.size()===" + queue.size());
            if (queue.size() == 0) {
                return;
            }
            // The loop bound is the number of running tasks, not the queue length, so the queue
            // may not be emptied; poll returns null if the queue runs empty first. A taken task is
            // already out of the queue, so the remove call does nothing more.
            for (int i = 0; i < getActiveCount(); i++) {
                Runnable poll = queue.poll(0, TimeUnit.MILLISECONDS);
                if (poll != null) {
                    remove(poll);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
