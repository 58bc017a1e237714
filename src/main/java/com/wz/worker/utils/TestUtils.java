/*
 * Declares an empty public class with no fields or methods.
 */
package com.wz.worker.utils;

public class TestUtils {
}
