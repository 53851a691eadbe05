// Stand-in for RxBinding's RecyclerView bindings (com.jakewharton.rxbinding2.support.v7.widget):
// the served artifact is built on the old support RecyclerView. One scroll of a RecyclerView.
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewScrollEvent {

    private final RecyclerView view;
    private final int dx;
    private final int dy;

    public RecyclerViewScrollEvent(RecyclerView view, int dx, int dy) {
        this.view = view;
        this.dx = dx;
        this.dy = dy;
    }

    public RecyclerView view() {
        return view;
    }

    public int dx() {
        return dx;
    }

    public int dy() {
        return dy;
    }
}
