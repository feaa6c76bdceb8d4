/*
 * Checks that an uncaught exception on any thread is written to the GAV2 log as a fatal report,
 * through the ExceptionReporter that the stub EasyTracker installs as the default handler.
 */
package com.branerix.Application;

import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EOS_DU_ApplicationTest {

    /** The app has started (Robolectric creates EOS_DU_Application first); a worker thread dies. */
    @Test
    public void anUncaughtExceptionIsReportedWithItsThreadAndFullStackTrace() throws InterruptedException {
        IllegalStateException failure = new IllegalStateException("estimate lost", new IOException("socket closed"));
        Thread worker = new Thread(() -> {
            throw failure;
        }, "estimate-worker");
        worker.start();
        // join waits until the thread has died, so the default handler has already written its log
        // line before the log is read.
        worker.join();

        // After the Tracker's prefix, the description must carry the thread's name and the whole
        // stack trace, including the IOException cause.
        String report = "Fatal exception: Thread: estimate-worker, Exception: " + ExceptionUtils.getStackTrace(failure);
        assertTrue(ShadowLog.getLogsForTag("GAV2").toString(),
                ShadowLog.getLogsForTag("GAV2").stream().anyMatch(log -> log.msg.equals(report)));
    }
}
