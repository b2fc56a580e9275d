/*
 * Holds a finished result together with the callback to run if the work is later cancelled, as an
 * immutable value whose equality and hash depend on both fields.
 */
package com.galleza.lovepiggy;

/**
 * Description:可取消操作的结果
 */
public final class CompletedWithCancellation {
    //结果
    public final Object result;
    //取消回调
    public final SingleArgFunction<Throwable, ArchTaskExecutor$2> onCancellation;

    /**
     * @param result         任务结果
     * @param onCancellation 取消回调
     */
    public CompletedWithCancellation(Object result, SingleArgFunction<? super Throwable, ArchTaskExecutor$2> onCancellation) {
        this.result = result;
        // The cast only narrows the generic wildcard, so the same callback reference is stored.
        this.onCancellation = (SingleArgFunction<Throwable, ArchTaskExecutor$2>) onCancellation;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check returns true at once; otherwise only another
        // CompletedWithCancellation whose result and onCancellation both match under
        // ObjectChecks.areEqual is equal.
        if (this != other) {
            if (!(other instanceof CompletedWithCancellation)) {
                return false;
            }
            if (ObjectChecks.areEqual(this.result, ((CompletedWithCancellation) other).result)) {
                if (ObjectChecks.areEqual(this.onCancellation, ((CompletedWithCancellation) other).onCancellation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int resultHash;
        if (this.result != null) {
            resultHash = this.result.hashCode();
        } else {
            resultHash = 0;
        }

        // Combines both hashes with multiplier 31, with null counting as 0; for example, a null
        // result and a callback hashing to 7 give 0 * 31 + 7 = 7.
        return resultHash * 31 + (this.onCancellation != null ? this.onCancellation.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + this.onCancellation + ")";
    }
}
