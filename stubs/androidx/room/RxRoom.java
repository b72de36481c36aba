// Replacement for room-rxjava2's RxRoom (not served at a version that has createSingle; room-runtime
// 2.2.5 ships no RxRoom): a Single that runs the query when subscribed.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {
    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
