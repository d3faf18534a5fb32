package io.reactivex.rxjava3.internal.util;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * A growable array that has a fixed stride head and a linking tail.
 */
public class a_2<T> {

    final Object[] b;
    final int a;

    Object[] c;
    int d;

    /**
     * Construct the list with a head array of the given size.
     * @param blockSize the size of the head array
     */
    public a_2(int blockSize) {
        this.a = blockSize;
        // Each array has blockSize + 1 slots, and the extra last slot holds the link to the next
        // array.
        Object[] h = new Object[blockSize + 1];
        this.b = h;
        this.c = h;
    }

    /**
     * Add a value at the end of this list.
     * @param value the value to add
     */
    public void a(T value) {
        int bs = a;
        int idx = d;
        // A full array gets a new array chained on. For example, with blockSize 4 the fifth add
        // lands in slot 0 of a second array.
        if (idx == bs) {
            // The last slot of a full array links to the next array.
            Object[] next = new Object[bs + 1];
            c[bs] = next;
            c = next;
            idx = 0;
        }
        c[idx] = value;
        d = idx + 1;
    }

    /**
     * Run an unary predicate over each element of
     * this array list and return when the predicate
     * returns true or there are no more elements to visit.
     * @param consumer the predicate to run for each value until it returns true
     */
    public void b(a_3<? super T> consumer) {
        Object[] array = b;
        int bs = a;

        while (array != null) {
            for (int i = 0; i < bs; i++) {
                Object o = array[i];
                // A null slot marks the end of the data, so a null added mid-list hides every
                // value after it.
                if (o == null) {
                    break;
                }
                if (consumer.test((T) o)) {
                    return;
                }
            }
            // Follows the link slot; a null link in the last array ends the walk.
            array = (Object[]) array[bs];
        }
    }

    /**
     * Sets the first value to the specified item.
     * @param value the value to set
     */
    public void c(T value) {
        // Overwrites only head slot 0; d and the tail arrays stay as they are.
        b[0] = value;
    }

    /**
     * An unary predicate.
     * @param <T> the value type
     */
    public interface a_3<T> extends Predicate<T> {
        boolean test(T v);
    }
}
