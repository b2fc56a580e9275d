/*
 * Static facade over collection helpers: each method passes its arguments unchanged to a static
 * method of Function (which it extends), CollectionSupport, ListSupport,
 * SafeIterableMap$IteratorWithAdditions, AsyncLayoutInflater or AsyncLayoutInflater$1 and returns
 * that method's result. The class keeps no state of its own, so its behaviour is entirely that of
 * the delegate methods. Several public methods reach the same delegate name with arguments of
 * different types, so which overload runs is fixed at compile time by the declared parameter types
 * shown here.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class CollectionFunctions extends Function {

    public static <T> int sizeOrDefault(Iterable<? extends T> iterable, int i) {
        // The int argument i is passed through unchanged to the delegate.
        return SafeIterableMap$IteratorWithAdditions.INotificationSideChannel(iterable, i);
    }

    public static LruCache indices(Collection<?> collection) {
        return CollectionSupport.indices(collection);
    }

    public static void clearAll() {
        CollectionSupport.clearAll();
    }

    public static <T extends Comparable<? super T>> void sort(List<T> list) {
        AsyncLayoutInflater.getDefaultImpl(list);
    }

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        AsyncLayoutInflater.cancelAll(list,comparator);
    }

    public static <T extends Comparable<? super T>> T max(Iterable<? extends T> iterable) {
        // Called unqualified through Function rather than through inheritance, so the call site
        // does not depend on the subclass.
        return Function.INotificationSideChannel$Stub$Proxy(iterable);
    }

    public static <T> T requireOne(List<? extends T> list) {
        return Function.getInterfaceDescriptor(list);
    }

    public static <T> T first(Iterable<? extends T> iterable) {
        return Function.onTransact(iterable);
    }

    public static <T extends Comparable<? super T>> List<T> sortedCopy(Iterable<? extends T> iterable) {
        return Function.write(iterable);
    }

    public static <T> T getOrNull(List<? extends T> list, int i) {
        // getOrNull, slice, drop and toCollection all call
        // GiftWishUploadImageAdapter$GiftWishAddImageViewHolder; Java picks the overload from the
        // second argument's static type (int, LruCache or C) and from List versus Iterable, so
        // changing a parameter type here can send the call to a different overload.
        return Function.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(list,i);
    }

    public static <T> List<T> slice(List<? extends T> list, LruCache range) {
        return Function.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(list, range);
    }

    public static <T> Collection<T> asCollection(Iterable<? extends T> iterable) {
        return SafeIterableMap$IteratorWithAdditions.asBinder(iterable);
    }

    public static <E> List<E> nCopies(int i) {
        return ListSupport.newList(i);
    }

    public static Appendable joinTo(Iterable iterable, Appendable appendable, CharSequence sequence, CharSequence sequence1, CharSequence sequence2, int n, CharSequence sequence3, Mapper transform, int i, Object object) {
        // All ten parameters are forwarded in their original order; reordering them would silently
        // swap values of the same type, such as the CharSequence separators or the two ints.
        return Function.GiftWishUploadImageAdapter(iterable,appendable,sequence,sequence1,sequence2,n,sequence3,transform,i,object);
    }

    public static String joinToString(Iterable iterable, CharSequence sequence, CharSequence sequence1, CharSequence sequence2, int i, CharSequence sequence3, Mapper transform, int n, Object object) {
        // joinToString and toIntArray share the delegate name cancel but differ in argument count,
        // so they cannot resolve to the same overload.
        return Function.cancel(iterable, sequence, sequence1, sequence2, i,sequence3, transform, n, object);
    }

    public static <T> List<T> emptyList() {
        return CollectionSupport.emptyList();
    }

    public static <T> List<T> copyOf(List<? extends T> list) {
        return CollectionSupport.copyOf(list);
    }

    public static int[] toIntArray(Collection<Integer> collection) {
        return Function.cancel(collection);
    }

    public static <T> List<T> listOfAll(T... tArray) {
        return CollectionSupport.listOfAll(tArray);
    }

    public static <T> ArrayList<T> addView(T... tArray) {
        return CollectionSupport.newArrayList(tArray);
    }

    public static <T> T last(List<T> list) {
        return AsyncLayoutInflater$1.INotificationSideChannel$Stub$Proxy(list);
    }

    public static <T> T prepare(List<? extends T> list) {
        // prepare passes a List and distinct passes an Iterable to setDefaultImpl, and their
        // return types differ (T versus List<T>), so the two resolve by static argument type.
        return Function.setDefaultImpl(list);
    }

    public static <T> int lastIndex(List<? extends T> list) {
        return CollectionSupport.lastIndex(list);
    }

    public static <T> SimpleArrayMap<T> asSequence(Iterable<? extends T> iterable) {
        // asSequence and toList both call notify, with an Iterable and a Collection respectively.
        return Function.notify(iterable);
    }

    public static <T> List<T> distinct(Iterable<? extends T> iterable) {
        return Function.setDefaultImpl(iterable);
    }

    public static <T> List<T> take(Iterable<? extends T> iterable, int n) {
        return Function.INotificationSideChannel$Stub(iterable, n);
    }

    public static <T> List<T> drop(Iterable<? extends T> iterable, int n) {
        return Function.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(iterable, n);
    }

    public static <T> boolean removeAll(Iterable<? extends T> iterable, Mapper<? super T, Boolean> predicate) {
        // removeAll and addAll both reach AsyncLayoutInflater$1.cancel; the first argument's
        // static type (Iterable versus Collection) and the second (Mapper versus Iterable) select
        // the overload.
        return AsyncLayoutInflater$1.cancel(iterable,predicate);
    }

    public static <T> List<T> filterNotNull(Iterable<? extends T> iterable) {
        return Function.read(iterable);
    }

    public static <C extends Collection<? super T>, T> C toCollection(Iterable<? extends T> iterable, C c) {
        return Function.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(iterable, c);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        return Function.IconCompatParcelizer(iterable);
    }

    public static void shuffle() {
        CollectionSupport.shuffle();
    }

    public static <T> boolean addAll(Collection<? super T> collection, Iterable<? extends T> iterable) {
        return AsyncLayoutInflater$1.cancel(collection,iterable);
    }

    public static <T> List<T> concat(Collection<? extends T> collection, Iterable<? extends T> iterable) {
        return Function.GiftWishUploadImageAdapter(collection, iterable);
    }

    public static <T> List<T> toList(Collection<? extends T> collection) {
        return Function.notify(collection);
    }

    public static <E> List<E> toMutableList(List<E> list) {
        return ListSupport.toMutableList(list);
    }

    public static <T> List<T> asMutable(T... tArray) {
        return CollectionSupport.asMutable(tArray);
    }

    public static <T> List<T> singletonList(T t) {
        return ListSupport.singletonList(t);
    }
}
