package com.renletro.json;

import com.renletro.w.d0;
import com.renletro.w.n0;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public class JsonMessageWriter  implements n0 {

	public static final JsonMessageWriter INSTANCE = new JsonMessageWriter();

	@Override
	public void a(d0 writer, Object value, Object filter, Type valueType, int features) throws IOException {

		// value must be a Json, or the cast throws ClassCastException.
		Json json = (Json) value;
		
		// Passes the text from value() straight to the output.
		writer.m().write(json.value());
	}
}
