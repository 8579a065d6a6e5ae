package com.landicorp.android.eptapi.utils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A Java object laid out like a packed C struct, as the terminal service exchanges it.
 * <p>
 * Subclasses name their members in {@link #getDeclaredMemberNames()}; that order is the byte
 * order. Members are little-endian and unpadded: byte/boolean 1 byte, short 2, int 4, long 8, a
 * byte[] as many bytes as the array currently holds (fixed-size buffers), and a nested CStruct its
 * own binary form.
 */
public abstract class CStruct implements BinaryData {

	/**
	 * Names of the member fields in layout order. Each must be a field of this class or a
	 * superclass.
	 */
	public abstract String[] getDeclaredMemberNames();

	@Override
	public byte[] toBinary() {
		ByteBuffer out = ByteBuffer.allocate(size()).order(ByteOrder.LITTLE_ENDIAN);
		for (String name : getDeclaredMemberNames()) {
			Field f = findField(name);
			Object v = get(f);
			Class<?> t = f.getType();
			if (t == int.class) {
				out.putInt((Integer) v);
			} else if (t == short.class) {
				out.putShort((Short) v);
			} else if (t == long.class) {
				out.putLong((Long) v);
			} else if (t == byte.class) {
				out.put((Byte) v);
			} else if (t == boolean.class) {
				out.put((byte) (((Boolean) v) ? 1 : 0));
			} else if (t == byte[].class) {
				if (v != null) {
					out.put((byte[]) v);
				}
			} else if (CStruct.class.isAssignableFrom(t)) {
				if (v != null) {
					out.put(((CStruct) v).toBinary());
				}
			} else {
				throw unsupported(f);
			}
		}
		return out.array();
	}

	/**
	 * Fills the members in layout order. Reading stops at the first member the data no longer
	 * covers completely; that member and the ones after it keep their values. A short tail of a
	 * byte[] member is copied as far as it goes.
	 */
	@Override
	public void fromBinary(byte[] data) {
		if (data == null) {
			return;
		}
		ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		for (String name : getDeclaredMemberNames()) {
			Field f = findField(name);
			Class<?> t = f.getType();
			int left = in.remaining();
			if (t == int.class) {
				if (left < 4) return;
				set(f, in.getInt());
			} else if (t == short.class) {
				if (left < 2) return;
				set(f, in.getShort());
			} else if (t == long.class) {
				if (left < 8) return;
				set(f, in.getLong());
			} else if (t == byte.class) {
				if (left < 1) return;
				set(f, in.get());
			} else if (t == boolean.class) {
				if (left < 1) return;
				set(f, in.get() != 0);
			} else if (t == byte[].class) {
				byte[] buf = (byte[]) get(f);
				if (buf == null) {
					continue;
				}
				int n = Math.min(buf.length, left);
				in.get(buf, 0, n);
				if (n < buf.length) return;
			} else if (CStruct.class.isAssignableFrom(t)) {
				CStruct child = (CStruct) get(f);
				if (child == null) {
					continue;
				}
				int n = Math.min(child.size(), left);
				byte[] part = new byte[n];
				in.get(part);
				child.fromBinary(part);
				if (n < child.size()) return;
			} else {
				throw unsupported(f);
			}
		}
	}

	/**
	 * Number of bytes of {@link #toBinary()}.
	 */
	public int size() {
		int size = 0;
		for (String name : getDeclaredMemberNames()) {
			Field f = findField(name);
			Class<?> t = f.getType();
			if (t == int.class) {
				size += 4;
			} else if (t == short.class) {
				size += 2;
			} else if (t == long.class) {
				size += 8;
			} else if (t == byte.class || t == boolean.class) {
				size += 1;
			} else if (t == byte[].class) {
				byte[] v = (byte[]) get(f);
				size += v == null ? 0 : v.length;
			} else if (CStruct.class.isAssignableFrom(t)) {
				CStruct v = (CStruct) get(f);
				size += v == null ? 0 : v.size();
			} else {
				throw unsupported(f);
			}
		}
		return size;
	}

	/**
	 * Copies src into the fixed-size member dest, zero-filling the rest; longer input is cut.
	 */
	protected static void setBytes(byte[] dest, byte[] src) {
		java.util.Arrays.fill(dest, (byte) 0);
		if (src != null) {
			System.arraycopy(src, 0, dest, 0, Math.min(dest.length, src.length));
		}
	}

	private Field findField(String name) {
		Class<?> c = getClass();
		while (c != null && c != Object.class) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		throw new IllegalStateException("no member '" + name + "' in " + getClass().getName());
	}

	private Object get(Field f) {
		try {
			return f.get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private void set(Field f, Object value) {
		try {
			f.set(this, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static IllegalStateException unsupported(Field f) {
		return new IllegalStateException("unsupported member type " + f.getType() + " of " + f.getName());
	}
}
