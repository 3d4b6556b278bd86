/*
 * Fills annotated fields of each bean with Kafka-backed RxJava objects, using one KafkaTemplate
 * built in the constructor from Spring Boot's Kafka properties. Sending fields get a new
 * KafkaTemplateSubject over that shared template, while receiving fields get a PublishSubject fed
 * by a listener container started on the spot. Both sides derive the topic from the entity class
 * in the same way, so senders and receivers of one entity type share a topic.
 */
package net.fenrara.spring.kafka;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.lang.reflect.Field;

import net.fenrara.spring.kafka.mapping.JsonKeyDeserializer;
import net.fenrara.spring.kafka.mapping.JsonKeySerializer;
import net.fenrara.spring.kafka.subject.KafkaTemplateSubject;

import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.listener.KafkaMessageListenerContainer;
import org.springframework.kafka.listener.MessageListener;
import org.springframework.kafka.support.serializer.JsonDeserializer;
import org.springframework.kafka.support.serializer.JsonSerializer;
import org.springframework.util.ReflectionUtils;

/**
 * Fills the annotated fields of each bean before its init methods run.
 */
@AutoConfiguration
public class KafkaEntityAutoConfiguration implements InstantiationAwareBeanPostProcessor {

    private final KafkaProperties properties;
    private final KafkaTemplate<Object, Object> template;

    public KafkaEntityAutoConfiguration(KafkaProperties properties) {
        this.properties = properties;
        // The serializer instances passed here are used for keys and values in place of any
        // serializer classes named in the producer properties.
        DefaultKafkaProducerFactory<Object, Object> factory = new DefaultKafkaProducerFactory<>(
                properties.buildProducerProperties(), new JsonKeySerializer<>(), new JsonSerializer<>());
        String prefix = properties.getProducer().getTransactionIdPrefix();
        if (prefix != null) {
            factory.setTransactionIdPrefix(prefix);
        }
        template = new KafkaTemplate<>(factory);
        // Lets non-transactional subjects send through the same template even when a transaction
        // prefix makes the factory transactional.
        template.setAllowNonTransactional(true);
    }

    @Override
    public boolean postProcessAfterInstantiation(Object bean, String beanName) {
        ReflectionUtils.doWithFields(bean.getClass(), field -> {
            KafkaEntityObserver observer = field.getAnnotation(KafkaEntityObserver.class);
            KafkaEntitySubject subject = field.getAnnotation(KafkaEntitySubject.class);
            KafkaEntityObservable observable = field.getAnnotation(KafkaEntityObservable.class);
            // If a field carries several of these annotations, observer wins over subject and
            // subject wins over observable; observer and subject build the same kind of value.
            Object value = observer != null ? subject(observer.entity(), observer.transactional())
                    : subject != null ? subject(subject.entity(), subject.transactional())
                    : observable != null ? observable(observable.entity()) : null;
            // A field that cannot be made accessible is left unset, and no error is raised.
            if (value != null && field.trySetAccessible()) {
                field.set(bean, value);
            }
        });
        // Returning true lets Spring go on to populate the bean's properties.
        return true;
    }

    private KafkaTemplateSubject<Object> subject(Class<?> entity, boolean transactional) {
        Field[] key = new Field[1];
        // The filter keeps only fields marked KafkaEntityKey that can be made accessible. If
        // several match, each one overwrites the last. If none match, the key stays null and
        // records are sent without a key.
        ReflectionUtils.doWithFields(entity, field -> key[0] = field,
                field -> field.isAnnotationPresent(KafkaEntityKey.class) && field.trySetAccessible());
        return new KafkaTemplateSubject<>(template, topic(entity), key[0], transactional);
    }

    private PublishSubject<Object> observable(Class<?> entity) {
        PublishSubject<Object> entities = PublishSubject.create();
        ContainerProperties container = new ContainerProperties(topic(entity));
        // Values arrive on the container's consumer thread. PublishSubject does not replay, so
        // records that arrive before anyone subscribes are dropped.
        container.setMessageListener((MessageListener<Object, Object>) record -> entities.onNext(record.value()));
        new KafkaMessageListenerContainer<>(new DefaultKafkaConsumerFactory<>(properties.buildConsumerProperties(),
                new JsonKeyDeserializer<>(Object.class), new JsonDeserializer<>(entity)), container).start();
        return entities;
    }

    private static String topic(Class<?> entity) {
        KafkaEntity kafkaEntity = entity.getAnnotation(KafkaEntity.class);
        // For example, customTopicName "orders" gives the topic orders, while a class Order with
        // no annotation or an empty name gives the topic Order.
        return kafkaEntity == null || kafkaEntity.customTopicName().isEmpty() ? entity.getSimpleName() : kafkaEntity.customTopicName();
    }
}
