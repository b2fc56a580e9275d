// Stand-in for the China Telecom account SDK (not served by any registry): its obfuscated base class whose a(Runnable)
// runs a task on a shared background thread.
package cn.com.chinatelecom.account.api.c;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void a(Runnable task) {
        EXECUTOR.execute(task);
    }
}
