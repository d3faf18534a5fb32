/*
 * Projects a WorkSpec to an IdAndState value holding just its id and state.
 */
package work.storage

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpec.IdAndState as WorkSpecIdAndState

fun WorkSpec.toWorkSpecIdAndState(): WorkSpecIdAndState {
    return WorkSpecIdAndState(id, state)
}
