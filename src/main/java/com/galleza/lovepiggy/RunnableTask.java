/*
 * Binds a runnable to a submission time and a task context. Running the task calls the runnable,
 * then calls the context's afterTask even when the runnable throws. Any exception still propagates
 * after afterTask.
 */
package com.galleza.lovepiggy;

public final class RunnableTask extends ScheduledTask {
   public final Runnable runnable;

   public RunnableTask(Runnable runnable, long nanoTime, TaskContext taskContext) {
      super(nanoTime, taskContext);
      this.runnable = runnable;
   }

   @Override
   public void run() {
      try {
         this.runnable.run();
      } finally {
         this.taskContext.afterTask();
      }

   }

   @Override
   public String toString() {
      // Prints the runnable's simple class name and hex address, the submission time and the
      // context.
      return "Task[" + com.galleza.lovepiggy.DebugStrings.classSimpleName(this.runnable) + "@" + com.galleza.lovepiggy.DebugStrings.hexAddress(this.runnable) + ", " + this.submissionTime + ", " + this.taskContext + "]";
   }
}
