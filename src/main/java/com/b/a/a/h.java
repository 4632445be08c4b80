package com.b.a.a;

/**
 * Handler for binary responses; e hands it failures with a byte[] body.
 */
public class h extends f {
}
