/*
 * Reduces a stream to one Boolean: each item goes through the predicate until one matches, then
 * the result is fixed, upstream is unsubscribed and later events are ignored. The answer is held
 * in a SingleDelayedProducer, so downstream gets it only once it has requested it. With
 * returnOnEmpty false, a match gives true, and a source that ends without a match gives false.
 */
package com.galleza.lovepiggy;

import rx.internal.producers.SingleDelayedProducer;

/**
 * Resolves to a single Boolean once an item matches the predicate or the source ends.
 */
public final class AnyMatchOperator<T> implements EventStream.Operator {
   final ValueFunction<? super T, Boolean> predicate;
   /**
    * Result for a source that completes with no items; a match emits its negation.
    */
   final boolean returnOnEmpty;

   @Override
   public Object call(Object o) {
      return call((StreamSubscriber) o);
   }

   public AnyMatchOperator(ValueFunction<? super T, Boolean> predicate, boolean returnOnEmpty) {
      this.predicate = predicate;
      this.returnOnEmpty = returnOnEmpty;
   }

   public StreamSubscriber<? super T> call(StreamSubscriber<? super Boolean> t) {
      final SingleDelayedProducer parent = new SingleDelayedProducer(t);
      StreamSubscriber<T> s = new StreamSubscriber<T>() {
         boolean done;
         boolean hasValue;

         @Override
         public void onNext(T t) {
            if (!this.done) {
               this.hasValue = true;

               boolean b;
               try {
                  // A throwing predicate goes to ErrorUtil.handleError, and that item counts as no
                  // match because done stays false.
                  b = (Boolean)AnyMatchOperator.this.predicate.call(t);
               } catch (Throwable ex) {
                  ErrorUtil.handleError(ex, this, t);
                  return;
               }

               if (b) {
                  this.done = true;
                  parent.setValue(!AnyMatchOperator.this.returnOnEmpty);
                  this.unsubscribe();
               }
            }

         }

         @Override
         public void onError(Throwable e) {
            if (!this.done) {
               this.done = true;
               t.onError(e);
            } else {
               ErrorHooks.onError(e);
            }

         }

         @Override
         public void onCompleted() {
            if (!this.done) {
               this.done = true;
               if (this.hasValue) {
                  parent.setValue(Boolean.FALSE);
               } else {
                  parent.setValue(AnyMatchOperator.this.returnOnEmpty);
               }
            }

         }
      };
      t.add(s);
      t.setProducer(parent);
      return s;
   }
}
