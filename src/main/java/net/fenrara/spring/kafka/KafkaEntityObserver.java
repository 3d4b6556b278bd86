/*
 * Runtime-visible field annotation naming an entity class, with a transactional flag that is true
 * unless set to false.
 */
package net.fenrara.spring.kafka;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface KafkaEntityObserver {

    @SuppressWarnings("rawtypes")
    Class entity();

    boolean transactional() default true;
}
