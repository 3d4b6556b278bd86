/*
 * Adapts a KafkaTemplate to an RxJava subject: entities pushed in through onNext are sent one at a
 * time as records, and observers receive the RecordMetadata of each completed send. Every other
 * Observer and Subject method delegates to the inner PublishSubject, so errors, completion and
 * subscriber state all belong to that metadata stream.
 */
package net.fenrara.spring.kafka.subject;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.lang.reflect.Field;

import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.springframework.kafka.core.KafkaTemplate;

/**
 * Sends each entity as one record and emits the send's RecordMetadata.
 */
public class KafkaTemplateSubject<T> extends KafkaSubject<T> {

    private final PublishSubject<RecordMetadata> results = PublishSubject.create();
    private final KafkaTemplate<Object, Object> template;
    private final String topic;
    private final Field key;
    private final boolean transactional;

    public KafkaTemplateSubject(KafkaTemplate<Object, Object> template, String topic, Field key, boolean transactional) {
        this.template = template;
        this.topic = topic;
        this.key = key;
        this.transactional = transactional;
    }

    @Override
    public void onNext(T entity) {
        try {
            // The key is read reflectively from the entity's key field, giving for example 2 for
            // Order(2L, "b"). With no key field, the key stays null.
            ProducerRecord<Object, Object> record = new ProducerRecord<>(topic, key == null ? null : key.get(entity), entity);
            // get() blocks the caller until the send completes. When transactional, the send runs
            // inside its own local transaction.
            results.onNext((transactional ? template.executeInTransaction(t -> t.send(record)) : template.send(record))
                    .get().getRecordMetadata());
        } catch (Exception e) {
            // Any failure, including a checked exception from reflection or from the blocking get,
            // ends the metadata stream with an error.
            onError(e);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        results.onSubscribe(d);
    }

    @Override
    public void onError(Throwable e) {
        results.onError(e);
    }

    @Override
    public void onComplete() {
        results.onComplete();
    }

    @Override
    protected void subscribeActual(Observer<? super RecordMetadata> observer) {
        results.subscribe(observer);
    }

    @Override
    public boolean hasObservers() {
        return results.hasObservers();
    }

    @Override
    public boolean hasThrowable() {
        return results.hasThrowable();
    }

    @Override
    public boolean hasComplete() {
        return results.hasComplete();
    }

    @Override
    public Throwable getThrowable() {
        return results.getThrowable();
    }
}
