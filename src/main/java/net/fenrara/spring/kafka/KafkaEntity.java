/*
 * Runtime-visible marker for entity types, with an optional custom topic name element.
 */
package net.fenrara.spring.kafka;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface KafkaEntity {
    String customTopicName() default "";
}
