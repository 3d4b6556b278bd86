/*
 * Abstract bridge that consumes items of T as an Observer and emits RecordMetadata as an
 * Observable, exposing whether it has subscribers and whether it ended by error or completion.
 */
package net.fenrara.spring.kafka.subject;

import io.reactivex.rxjava3.annotations.CheckReturnValue;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import org.apache.kafka.clients.producer.RecordMetadata;

public abstract class KafkaSubject<T> extends Observable<RecordMetadata> implements Observer<T> {

    @CheckReturnValue
    public abstract boolean hasObservers();

    @CheckReturnValue
    public abstract boolean hasThrowable();

    @CheckReturnValue
    public abstract boolean hasComplete();

    @CheckReturnValue
    @Nullable
    public abstract Throwable getThrowable();
}
