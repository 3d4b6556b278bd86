package net.fenrara.spring.kafka;

import io.reactivex.rxjava3.core.Observer;

import net.fenrara.spring.kafka.subject.KafkaSubject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.test.context.EmbeddedKafka;

@SpringBootTest(properties = {"spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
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

    @Test
    void sendsEntities() {
        var sent = subject.test();
        orders.onNext(new Order(1L, "a"));
        subject.onNext(new Order(2L, "b"));
        sent.assertValue(metadata -> metadata.topic().equals("orders"));
    }
}
