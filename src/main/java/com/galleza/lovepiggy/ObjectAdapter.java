package com.galleza.lovepiggy;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts values whose declared type is Object: reads JSON into lists, maps,
 * strings, doubles, booleans or null, and writes a value with the adapter
 * of its runtime type.
 */
public final class ObjectAdapter extends ValueAdapter<Object> {

	/**
	 * Returns null for every type other than Object, so other factories handle those types.
	 */
	public static final AdapterFactory FACTORY = new AdapterFactory() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> ValueAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
			// Any Object TypeToken: use untyped adapter.
			if (typeToken.getRawType() == Object.class) {
				return (ValueAdapter<T>)new ObjectAdapter(gson);
			}
			return null; // Treat all other classes normally.
		}
	};

	private final Gson gson;

	ObjectAdapter(Gson gson) {
		this.gson = gson;
	}

	/**
	 * Reads the next JSON value as a List, Map, String, Double, Boolean or null.
	 * @param in Json data stream.
	 */
	@Override public Object read(JsonReader in) throws IOException {
		switch (in.peek()) {
			case BEGIN_ARRAY:
				List<Object> list = new ArrayList<Object>();
				in.beginArray();
				while (in.hasNext()) {
					// Recursive, so the nesting depth is bounded by the thread stack.
					list.add(read(in));
				}
				in.endArray();
				return list;

			case BEGIN_OBJECT:
				Map<String, Object> map = new LinkedTreeMap<String, Object>();
				in.beginObject();
				while (in.hasNext()) {
					map.put(in.nextName(), read(in));
				}
				in.endObject();
				return map;

			case STRING:
				return in.nextString();

			case NUMBER:
				// Every number is read as a Double: 3 comes back as 3.0, and integers above 2^53
				// can lose precision.
				return in.nextDouble();

			case BOOLEAN:
				return in.nextBoolean();

			case NULL:
				in.nextNull();
				return null;

			default:
				// Reached for END_ARRAY, END_OBJECT, NAME or END_DOCUMENT, none of which can start
				// a value.
				throw new IllegalStateException();
		}
	}

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}

		//noinspection unchecked
		ValueAdapter<Object> typeAdapter = (ValueAdapter<Object>) gson.getAdapter(value.getClass());
		// A runtime type that resolves back to this adapter (a plain Object) is written as {};
		// passing it on would recurse into this method forever.
		if (typeAdapter instanceof ObjectAdapter) {
			out.beginObject();
			out.endObject();
			return;
		}

		typeAdapter.write(out, value);
	}
}
