/*
 * Lets upstream run unbounded while forwarding only as many items as downstream has asked for.
 * Downstream requests add to a per-subscription counter, and each forwarded item takes one off it.
 * Items that arrive at zero go to onDropped, or are discarded when it is null.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Passes items downstream while there is outstanding demand; otherwise hands them to the drop callback.
 */
public class BackpressureDropOperator<T> implements EventStream.Operator {
   final ValueAction<? super T> onDropped;

   @Override
   public Object call(Object o) {
      return call((StreamSubscriber) o);
   }

   /**
    * Returns one shared, lazily built instance with no drop callback, so surplus items are simply
    * discarded.
    */
   public static <T> BackpressureDropOperator<T> instance() {
      return (BackpressureDropOperator<T>) BackpressureDropOperator.Holder.INSTANCE;
   }

   BackpressureDropOperator() {
      this(null);
   }

   public BackpressureDropOperator(ValueAction<? super T> onDropped) {
      this.onDropped = onDropped;
   }

   public StreamSubscriber<? super T> call(StreamSubscriber<? super T> child) {
      final AtomicLong requested = new AtomicLong();
      child.setProducer(new DemandProducer() {
         @Override
         public void request(long n) {
            RequestCounter.addRequested(requested, n);
         }
      });
      return new StreamSubscriber<T>(child) {
         boolean done;

         @Override
         public void onStart() {
            // Asks upstream for everything so items keep arriving whatever downstream wants; the
            // counter below decides what is forwarded.
            this.request(Long.MAX_VALUE);
         }

         @Override
         public void onCompleted() {
            if (!this.done) {
               this.done = true;
               child.onCompleted();
            }

         }

         @Override
         public void onError(Throwable e) {
            if (!this.done) {
               this.done = true;
               child.onError(e);
            } else {
               ErrorHooks.onError(e);
            }

         }

         @Override
         public void onNext(T t) {
            if (!this.done) {
               // Example: after request(2), three items arrive; the first two are forwarded as the
               // counter goes 2 to 1 to 0, and the third is dropped.
               if (requested.get() > 0L) {
                  child.onNext(t);
                  requested.decrementAndGet();
               } else {
                  ValueAction<? super T> r = BackpressureDropOperator.this.onDropped;
                  if (r != null) {
                     try {
                        r.call(t);
                     } catch (Throwable ex) {
                        ErrorUtil.handleError(ex, this, t);
                     }
                  }
               }
            }

         }
      };
   }

   static final class Holder {
      static final BackpressureDropOperator<Object> INSTANCE = new BackpressureDropOperator<>();
   }
}
