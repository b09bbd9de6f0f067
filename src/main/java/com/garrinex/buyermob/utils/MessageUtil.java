/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.garrinex.buyermob.utils;

public class MessageUtil {
}
