/*
 * JSON deserializer that reads the type id from the key header and lets it override the given
 * target type.
 */
package net.fenrara.spring.kafka.mapping;

import org.springframework.kafka.support.mapping.Jackson2JavaTypeMapper;
import org.springframework.kafka.support.serializer.JsonDeserializer;

public class JsonKeyDeserializer<T> extends JsonDeserializer<T> {

    @Override
    public Jackson2JavaTypeMapper getTypeMapper() {
        return super.getTypeMapper();
    }

    public JsonKeyDeserializer(Class<? super T> targetType) {
        super(targetType);
        setTypeMapper(new DefaultJackson2JavaKeyTypeMapper());
        // Must follow setTypeMapper, or the replaced mapper gets the setting.
        super.getTypeMapper().setTypePrecedence(Jackson2JavaTypeMapper.TypePrecedence.TYPE_ID);
    }

}
