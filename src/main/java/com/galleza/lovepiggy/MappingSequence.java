/*
 * Presents a lazy view of a source sequence in which each element goes through the mapper only
 * when next is called on an iterator. Each iterator() call takes a fresh iterator from the source,
 * so the view can be walked again as often as the source allows. The static getters give the local
 * iterator class access to the two fields.
 */
package com.galleza.lovepiggy;

public final class MappingSequence<T, R> implements com.galleza.lovepiggy.ElementSequence<R> {
   private final com.galleza.lovepiggy.ElementSequence<T> source;
   private final com.galleza.lovepiggy.Mapper<T, R> transform;

   public static final com.galleza.lovepiggy.ElementSequence getSource(com.galleza.lovepiggy.MappingSequence sequence) {
      return sequence.source;
   }

   public static final com.galleza.lovepiggy.Mapper getTransform(com.galleza.lovepiggy.MappingSequence sequence) {
      return sequence.transform;
   }

   public MappingSequence(com.galleza.lovepiggy.ElementSequence<? extends T> source, com.galleza.lovepiggy.Mapper<? super T, ? extends R> transform) {
      // Null arguments are rejected here, so iterators never have to check source or transform.
      Preconditions.checkNotNull(source, "");
      com.galleza.lovepiggy.Preconditions.checkNotNull(transform, "");
      // The wildcard types are narrowed by unchecked casts. The mapper accepts a supertype of T
      // and returns a subtype of R, which matches how next uses it.
      this.source = (com.galleza.lovepiggy.ElementSequence<T>)source;
      this.transform = (com.galleza.lovepiggy.Mapper<T,R>)transform;
   }

   @Override
   public java.util.Iterator<R> iterator() {
      final class MappingIterator implements java.util.Iterator<R>, com.galleza.lovepiggy.ReadOnlyMarker {
         /**
          * Created when the iterator is constructed, that is, once per iterator() call and not
          * once per sequence.
          */
         private final java.util.Iterator<T> delegate = MappingSequence.getSource(MappingSequence.this).iterator();

         MappingIterator() {
         }

         @Override
         public R next() {
            // The mapper is reached only after delegate.next returns, and it runs again on every
            // traversal. A mapper with side effects repeats them each time the sequence is walked.
            return (R)MappingSequence.getTransform(MappingSequence.this).invoke(this.delegate.next());
         }

         @Override
         public boolean hasNext() {
            return this.delegate.hasNext();
         }

         @Override
         public void remove() {
            // Removal is refused even if the source iterator could remove, so the view never
            // alters the source.
            throw new java.lang.UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      }
      return new MappingIterator();
   }
}
