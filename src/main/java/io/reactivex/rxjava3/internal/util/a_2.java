package io.reactivex.rxjava3.internal.util;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * A growable array that has a fixed stride head and a linking tail.
 */
public class a_2<T> {

    final Object[] head;
    final int capacity;

    Object[] tail;
    int offset;

    /**
     * Construct the list with a head array of the given size.
     * @param blockSize the size of the head array
     */
    public a_2(int blockSize) {
        this.capacity = blockSize;
        // Each array has blockSize + 1 slots, and the extra last slot holds the link to the next
        // array.
        Object[] h = new Object[blockSize + 1];
        this.head = h;
        this.tail = h;
    }

    /**
     * Add a value at the end of this list.
     * @param value the value to add
     */
    public void add(T value) {
        int bs = capacity;
        int idx = offset;
        // A full array gets a new array chained on. For example, with blockSize 4 the fifth add
        // lands in slot 0 of a second array.
        if (idx == bs) {
            // The last slot of a full array links to the next array.
            Object[] next = new Object[bs + 1];
            tail[bs] = next;
            tail = next;
            idx = 0;
        }
        tail[idx] = value;
        offset = idx + 1;
    }

    /**
     * Run an unary predicate over each element of
     * this array list and return when the predicate
     * returns true or there are no more elements to visit.
     * @param consumer the predicate to run for each value until it returns true
     */
    public void forEachWhile(a_3<? super T> consumer) {
        Object[] array = head;
        int bs = capacity;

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
    public void setFirst(T value) {
        // Overwrites only head slot 0; offset and the tail arrays stay as they are.
        head[0] = value;
    }

    /**
     * An unary predicate.
     * @param <T> the value type
     */
    public interface a_3<T> extends Predicate<T> {
        boolean test(T v);
    }
}
