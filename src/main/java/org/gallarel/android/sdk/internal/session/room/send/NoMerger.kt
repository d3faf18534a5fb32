/*
 * Merges WorkManager inputs by keeping only the first Data; an empty list throws.
 */
package org.gallarel.android.sdk.internal.session.room.send

import androidx.work.Data
import androidx.work.InputMerger

class NoMerger : InputMerger() {
    override fun merge(inputs: List<Data>): Data {
        return inputs.first()
    }
}
