/*
 * Runtime-visible field annotation naming an entity class through a raw Class element, so any
 * class literal is accepted.
 */
package net.fenrara.spring.kafka;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface KafkaEntityObservable {

    @SuppressWarnings("rawtypes")
    Class entity();

}
