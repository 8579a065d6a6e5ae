/*
 * Makes fastjson write a springfox Json value as the raw JSON text it wraps, not as a quoted
 * string.
 */
package com.renletro.json;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public class JsonMessageWriter  implements ObjectSerializer {

	public static final JsonMessageWriter INSTANCE = new JsonMessageWriter();

	@Override
	public void write(JSONSerializer writer, Object value, Object filter, Type valueType, int features) throws IOException {

		// Unchecked cast: any value other than Json throws ClassCastException.
		Json json = (Json) value;
		
		writer.getWriter().write(json.value());
	}
}
