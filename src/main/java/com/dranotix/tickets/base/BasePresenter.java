package com.dranotix.tickets.base;

/** Base of the presenters, typed by the view they drive. */
public abstract class BasePresenter<V> {
}
