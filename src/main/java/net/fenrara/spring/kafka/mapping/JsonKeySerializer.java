/*
 * JSON serializer that swaps in the key type mapper, so type ids go under the key header rather
 * than the default.
 */
package net.fenrara.spring.kafka.mapping;

import org.springframework.kafka.support.mapping.Jackson2JavaTypeMapper;
import org.springframework.kafka.support.serializer.JsonSerializer;

public class JsonKeySerializer<T> extends JsonSerializer<T> {

    @Override
    public Jackson2JavaTypeMapper getTypeMapper() {
        return super.getTypeMapper();
    }

    public JsonKeySerializer() {
        setTypeMapper(new DefaultJackson2JavaKeyTypeMapper());
    }

}
