/*
 * Runtime-visible marker for fields; it has no elements, so only its presence on a field matters.
 */
package net.fenrara.spring.kafka;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface KafkaEntityKey {
}
