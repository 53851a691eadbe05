// Stand-in for RxBinding's RecyclerView bindings (com.jakewharton.rxbinding2.support.v7.widget):
// the served rxbinding-recyclerview-v7 artifact is built on the old support RecyclerView, and the
// app uses androidx RecyclerView. Only scrollEvents, which the app calls.
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

public final class RxRecyclerView {

    private RxRecyclerView() {
    }

    /** Emits each scroll of the view; the scroll listener is removed on dispose. */
    public static Observable<RecyclerViewScrollEvent> scrollEvents(final RecyclerView view) {
        return Observable.create(emitter -> {
            final RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    emitter.onNext(new RecyclerViewScrollEvent());
                }
            };
            view.addOnScrollListener(listener);
            emitter.setCancellable(() -> view.removeOnScrollListener(listener));
        });
    }
}
