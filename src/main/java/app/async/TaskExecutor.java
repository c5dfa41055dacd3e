/*
 * Runs work off the main thread and hands results back to it through a lazily created Handler on
 * the main looper. BackgroundTask.execute posts onPreExecute to the main thread, runs
 * doInBackground on a freshly started thread, and then posts onPostExecute with the result.
 * DialogTask adds showing its dialog before the work and dismissing it afterwards.
 */
package app.async;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import social.common.ImageValidator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public static ExecutorService backgroundExecutor = Executors.newFixedThreadPool(5);
    public static ExecutorService parallelExecutor = Executors.newFixedThreadPool(5);
    public static Handler mainHandler = null;

    public static void runOnUiThread(Runnable runnable) {
        // Created on first use and bound to the main looper, so posted runnables run on the UI
        // thread whichever thread calls this.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    // Always starts a new thread; the flag is not used.
    public static void runInBackground(Runnable worker, boolean flag) {
        new Thread(worker).start();
    }


    public abstract static class BackgroundTask<Result> {

        public abstract Result doInBackground();

        public void onPostExecute(Result result) {
        }

        public void onPreExecute() {

        }

        public Runnable worker;

        public final BackgroundTask<Result> execute() {
            // doInBackground runs on the worker thread, and only the hand-off of its result is
            // posted back, so onPostExecute always runs on the main thread.
            worker = new Runnable() {
                @Override
                public void run() {
                    final Result result = doInBackground();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                }
            };
            // onPreExecute is only queued here, not run, so it may still be pending while
            // doInBackground starts; since both callbacks go through the same handler, it runs
            // before onPostExecute.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPreExecute();
                }
            });
            TaskExecutor.runInBackground(worker, false);
            // Returning this lets a caller keep the task, for example to read worker afterwards.
            return this;
        }
    }

    public abstract static class DialogTask<T> extends BackgroundTask<T> {

        /**
         * Must be assigned before execute, because onPreExecute and onPostExecute read it on the
         * main thread.
         */
        public Dialog dialog = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ImageValidator.showDialog(dialog);
        }

        @Override
        public void onPostExecute(T result) {
            super.onPostExecute(result);
            ImageValidator.dismissDialog(dialog);
        }
    }


}
