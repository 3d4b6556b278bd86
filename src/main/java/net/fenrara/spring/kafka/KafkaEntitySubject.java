/*
 * Runtime-visible field annotation that names an entity class and carries a transactional flag,
 * true unless set otherwise.
 */
package net.fenrara.spring.kafka;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface KafkaEntitySubject {

    @SuppressWarnings("rawtypes")
    Class entity();

    boolean transactional() default true;
}
