/*
 * Declares an empty class with no fields or methods.
 */
package com.zalteno.ccoocity.ui.main.info;

public class CityBean {

}
