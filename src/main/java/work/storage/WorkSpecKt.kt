package work.storage

/**
 * Only the id and state are carried over. All other spec fields are dropped.
 */
fun WorkSpec.toWorkSpecIdAndState(): WorkSpecIdAndState {
    return WorkSpecIdAndState(id, state)
}
