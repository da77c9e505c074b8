/*
 * Runnable adapter whose run() just calls the subclass's execute(), so a task can go straight to
 * ExecutorPool.
 */
package app.sdk.core.lib.task;

/**
 * Description: <后台任务基类：在线程池中运行execute()><br>
 */
public abstract class BaseTask implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
