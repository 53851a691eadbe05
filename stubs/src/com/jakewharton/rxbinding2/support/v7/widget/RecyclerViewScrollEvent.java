// Stand-in for RxBinding's RecyclerView bindings (com.jakewharton.rxbinding2.support.v7.widget):
// the served artifact is built on the old support RecyclerView. One scroll of a RecyclerView; the
// app reads nothing from it.
package com.jakewharton.rxbinding2.support.v7.widget;

public final class RecyclerViewScrollEvent {
}
