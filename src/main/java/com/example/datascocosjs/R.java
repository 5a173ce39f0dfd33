package com.example.datascocosjs;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 0x7f0200ca;
	}
}
