/*
 * Starts the application against an embedded KRaft broker. It checks that orders sent through both
 * sending fields arrive on the observable field, and that the subject reports its own send.
 */
package net.fenrara.spring.kafka;

import static java.util.concurrent.TimeUnit.SECONDS;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import net.fenrara.spring.kafka.subject.KafkaSubject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.test.context.EmbeddedKafka;

/**
 * Setting the offset reset to earliest lets the new consumer read records that were sent before
 * its partitions were assigned.
 */
@SpringBootTest(properties = {"spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
        "spring.kafka.consumer.group-id=test", "spring.kafka.consumer.auto-offset-reset=earliest",
        "spring.kafka.producer.transaction-id-prefix=tx-"})
@EmbeddedKafka(kraft = true)
class KafkaEntityTest {

    @SpringBootApplication
    static class App {
    }

    @KafkaEntity(customTopicName = "orders")
    record Order(@KafkaEntityKey Long id, String name) {
    }

    @KafkaEntityObserver(entity = Order.class)
    Observer<Order> orders;

    @KafkaEntitySubject(entity = Order.class, transactional = false)
    KafkaSubject<Order> subject;

    @KafkaEntityObservable(entity = Order.class)
    Observable<Order> received;

    @Test
    void sendsAndReceivesEntities() {
        // Subscribes before sending, because the PublishSubject drops records that arrive
        // unobserved. Sorting makes the check independent of arrival order.
        var in = received.take(2).map(order -> order.id() + order.name()).sorted().test();
        var sent = subject.test();
        orders.onNext(new Order(1L, "a"));
        subject.onNext(new Order(2L, "b"));
        // Exactly one value is expected, because orders is a separate subject whose send is not
        // reported here.
        sent.assertValue(metadata -> metadata.topic().equals("orders"));
        in.awaitDone(30, SECONDS).assertValues("1a", "2b");
    }
}
