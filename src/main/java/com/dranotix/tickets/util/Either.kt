package com.dranotix.tickets.util

/** A result that is either an error or data. */
sealed class Either<out L, out R> {
    /**
     * With out variance and Nothing, an Error<E> fits any Either<E, R> and a Data<R> fits any
     * Either<L, R>.
     */
    data class Error<out L>(val error: L) : Either<L, Nothing>()
    data class Data<out R>(val data: R) : Either<Nothing, R>()
}
