/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalteno.ccoocity.unity;

public class MyServiceInfo {
}
